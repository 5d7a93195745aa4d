/*
 * Builds an EngineModel from a Matlab analysis template and marks it as Matlab-linked. The first
 * line names the analysis file and the second is skipped. Comma-separated input declarations
 * follow until a line starting with "outputs", and output declarations run to end of file. Each
 * variable's custom data is its zero-based position among the input lines or the output lines. Any
 * exception is printed, and the model keeps whatever was added before it.
 */
package nddv.attractors.engine.matlab;

import engine.Random.Distributions.UniformHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteVariable;
import engine.variables.OutputCategoricalVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * 
 * class to generate a model using a template Matlab analysis file
 */
public class MatlabTemplateReader {

	/*** the model that has been generated from the template file */
	private EngineModel model = new EngineModel();

    /**
     * Instantiates a new matlab template reader.
     * Read from a Matlab analysis template file. The file is
     * expected to have :
     *  #name of script function
     *  #blank line
     *  #input variables, one per line, entries separated by commas: name , type , range or values
     *  #a line starting with "outputs"
     *  #output variables, one per line, each variable consists of two entries:  name , type
     *  #end of file
     */
    public MatlabTemplateReader(File file) {
    	// Set before the file is opened, so the model is marked Matlab-linked even if reading
    	// fails.
    	model.setAnalysisCode(EngineModel.MATLABLINK);
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            //first line is file name of matlab function
            model.setAnalysisFile(reader.readLine());
            //read blank space
            reader.readLine();
            //now read inputs, count to continue creating the variables
            String line = reader.readLine();
            // Counts every input line, including lines with an unrecognised type, so the index
            // follows line position: lines of type continuous, unknown, discrete give the discrete
            // variable "2".
            int inputcounter = 0;
            // If the file ends before an "outputs" line, readLine returns null and this call
            // throws; the catch below then leaves the inputs added so far in the model.
            while (!line.startsWith("outputs")) {
            	// Fields are not trimmed, so type names must follow the comma directly.
            	// "continuous" must match exactly, while discrete and category types are matched
            	// by prefix.
            	String[] tokens = line.split(",");
	            if (tokens[1].equals("continuous")) {
	            	ContinuousVariable var = new ContinuousVariable(tokens[0],AbstractEngineVariable.INPUT);
	            	var.setCustomData(inputcounter+"");	    	
	            	// The third and fourth fields are passed, in file order, as the two
	            	// UniformHelper bounds, e.g. "x,continuous,0,10" gives 0 and 10.
	            	var.setDistribution(new UniformHelper(Double.parseDouble(tokens[2]), Double.parseDouble(tokens[3]), EngineModel.getRandomEngine()));
	            	model.addVariable(var);
	            }	else 
	            	if (tokens[1].startsWith("discrete")) {
	            		DiscreteVariable var = new DiscreteVariable (tokens[0],AbstractEngineVariable.INPUT);
	            		var.setCustomData(inputcounter+"");
	            		// Discrete values are colon-separated in the third field:
	            		// "n,discrete,1:2:5" gives {1, 2, 5}. A non-number throws
	            		// NumberFormatException and ends the reading.
	            		String[] distTokens = tokens[2].split(":");
	            		float[] distValues = new float[distTokens.length];
	            		for (int j=0; j< distValues.length; j++) {
	            			distValues[j] = Float.parseFloat(distTokens[j]);
	            		}
	            		var.setDiscreteValues(distValues);
	            		model.addVariable(var);
	            	} else {
	            		if (tokens[1].startsWith("category")) {
	            			// Category names are colon-separated in the third field, e.g.
	            			// "c,category,red:blue".
	            			CategoricalVariable var = new CategoricalVariable(tokens[0],AbstractEngineVariable.INPUT,tokens[2].split(":"));
	            			var.setCustomData(inputcounter+"");
	            			model.addVariable(var);	            			
	            		}
	            	}

	            inputcounter++;
	            line = reader.readLine();
            }
            
            //floats become continuous outputs, strings become categorical outputs
            line = reader.readLine();
            // Output indices restart at zero, independent of the input count.
            int outputcounter=0;
            while (line != null) {
            	String[] tokens = line.split(",");
            	// A float type becomes a continuous output and a string type a categorical output.
            	// Any other type adds nothing but still uses up an index.
            	if (tokens[1].startsWith("float")) {
            		ContinuousVariable var = new ContinuousVariable(tokens[0],AbstractEngineVariable.OUTPUT);
            		var.setCustomData(outputcounter+"");
               	model.addVariable(var);	  
            	} else { 
            		if (tokens[1].startsWith("string")) {
            			OutputCategoricalVariable var = new OutputCategoricalVariable(tokens[0],AbstractEngineVariable.OUTPUT);
            			var.setCustomData(outputcounter+"");
            			model.addVariable(var);	  
            		} 
            	}
            	outputcounter++;
            	line=reader.readLine();
            }
            
            // Prints the combined count of input and output variables added.
            System.out.println ("size check " + model.getVariables().size());
            reader.close();
            
        } catch (Exception e) {
            // The constructor returns normally, leaving a partially filled model.
            e.printStackTrace();
        }
    }
    
    /**
     * Returns the same model instance on every call, complete or partial.
     */
    public EngineModel getModel() {
    	return model;
    }

}
