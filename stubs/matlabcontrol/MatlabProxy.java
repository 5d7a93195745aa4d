/*
 * Stand-in for matlabcontrol's MatlabProxy. returningFeval(fn, nargout, args...) runs the
 * function in a fresh octave-cli: fn may be a function name or the path of its .m file, whose
 * folder becomes Octave's working folder. Number arguments are passed as doubles, text as
 * strings, null as []. Each returned value comes back as a double[] (a numeric or logical value,
 * all its elements in column order) or as a String[] holding the text of a char value.
 */
package matlabcontrol;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class MatlabProxy {

	private static final String MARK = "@@matlabcontrol@@";

	private final String octave;

	private boolean connected = true;

	MatlabProxy(String octave) {
		this.octave = octave;
	}

	public Object[] returningFeval(String functionName, int nargout, Object... args)
			throws MatlabInvocationException {
		if (!connected)
			throw new MatlabInvocationException("The proxy is disconnected");
		File dir = null;
		String fn = functionName.trim();
		if (fn.endsWith(".m") || fn.contains("/") || fn.contains("\\")) {
			File file = new File(fn.replace('\\', File.separatorChar)).getAbsoluteFile();
			dir = file.getParentFile();
			fn = file.getName().endsWith(".m") ? file.getName().substring(0, file.getName().length() - 2) : file.getName();
		}
		StringBuilder script = new StringBuilder();
		StringBuilder outs = new StringBuilder();
		for (int k = 1; k <= nargout; k++)
			outs.append(k > 1 ? "," : "").append("atsv_out").append(k);
		if (nargout > 0)
			script.append("[").append(outs).append("] = ");
		script.append(fn).append("(");
		for (int k = 0; args != null && k < args.length; k++) {
			if (k > 0)
				script.append(",");
			Object a = args[k];
			if (a == null)
				script.append("[]");
			else if (a instanceof Number)
				script.append(Double.toString(((Number) a).doubleValue()).replace("Infinity", "Inf"));
			else if (a instanceof Boolean)
				script.append(((Boolean) a).booleanValue() ? "true" : "false");
			else
				script.append("'").append(a.toString().replace("'", "''")).append("'");
		}
		script.append(");\n");
		if (nargout > 0) {
			script.append("atsv_all = {").append(outs).append("};\n");
			script.append("for atsv_k = 1:numel(atsv_all)\n atsv_v = atsv_all{atsv_k};\n")
					.append(" if ischar(atsv_v)\n  printf('" + MARK + "S %s\\n', strrep(atsv_v(:)', char(10), ' '));\n")
					.append(" else\n  printf('" + MARK + "D'); printf(' %.17g', double(atsv_v(:))); printf('\\n');\n end\nend\n");
		}
		String text;
		int exit;
		try {
			ProcessBuilder pb = new ProcessBuilder(octave, "--quiet", "--no-init-file", "--eval", script.toString());
			if (dir != null)
				pb.directory(dir);
			pb.redirectErrorStream(true);
			Process p = pb.start();
			text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			exit = p.waitFor();
		} catch (Exception e) {
			throw new MatlabInvocationException("Cannot run " + octave + ": " + e);
		}
		if (exit != 0)
			throw new MatlabInvocationException(fn + " failed in Octave: " + text.trim());
		List<Object> result = new ArrayList<Object>();
		for (String line : text.split("\\r?\\n")) {
			if (line.startsWith(MARK + "S ")) {
				result.add(new String[] { line.substring(MARK.length() + 2) });
			} else if (line.startsWith(MARK + "D")) {
				String[] tokens = line.substring(MARK.length() + 1).trim().split("\\s+");
				double[] values = new double[tokens[0].length() == 0 ? 0 : tokens.length];
				for (int i = 0; i < values.length; i++)
					values[i] = Double.parseDouble(tokens[i].replace("Inf", "Infinity"));
				result.add(values);
			}
		}
		if (result.size() != nargout)
			throw new MatlabInvocationException("Expected " + nargout + " values from " + fn + ", got: " + text.trim());
		return result.toArray();
	}

	public boolean disconnect() {
		connected = false;
		return true;
	}
}
