/*
 * Compiles a model source file at run time and returns an instance of it. newInstance joins the
 * path and file name, runs javac into the working directory and turns the source path into a
 * qualified class name. It then loads that class through the system class loader and calls its
 * no-argument constructor. Any failure along the way is printed and becomes a null result. Paths
 * must use backslash separators and start with a four-character folder such as src\.
 */
package testFunctions;

import java.io.File;
import java.io.IOException;
import java.util.StringTokenizer;

import sasm.client.data.model.AbstractProbabilisticModel;

public class ModelEngine {

	private static final int COMPILE_SUCCESS = 0;
	private static final int COMPILE_FAILED = 1;

	public static AbstractProbabilisticModel newInstance(String fileName,
			String path) {
		try {
			File file = setFile(fileName, path);
			int status = compileClass(file);
			if (status == COMPILE_FAILED) {
				// Thrown only to reach the handler below, so a failed compile also returns null.
				throw new Exception();
			} else if (status == COMPILE_SUCCESS) {
				String className = getClassName(file);
				String packagedName = getPackagedName(file);
				// Load the compiled class
                Class clazz = getClassObject(packagedName);
            	return (AbstractProbabilisticModel) clazz.newInstance();
			} else {
				return null;
			}
		} catch (Exception e) {
			 System.out.println(e.getMessage());
			return null;
		}
	}

	private static String getPackagedName(File file) throws IOException {
		String relPath = file.getPath();
		return convertToPackageName(relPath);
	}

	// Strips the leading "src\" and trailing ".java" and turns path
	// separators into package dots.
	private static String convertToPackageName(String path) {
		// Example: src\sasm\client\data\model\TestModel.java becomes
		// sasm.client.data.model.TestModel; a path shorter than nine characters throws here.
		String s = path.substring(4, path.length() - 5);
		StringTokenizer st = new StringTokenizer(s, "\\");
		StringBuffer sb = new StringBuffer();
		while(st.hasMoreTokens()) {
			sb.append(st.nextToken());
			if(st.hasMoreTokens()){
				sb.append(".");
			}
		}
		return sb.toString();
	}

	private static Class getClassObject(String className) {
		try {
            // The class is found only if the javac output folder, user.dir, is on the system class
            // path.
            return Class.forName(className, true, ClassLoader
                    .getSystemClassLoader());
        } catch (ExceptionInInitializerError e) {
			 System.out.println(e.getMessage());
		} catch (LinkageError e) {
			 System.out.println(e.getMessage());
		} catch (ClassNotFoundException e) {
			 System.out.println(e.getMessage());
		}
          // A null return makes newInstance fail with an exception that its handler turns into
          // null.
          return null;
	}

	public static void main(String[] args) {
		String fileName = "TestModel.java";
		String Path = "src\\" + "sasm\\client\\data\\model";
		AbstractProbabilisticModel apm = ModelEngine.newInstance(fileName, Path);
		double[] test = new double[] {1, 1};
		System.out.println(apm.randomValue(test));

	}

	private static File setFile(String fileName, String filePath)
			throws IOException {
		String pathName = filePath + "\\" + fileName;
		return new File(pathName);
	}

	private static int compileClass(File file) throws IOException {
		com.sun.tools.javac.Main Compiler = new com.sun.tools.javac.Main();
		// Compile source file.
		String[] args = new String[] { "-d", System.getProperty("user.dir"),
				file.getAbsolutePath() };
		// A status of 0 counts as success and 1 as failure; any other value makes newInstance
		// return null.
		return com.sun.tools.javac.Main.compile(args);
	}

	private static String getClassName(File file) {
		String fileName = file.getName();
		return fileName.substring(0, fileName.length() - 5);
	}

}
