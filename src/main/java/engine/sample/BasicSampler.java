/*
 * Runs a fixed number of random sampling runs on a worker thread. Each run draws new values for
 * every sampled variable until the model's configurator validates them, then runs whichever
 * analysis code the model names and tells listeners a sample was added. The loop stops early once
 * the sampler is interrupted, and any exception ends it and is printed. When sample returns, the
 * worker notifies the model and the sampler listeners, then sets finished.
 */
package engine.sample;

import engine.analysiscodelinks.CommandLineLinkHelperSingleton;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.analysiscodelinks.MatlabLinkHelper;
import engine.analysiscodelinks.SurrogateModelHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.io.File;
import java.util.Vector;

public class BasicSampler extends AbstractSampler {

   /**
    * False while the worker is running; set to true only after the sampling run and both end
    * notifications have returned.
    */
   public volatile boolean finished = false;
    // Variables for running experiments
    // runNumber is the number of monte carlo runs to do
    private int runNumber = 0;
    
    /**
     * Headers are built here, so they reflect the captured variables as the model holds them at
     * construction.
     */
    public BasicSampler(EngineModel model, int runNumber) {
        super(model);
        this.runNumber = runNumber;
        setCachedDataTitles();
    }

    /**
     * Must be called before startWorker, because the inherited worker field is null until this
     * runs.
     */
    public void initializeWorker() {
        worker = new SwingWorker() {
            public Object construct() {
                finished = false;
        		sample();
        		model.notifyListenersofSamplingRoutineEnding();
        		notifyListenerSamplerHasEnded();

        		finished = true;
                return new Integer(0);
            }
        };
    }
    
    public void sample() {
        try {
	        int i;
			boolean validated = false;
	        Vector<AbstractEngineVariable> vars;
            CommandLineLinkHelperSingleton single;
            ExcelLinkHelperSingleton excel;
    
            // The interrupt flag is checked only before each run, so a run already under way is
            // not cut short by the flag alone.
            for (int runsCompleted = 0; runsCompleted < runNumber && !isInterrupted(); runsCompleted++) {
                vars = model.getSampledVariables();
                
                validated=false;
        		// Loop to validate configurator constraints
        		while(!validated){
        		    for (i = 0; i < vars.size(); i++) //For loop to init variables
        	            vars.get(i).setNextRandomValue();
        		    
        		    validated = model.validateConfigurator();
        		}
                // Run the analysis code
                if (model.getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)) {
                    single = CommandLineLinkHelperSingleton.getSingletonObject();
                    single.runCommandLineAnalysis(model);
                } else if (model.getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)){
                    excel = ExcelLinkHelperSingleton.getSingletonObject();
        			boolean runComplete = false;
                    // runExcelAnalysis is called again until the run completes or the sampler is interrupted.
                    while (runComplete == false && !isInterrupted()) {
                        runComplete = excel.runExcelAnalysis(model);
                    }
                } else if (model.getAnalysisCode().equals(EngineModel.SURROGATEMODEL)) {
                    new SurrogateModelHelper(model);

                } else if (model.getAnalysisCode().equals(EngineModel.CUSTOMENGINELINK)) {
                    model.getCustomEngineLink().runModel();
                } else if (model.getAnalysisCode().equals(EngineModel.MATLABLINK)) {
                	MatlabLinkHelper link = new MatlabLinkHelper();
                	link.run(model);
                }
                notifyListenerSampleAdded();
            }
        }
        catch(Exception e){
            e.printStackTrace();
        }
    }
	/**
	 * These setters accept their arguments and ignore them.
	 */
	public void setLogDirectory(File file) {
		// not used
	}
	public void setDOEFlag(boolean flag) {
		// not used
	}
	public void setRandomSeed(int val) {
		// not used
	}
	public void setDOERun(int val) {
		// not used
	}

	public boolean isFinished() {
		return finished;
	}
}
