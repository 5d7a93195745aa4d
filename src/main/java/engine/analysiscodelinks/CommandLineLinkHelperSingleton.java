/*
 * Provides one shared object that runs external analyses for an EngineModel one at a time. All
 * public overloads fill in defaults and reach the private four-argument method. That method waits
 * on the locked flag, then runs either a single write, execute and parse cycle or, when the model
 * has a sub-problem, the bilevel routine. Each completed cycle adds a row to the model's cached
 * values. The locked flag is cleared however the method ends.
 */
package engine.analysiscodelinks;

import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class CommandLineLinkHelperSingleton {

	/**
	 * Created lazily on the first getSingletonObject call; the synchronized getter keeps two
	 * threads from each creating one.
	 */
	private static CommandLineLinkHelperSingleton ref;
	
	// make the constructor private so that this class cannot be
	// instantiated
	private CommandLineLinkHelperSingleton() {
	}

	// Get the only object available
	public static synchronized CommandLineLinkHelperSingleton getSingletonObject() {
		if (ref == null)
			ref = new CommandLineLinkHelperSingleton();
		return ref;
	}

	/**
	 * Set while an analysis runs; a later call sleeps in 100 ms steps until it is cleared.
	 */
	private boolean locked = false;
	
	public synchronized void runCommandLineAnalysis(EngineModel model){
		this.runCommandLineAnalysis(model,new FileParser(model),model.getInputVariables(),"");
	}
	
	public synchronized void runCommandLineAnalysis(EngineModel model,String successfulRun){
		this.runCommandLineAnalysis(model,new FileParser(model),model.getInputVariables(),successfulRun);
	}
	
	public synchronized void runCommandLineAnalysis(EngineModel model, Vector<AbstractEngineVariable> inputVars){
		this.runCommandLineAnalysis(model,new FileParser(model),inputVars,"");
	}
	
	public synchronized void runCommandLineAnalysis(EngineModel model,FileParser parser, 
			Vector<AbstractEngineVariable> inputVars){
		this.runCommandLineAnalysis(model,parser,inputVars,"");
	}
	
	public synchronized void runCommandLineAnalysis(EngineModel model, Vector<AbstractEngineVariable> inputVars, String successfulRun){
		this.runCommandLineAnalysis(model,new FileParser(model),inputVars, successfulRun);
	}
	
	private synchronized void runCommandLineAnalysis(EngineModel model, 
			  FileParser parser, 
              Vector<AbstractEngineVariable> inputVars,
              String successfulRun) {
		
		while(locked){
			try {
				Thread.sleep(100);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
locked = true;	
	try{
	// Bilevel models take a separate path, and the lock is released here because this branch
	// returns before the release at the end of the method.
	if(model.hasSubProblem()){
		this.runCommandLineBilevelProblem(model, parser, inputVars, successfulRun);
		locked = false;
		return;
	}
		setModelToVariableValues(model,inputVars);
		parser.writeIn(model.getInputVariables());
		
		// The command line is split on commas into program and arguments, and the CommandLineLink
		// constructor returns only after the process ends.
		CommandLineLink link = new CommandLineLink(model.getCommandLine().split(","), model);
		
		// Only exit value 0 leads to parsing; any other value prints the log location, sets the
		// model's outputs to the failed-run values and records no row.
		if(link.getExitValue()==0){
			Vector<AbstractEngineVariable> inputs = model.getCapturedInputVariables();
			Vector<AbstractEngineVariable> outputs = parser.parseOut(model.getCapturedOutputVariables());
			// A null parse result brings in the model's getOutputVariablesFailedRuns values
			// instead, so a finished run still yields one cached row of inputs followed by
			// outputs.
			if(outputs!=null){
				inputs.addAll(outputs);
				setModelToVariableValues(model,outputs);
				model.addRowToCachedValues(inputs);				
			}
			else{
				inputs.addAll(model.getOutputVariablesFailedRuns());
				setModelToVariableValues(model,model.getOutputVariablesFailedRuns());
				model.addRowToCachedValues(inputs);
			}
			System.out.println(successfulRun);
		}
		else{System.out.println("Error in Process , see log " + DataBackup.getTempFile());
			setModelToVariableValues(model,model.getOutputVariablesFailedRuns());
		}
		locked = false;
	} finally {
		locked = false;
	}
	}
	
	private synchronized void runCommandLineBilevelProblem(EngineModel model, 
			  FileParser parser, 
              Vector<AbstractEngineVariable> inputVars,
              String successfulRun){
		
		//Set up model and write to file
		setModelToVariableValues(model,inputVars);
		parser.writeIn(model.getInputVariables());
		
		//Get necessary input and output variables
		Vector<AbstractEngineVariable> inputCaptured = 
			model.getCapturedVariables(AbstractEngineVariable.INPUTSUBPROBLEM);
		Vector<AbstractEngineVariable> outputCaptured = 
			model.getCapturedVariables(AbstractEngineVariable.OUTPUTSUBPROBLEM);
		
		//Set initial value for this sampling
		for(AbstractEngineVariable input : inputCaptured){
			// Each sub-problem input gets a fresh random value before the first run.
			input.setNextRandomValue();
		}
		
		//Run subproblem 5 times
		boolean failed = false;
		try{
			// Five rounds, each writing the current sub-problem inputs, executing the program,
			// parsing the sub-problem outputs and then drawing new random inputs for the next
			// round.
			for(int i = 0; i < 5; i++){
				
				//Write new input values to file and run model
				parser.writeIn(inputCaptured);
				CommandLineLink link = new CommandLineLink(model.getCommandLine().split(","), model);
				
				if(link.getExitValue() == 0){
					System.out.println("********************Run Sub Problem Optimization*********************");
					parser.parseOut(outputCaptured);
				}
				else{
					// A non-zero exit stops the remaining rounds; the catch prints the log
					// location, and the run is recorded with the failed-run outputs below.
					throw new Exception();
				}
				
				//Set new input value for next sampling
				for(AbstractEngineVariable input : inputCaptured){
					input.setNextRandomValue();
				}
			}
		}catch (Exception e){
			System.out.println("Error in Process , see log " + DataBackup.getTempFile());
			e.printStackTrace();
			failed = true;
		}
		
		//Read the outputs of the actual problem
		Vector<AbstractEngineVariable> outputs = failed ? null : parser.parseOut(model.getCapturedOutputVariables());
		if(outputs==null) outputs = model.getOutputVariablesFailedRuns();
		inputVars.addAll(outputs);

		setModelToVariableValues(model,outputs);
		inputVars.addAll(inputCaptured);
		model.addRowToCachedValues(inputVars);
		
	}
	
	
	private void setModelToVariableValues(EngineModel model, Vector<AbstractEngineVariable> vars) {
		
		for(int i = 0; i < vars.size(); i++){
 			AbstractEngineVariable var = model.getVariableWithTitle(vars.get(i).getTitle());
 			var.setStringValue(vars.get(i).getStringValue());
 		}
	}
	
}
