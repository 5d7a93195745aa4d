/*
 * Runs one analysis of an external program as soon as it is constructed. Input values are copied
 * into the model and written out by a FileParser, then the command line is executed and the parsed
 * outputs are recorded. Every constructor funnels into the four-argument one, filling in a new
 * FileParser, the model's input variables or an empty message as needed. The results go into the
 * model's cached rows.
 */
package engine.analysiscodelinks;

import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class CommandLineLinkHelper {
	
	private EngineModel model;
		
	public CommandLineLinkHelper(EngineModel model){
		this(model,new FileParser(model),model.getInputVariables(),"");
	}
	
	public CommandLineLinkHelper(EngineModel model, String successfulRun){
		this(model,new FileParser(model),model.getInputVariables(),successfulRun);
	}
	
	public CommandLineLinkHelper(EngineModel model, Vector<AbstractEngineVariable> inputVars){
		this(model,new FileParser(model),inputVars,"");
	}
	
	public CommandLineLinkHelper(EngineModel model, FileParser parser, 
			Vector<AbstractEngineVariable> inputVars){
		this(model,parser,inputVars,"");
	}
	
	public CommandLineLinkHelper(EngineModel model, Vector<AbstractEngineVariable> inputVars, String successfulRun){
		this(model,new FileParser(model),inputVars, successfulRun);
	}
	
	public CommandLineLinkHelper(
			  EngineModel model,
              FileParser parser, 
              Vector<AbstractEngineVariable> inputVars,
              String successfulRun) {
    this.model = model;    
    runCommandLineAnalysis(parser,inputVars,successfulRun);
}
  
	private synchronized void runCommandLineAnalysis(
			  FileParser parser, 
              Vector<AbstractEngineVariable> inputVars,
              String successfulRun) {
		
		setModelToVariableValues(inputVars);
parser.writeIn(model.getInputVariables());
		
		// The model's command line is split on commas into the program path and its arguments.
		CommandLineLink link = new CommandLineLink(model.getCommandLine().split(","), model);
		
		// Exit value 0 means success; any other value, including the 1 left by a launch failure,
		// only prints the log location and adds no row.
		if(link.getExitValue()==0){
			Vector<AbstractEngineVariable> inputs = model.getCapturedInputVariables();
			Vector<AbstractEngineVariable> outputs = parser.parseOut(model.getCapturedOutputVariables());
			// A null result from parseOut brings in the values from getOutputVariablesFailedRuns
			// instead, so a finished run still adds one cached row.
			if(outputs!=null){
				// The outputs are appended to the vector returned by getCapturedInputVariables, so
				// the cached row is the inputs followed by the outputs.
				inputs.addAll(outputs);
				setModelToVariableValues(outputs);
				model.addRowToCachedValues(inputs);				
			}
			else{
				inputs.addAll(model.getOutputVariablesFailedRuns());
				setModelToVariableValues(model.getOutputVariablesFailedRuns());
				model.addRowToCachedValues(inputs);
			}
			System.out.println(successfulRun);
		}
		else{System.out.println("Error in Process , see log " + DataBackup.getTempFile());
        
		}
		
	}
	
	private void setModelToVariableValues(Vector<AbstractEngineVariable> vars) {
		
		for(int i = 0; i < vars.size(); i++){
 			// Values are copied by title, as strings, into the model's own variables, so vars may
 			// hold separate objects that only share titles with them.
 			AbstractEngineVariable var = model.getVariableWithTitle(vars.get(i).getTitle());
 			var.setStringValue(vars.get(i).getStringValue());
 		}
		
	}
}
