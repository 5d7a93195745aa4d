/*
 * Writes a Java class for one fitted probabilistic model: a subclass of AbstractProbabilisticModel
 * whose constructor fills the model arrays from literals and calls initialize, so the file can be
 * compiled and queried without SASM. createModel returns the same model built in memory.
 */
package sasm.client.data.model;

import java.io.IOException;

import sasm.util.FileRecorder;

public class JavaModelGenerator {

	/**
	 * Writes the source line by line to pmc.getFile() and closes the file in finally even if a
	 * write throws. The returned model comes from JavaProbabilisticModel built on pmc, not from
	 * compiling the written file.
	 */
	public static AbstractProbabilisticModel createModel(ProbabilisticModelCalculator pmc) throws IOException {

		FileRecorder fm = new FileRecorder(pmc.getFile());
		try {
			fm.addRecord("package " + pmc.getPackage() + ";\n");
			fm.addRecord("import sasm.client.data.model.AbstractProbabilisticModel;\n");
			fm.addRecord("/*");
			fm.addRecord(" * " + String.valueOf(pmc.description).replace("*/", "* /").replace("\n", "\n * "));
			fm.addRecord(" * R squared prediction: " + pmc.rSquaredPrediction);
			fm.addRecord(" * CVRMSE: " + pmc.crossValidationRMSE);
			fm.addRecord(" */");
			fm.addRecord("public class " + pmc.getClassName() + " extends AbstractProbabilisticModel {\n");
			fm.addRecord("\tpublic static final String[] inputName = " + printArray(pmc.inputName) + ";\n");
			fm.addRecord("\tpublic " + pmc.getClassName() + "() {");
			fm.addRecord("\t\tRinv = " + printArray(pmc.Rinv) + ";");
			fm.addRecord("\t\tQinv = " + printArray(pmc.Qinv) + ";");
			fm.addRecord("\t\ty = " + printArray(pmc.y) + ";");
			fm.addRecord("\t\tX = " + printArray(pmc.X) + ";");
			fm.addRecord("\t\ttrendCoefficients = " + printArray(pmc.trendCoefficients) + ";");
			fm.addRecord("\t\ttrendForm = " + printArray(pmc.trendForm) + ";");
			fm.addRecord("\t\tcorrelationCoefficients = " + printArray(pmc.correlationCoefficients) + ";");
			fm.addRecord("\t\tprocessVariance = " + pmc.processVariance + ";");
			// initialize is emitted after every array and the process variance have been assigned,
			// so it sees the complete model.
			fm.addRecord("\t\tinitialize();");
			fm.addRecord("\t}");
			fm.addRecord("}");
		} finally {
			fm.closeFile();
		}
		return new JavaProbabilisticModel(pmc).getModel();
	}

	/**
	 * Puts each row on its own indented line. An empty array yields "new double[][] {}".
	 */
	private static String printArray(double[][] array) {
		StringBuffer sb = new StringBuffer("new double[][] {");
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "\n\t\t\t" : ",\n\t\t\t").append(printValues(array[i]));
		}
		return sb.append("}").toString();
	}

	/**
	 * Keeps everything on one line, so {{1,0},{0,2}} becomes "new int[][] {{1, 0}, {0, 2}}".
	 */
	private static String printArray(int[][] array) {
		StringBuffer sb = new StringBuffer("new int[][] {");
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "" : ", ").append("{");
			for (int j = 0; j < array[i].length; j++) {
				sb.append(j == 0 ? "" : ", ").append(array[i][j]);
			}
			sb.append("}");
		}
		return sb.append("}").toString();
	}

	private static String printArray(double[] array) {
		return "new double[] " + printValues(array);
	}

	private static String printArray(String[] array) {
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "\"" : ", \"").append(array[i].replace("\\", "\\\\").replace("\"", "\\\"")).append("\"");
		}
		return sb.append("}").toString();
	}

	private static String printValues(double[] array) {
		StringBuffer sb = new StringBuffer("{");
		for (int i = 0; i < array.length; i++) {
			sb.append(i == 0 ? "" : ", ").append(printValue(array[i]));
		}
		return sb.append("}").toString();
	}

	/**
	 * NaN and the infinities have no Java literal, and Double.toString would give NaN or Infinity,
	 * which do not compile, so the constant names are written instead. Finite values use
	 * Double.toString, whose output, such as 1.0E-5, is a valid literal.
	 */
	private static String printValue(double d) {
		if (Double.isNaN(d)) return "Double.NaN";
		if (Double.isInfinite(d)) return d > 0 ? "Double.POSITIVE_INFINITY" : "Double.NEGATIVE_INFINITY";
		return Double.toString(d);
	}
}
