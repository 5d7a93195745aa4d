/*
 * Runs the SVRPSS optimization as a background sampler. Its worker first initializes an
 * SVRPSS_Optimizer, passing this sampler as the source of interruption. It then calls run
 * repeatedly until enough runs succeed, the sampler is interrupted, or too many runs fail in a
 * row. A listener hears of each successful sample and of the end, and the public finished flag
 * lets callers poll for completion. main is a standalone driver that loads a model, runs a basic
 * sampler and then this one, and exports the cached data.
 */
package engine.SVRPSS.sample;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import engine.frontend.panels.tables.EngineTableModel;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import nddv.useroperations.ExportStringtoFile;

public class SVRPSS_Sampler extends AbstractSampler {
    private File logDirectory;
    private SVRPSS_Optimizer opt;
    private boolean isDOE = false;
    private int DOERun = 0;
    /**
     * Set to false when the worker starts and to true when it ends, even after an exception; main
     * busy-waits on it.
     */
    public volatile boolean finished = false;
    private long seed;
    private int runNumber = 0;

    public SVRPSS_Sampler(EngineModel model, int runNumber) {
        super(model);
        this.runNumber = runNumber;
        setCachedDataTitles();
    }
    public void initializeWorker() {
        worker = new SwingWorker() {
            public Object construct() {
                try {
                    finished = false;
                    runOptimizer();
                    sample();
                } catch(Exception e){
                	e.printStackTrace(System.out);
                }
                // Also reached after an exception, so the listener is always told that the sampler
                // has ended.
                finished = true;
                notifyListenerSamplerHasEnded();
                return new Integer(0);
            }
        };
    }
	private void runOptimizer(){
		int iteration = 0;
			opt = optimize();
			opt.initialize();
			closeFiles();
	}
	private SVRPSS_Optimizer optimize(){
		SVRPSS_Sampler me = this;
		// Passes this sampler so that the optimizer can stop its refinement rounds once
		// isInterrupted returns true.
		opt = new SVRPSS_Optimizer(model, me);
		return opt;
	}
    public void setLogDirectory(File file){
        logDirectory = file;
    }
    public void setRandomSeed(long val) {
        seed = val;
    }
    public void setDOERun(int val) {
        DOERun = val;
    }
    public void sample() {
        boolean runSuccessful = false;
        // Counts consecutive failed runs and is reset to 0 after every success.
        int unsuccessfulCount = 0;
        int runsCompleted = 0;
        try {
        	while (runsCompleted < runNumber && (!isInterrupted())) {
        		runSuccessful = opt.run();
        		if (runSuccessful){
        			notifyListenerSampleAdded();
        			runsCompleted++;
        			unsuccessfulCount = 0;
        			runSuccessful = false;
        		} else {
        			// Sampling ends on the 502nd consecutive failure: counts 0 to 500 are
        			// incremented, and only a count above 500 returns.
        			if(unsuccessfulCount > 500)
        				return;
        			unsuccessfulCount++;
        		}
        	}
        } catch (Exception e) {
            // Any exception ends sampling, and the worker still marks the sampler finished.
            System.err.println(e);
        }
    }
    public static void main(String [] args) {
    	File file = new File(DataBackup.getTempFile());
    	if(file.exists())
    		file.delete();
    	EngineModel model = new EngineModel();
    	// A fixed seed makes the random sequence, and so the sampled designs, repeat from one run
    	// to the next.
    	RandomEngine engine1 = new MersenneTwister(105323);
        EngineModel.setRandomEngine(engine1);
        try {
            FileReader fileReader = new FileReader("D:\\MDO Project\\1-D.ecf");
            BufferedReader inputStream = new BufferedReader(fileReader);
            // Only the first line of the file is read as the model definition.
            model.setModel(inputStream.readLine());
            model.createNewLinkATSV();
            model.setUpdateATSVInterval(25);
    		model.setVisualizationLink(true);
            inputStream.close();
        } catch (IOException f) {
            f.printStackTrace(System.out);
            return;
        }
		try {
            BasicSampler basicSampler = new BasicSampler(model, 100);
            basicSampler.initializeWorker();
            // Start the sampler
            basicSampler.startWorker();
            // Busy-waits on finished, so the next stage starts only after the basic sampler ends.
            while (!basicSampler.finished){
         	   // Waiting for update of cached data
            }
            // set the ATSV update interval
            model.setUpdateATSVInterval(1);
            int runNumber = 1000;
            SVRPSS_Sampler sampler = new SVRPSS_Sampler(model, runNumber);
            // initialize Worker
            sampler.initializeWorker();
            // Start the sampler
            sampler.startWorker();
            while (!sampler.finished){
            	// Waiting for the sampler to end
            }
            // Exports the cached data to a text file, then clears it.
            EngineTableModel engModel = model.getCachedData();
            String logDirectory = "D:\\MDO Project\\KPSS";
            File outFile = new File(logDirectory, "testA.txt");
            ExportStringtoFile.exportStringtoFile(engModel.print(), outFile, false);
            model.clearCachedData();
            System.gc();
        } catch (Exception f) {
            f.printStackTrace(System.out);
        }
    }
	private SVRPSS_Optimizer getOptimizer() {
		return opt;
	}
}
