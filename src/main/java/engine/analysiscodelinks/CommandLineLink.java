/*
 * Launches an external program as a child process and drains its error and output streams on
 * StreamGobbler threads while it runs. The array constructor runs the program from its own folder
 * with an extended Path and waits for it to finish. The result is left in exitValue, which callers
 * read once construction returns.
 */
package engine.analysiscodelinks;

import engine.model.EngineModel;

import java.io.File;
import java.util.Map;

public class CommandLineLink {

	private int exitValue = 0;
	private Process pp;
	
	public CommandLineLink(String cmdline, String envProp) {
		try {
			pp = Runtime.getRuntime().exec(
					cmdline,
					new String[] { envProp });
			StreamGobbler errorGobbler = new StreamGobbler(pp.getErrorStream(),
					true, null);

			StreamGobbler outputGobbler = new StreamGobbler(pp
					.getInputStream(), true, null);

			// kick off stream gobblers
			errorGobbler.start();
			outputGobbler.start();
		} catch (Exception e) {
			exitValue = 1;
			System.out.println(e.getMessage());
		}
	}
	
	public void endProcess(){
		if (pp != null) {
			pp.destroy();
		}
	}
	
	public CommandLineLink(String[] cmdline, EngineModel model) {
		try {
			// Set to 1 before launching, so an exception anywhere below leaves a non-zero value,
			// which callers treat as a failed run.
			exitValue = 1;
			
			ProcessBuilder builder = new ProcessBuilder(cmdline);
			File f = new File(cmdline[0]);

			// The working directory is the folder holding the executable named in cmdline[0].
			builder.directory(f.getParentFile());
			
			Map env = builder.environment();

			String path = (String) env.get("Path");
			// Appends the model's user-defined path with a ';' separator to the entry stored under
			// the key "Path".
			env.put("Path", path + ";" + model.getUserDefinedPath());
			path = (String) env.get("Path");
			
			System.out.println("path test " + path);

			Process pp = builder.start();

			StreamGobbler errorGobbler = new StreamGobbler(pp.getErrorStream(),
					true, model);

			StreamGobbler outputGobbler = new StreamGobbler(pp
					.getInputStream(), true, model);

			// kick off stream gobblers
			errorGobbler.start();
			outputGobbler.start();

			// wait for the process to finish
			exitValue = pp.waitFor();

			pp.destroy();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	
	public int getExitValue() {
		return exitValue;
	}

	public void setExitValue(int exitValue) {
		this.exitValue = exitValue;
	}
	
	
	public static void main(String[] args){
		EngineModel m = new EngineModel();
		m.setUserDefinedPath("C:\\Program Files\\MATLAB\\MATLAB Compiler Runtime\\v713\\runtime\\win32");
		
		new CommandLineLink(new String[] {"D:\\AEODRS\\ATSVLink1.exe"}, m);
		
	}
}
