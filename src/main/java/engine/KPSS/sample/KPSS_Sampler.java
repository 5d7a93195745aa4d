/*
 * Runs the KPSS optimizer on a background SwingWorker. The worker creates and initializes an
 * optimizer for the model, then calls its run method until the requested number of successful runs
 * is reached, the sampler is interrupted, or failures pile up. The public finished flag and the
 * listener notifications tell callers when each sample is added and when sampling ends. main
 * drives a standalone session: a 25-run BasicSampler design of experiments, then 1000 KPSS runs,
 * then an export of the cached data.
 */
package engine.KPSS.sample;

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
import javax.swing.SwingUtilities;

import nddv.useroperations.ExportStringtoFile;

public class KPSS_Sampler extends AbstractSampler {

	//Logging support
	private File logDirectory;

	//Hold optimizer
	private KPSS_Optimizer opt;

	//DOE support
	private boolean isDOE = false;
	private int DOERun = 0;
	/**
	 * Polled by the busy-wait loops in main. It is set true only after the worker has finished,
	 * even when the worker fails.
	 */
	public volatile boolean finished = false;

	//Random Seed
	private long seed;
	/**
	 * Target count of successful optimizer runs, not of attempts.
	 */
	private int runNumber = 0;

	/**
	 *Creates a KPSS Sampler for the specified Engine Model. 
	 *
	 * @param model EngineModel
	 * @param runNumber number of successful runs to perform
	 */
	public KPSS_Sampler(EngineModel model, int runNumber) {
		super(model);
		this.runNumber = runNumber;
		setCachedDataTitles();
	}

	@Override
	public void initializeWorker() {

		// The optimizer must be initialized before sample, because sample calls opt.run. An
		// exception in either is caught here, so finished is still set and listeners are still
		// told that the sampler ended.
		worker = new SwingWorker() {
			@Override
			public Object construct() {
				try {
					//Run the optimizer
					finished = false;
					runOptimizer();
					sample();
				} catch (Exception e) {
					e.printStackTrace(System.out);
				}
				finished = true;
				notifyListenerSamplerHasEnded();
				return new Integer(0);
			}
		};
	}

	//New Optimizer
	private void runOptimizer() {
		int iteration = 0;
		opt = optimize();
		opt.initialize();
		closeFiles();
	}

	private KPSS_Optimizer optimize() { 
		KPSS_Sampler me = this;
		// Passing this sampler lets the optimizer stop its initialization loop when the sampler is
		// interrupted.
		opt = new KPSS_Optimizer(model, me);
		return opt;
	}

	
	/**
	 * Set the directory of the logging files.
	 */
	public void setLogDirectory(File file) {
		logDirectory = file;
	}

	/**
	 * Seed the random number generator.
	 */
	public void setRandomSeed(long val) {
		seed = val;
	}

	/**
	 * Set which DOE run this is, if any.
	 */
	public void setDOERun(int val) {
		DOERun = val;
	}

	/**
	 * Run the optimizer until the requested number of successful runs is
	 * reached, giving up after too many consecutive failures.
	 */
	public void sample() {

		boolean runSuccessful = false;
		int unsuccessfulCount = 0;
		int runsCompleted = 0;

		//Run sample optimization
		try {
			// The failure counter resets after each success, so only long failure streaks end
			// sampling early. After 501 consecutive failures, the next failed run sees 501 > 500
			// and returns.
			while (runsCompleted < runNumber && !isInterrupted()) {
				//add 1 scenario to table model & perform GUI updates
				runSuccessful = opt.run();
				if (runSuccessful) {
					notifyListenerSampleAdded();
					runsCompleted++;
					unsuccessfulCount = 0;
					runSuccessful = false;
				}
				else {
					if (unsuccessfulCount > 500) {
						return;
					}
					unsuccessfulCount++;
				}
			}
		} catch (Exception e) {
			// Any exception thrown from run ends sampling and is printed to standard error.
			System.err.println(e);
		}
	}
	
	
	/**
	 * This is for testing purposes -- remove upon release
	 */
	public static void main(String[] args) {

		//Remove any existing temp file
		File file = new File(DataBackup.getTempFile());
		if (file.exists()) {
			file.delete();
		}
		EngineModel model = new EngineModel();
		// A fixed seed makes repeated test sessions draw the same random numbers.
		RandomEngine engine = new MersenneTwister(105323);
		EngineModel.setRandomEngine(engine);
		
		BufferedReader inputStream = null;
		try {
			FileReader f = new FileReader("D:\\MDO Project\\1-D.ecf");
			inputStream = new BufferedReader(f);
			//write the model
			model.setModel(inputStream.readLine());
			
			model.createNewLinkATSV();
			model.setUpdateATSVInterval(25);
			//Attach visualization link
			model.setVisualizationLink(true);
		} catch (IOException ex) {
			ex.printStackTrace(System.out);
			return;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException ex) {
					ex.printStackTrace(System.out);
				}
			}
		}
		
		try {
			//Used to build first 25 DOE
			BasicSampler basicSampler = new BasicSampler(model, 25);
			basicSampler.initializeWorker();
			basicSampler.startWorker();

			while (!basicSampler.finished) {
			}
			// The rows reach the visualiser on the Swing thread: wait for the data set the next sampler reads.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });

			model.setUpdateATSVInterval(1);

			//Number of optimization runs greater than 25 to allow for best fit
			int numberRuns = 1000;

			KPSS_Sampler sampler = new KPSS_Sampler(model, numberRuns);
			sampler.initializeWorker();
			sampler.startWorker();

			while (!sampler.finished) {
			}

			//Dump the output
			EngineTableModel engModel = model.getCachedData();

			//Export to file
			String logDirectory = "D:\\MDO Project\\KPSS";
			File outFile = new File(logDirectory, "testA.txt");
			// The model's cached data is printed to the file, and the cache is cleared afterwards.
			ExportStringtoFile.exportStringtoFile(engModel.print(), outFile, false);

			model.clearCachedData();
			System.gc();

		}catch(Exception ex){
			ex.printStackTrace(System.out);
		}
	}
	
	private KPSS_Optimizer getOptimizer() {
		return opt;
	}
}
