/*
 * Bridges the engine model to a parser class loaded at run time from the jar at the path
 * model.getParser() gives. Each public method gets the parser through getParser, builds File
 * arrays from the model's comma-separated input or output paths, and delegates. Any exception is
 * printed and turned into null or UNSUCCESSFUL, so callers must check for those results.
 */
package engine.parsers;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.Vector;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FileParser {
	private EngineModel model;
	/**
	 * Cache of the last loaded parser and the jar path it came from; a changed path forces a
	 * reload.
	 */
	private AbstractParser parserLoaded = null;
	private String modelParser=null;
	private URLClassLoader parserLoader = null;

	public FileParser(EngineModel model) {
		this.model = model;
	}

	public Vector<AbstractEngineVariable> loadInputVariables() {
		try {
			AbstractParser parser = getParser();
			return parser.loadInputVariables(getDataFiles(AbstractEngineVariable.INPUT));
		} catch (Exception e) {
			System.out.println("Error in loading input variables");
			e.printStackTrace();
			return null;
		}
	}

	public Vector<AbstractEngineVariable> loadOutputVariables() {
		try {
			AbstractParser parser = getParser();
			return parser.loadOutputVariables(getDataFiles(AbstractEngineVariable.OUTPUT));
		} catch (Exception e) {
			System.out.println("Error in loading output variables");
			e.printStackTrace();
			return null;
		}
	}

	public Vector<AbstractEngineVariable> parseOut(Vector<AbstractEngineVariable> vars) {
		try {
			AbstractParser parser = getParser();
			return parser.parseOut(getDataFiles(AbstractEngineVariable.OUTPUT), vars);			
		} catch (Exception e) {
			System.out.println("Error in parsing output file");
			e.printStackTrace();
			return null;
		}
	}

	public int writeIn(Vector<AbstractEngineVariable> vars) {
		try {
			AbstractParser parser = getParser();
			return parser.writeInput(getDataFiles(AbstractEngineVariable.INPUT), vars);			
		} catch (Exception e) {
			System.out.println("Error in writing input file");
			e.printStackTrace();
			return AbstractParser.UNSUCCESSFUL;
		} 
	}

	private AbstractParser getParser() throws Exception {
		if (parserLoaded != null && modelParser !=null && modelParser.equals(model.getParser())) 
			return parserLoaded;
			
		File parserFile = new File(model.getParser());
		URL[] urls = new URL[1];
		urls[0] = parserFile.toURL();

		URLClassLoader loader = new URLClassLoader(urls);
		URLClassLoader previous = parserLoader;
		JarFile jarfile = null;
		try {
		jarfile = new JarFile(parserFile.getCanonicalPath());
		Enumeration<JarEntry> e = jarfile.entries();

		// Entries are tried in jar order; the first class that loads, instantiates through a
		// no-argument constructor and casts to AbstractParser wins. Any other failure, including a
		// failed cast, is ignored and the next entry is tried.
		while(e.hasMoreElements()) {
			String entryName = e.nextElement().toString();

			if (isClass(entryName)) {
				Class c;
				try { 
					c = loader.loadClass(getClassName(entryName));  	
					parserLoaded = (AbstractParser)c.newInstance();
					modelParser = model.getParser();
					parserLoader = loader;
					return parserLoaded;
				} catch (ClassNotFoundException f) { f.printStackTrace();
				} catch (Exception f) {}
			}
		}

		// Reached when no entry yields an AbstractParser; public callers turn this into null or
		// UNSUCCESSFUL.
		throw new Exception("No input parsers found in the package");
		} finally {
			if (jarfile != null) jarfile.close();
			if (parserLoader != loader) loader.close();
			else if (previous != null) previous.close();
		}
	}

	private File[] getDataFiles(int type) {
		String[] files;
		// Paths are split on commas without trimming, so "a.txt, b.txt" yields a second file named
		// " b.txt".
		if (type == AbstractEngineVariable.INPUT)
			files = model.getInputFile().split(",");
		else
			files = model.getOutputFile().split(",");

		File[] datafiles = new File[files.length];
		for (int i=0; i<files.length; i++) 
			datafiles[i] = new File(files[i]);

		return datafiles;
	}

	private boolean isClass(String entryName) {
		return entryName.endsWith(".class");
	}

	private String getClassName(String entryName) {
		// Drops the six-character ".class" suffix and turns slashes into dots, e.g.
		// "pkg/sub/MyParser.class" becomes "pkg.sub.MyParser".
		return entryName.substring(0, entryName.length() - 6).replace('/', '.');
	}
}
