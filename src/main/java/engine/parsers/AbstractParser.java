/*
 * Defines what a pluggable parser must provide: reading input and output variable lists from
 * files, writing variable values into input files, and reading results from output files into
 * given variables.
 */
package engine.parsers;

import engine.variables.AbstractEngineVariable;

import java.io.File;
import java.util.Vector;

public abstract class AbstractParser {
	public static int SUCCESSFUL = 0; 
	public static int UNSUCCESSFUL = 1; 

	public abstract Vector<AbstractEngineVariable> loadInputVariables(File[] inputFile);

	public abstract Vector<AbstractEngineVariable> loadOutputVariables(File[] outputFile);

	/**
	 * Returns SUCCESSFUL or UNSUCCESSFUL.
	 */
	public abstract int writeInput(File[] inputFile, Vector<AbstractEngineVariable> variables);
	
	public abstract Vector<AbstractEngineVariable> parseOut(File[] outputFile, Vector<AbstractEngineVariable> variables);
}
