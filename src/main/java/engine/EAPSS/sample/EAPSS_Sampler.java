/*
 * Runs a differential-evolution search over input-variable distributions as a background sampler
 * for an EngineModel. initializeWorker wraps the work in a SwingWorker: it builds a
 * DistributionProblem scored by an entropy fitness function, then configures and initializes an
 * EAPSS_Optimizer through runOptimizer and optimize. It then calls sample to carry out the
 * optimizer's runs. The setters must be called before initializeWorker's worker starts, because
 * optimize reads the fields only at that point. The public finished flag and the listener
 * notifications tell callers, such as main, when the work is over.
 */
package engine.EAPSS.sample;

import cern.jet.random.AbstractDistribution;

import engine.EAPSS.problem.AbstractFitnessFunction;
import engine.EAPSS.problem.DEProblem;
import engine.EAPSS.problem.DistributionProblem;
import engine.EAPSS.problem.EntropyFitnessFunction;
import engine.EAPSS.strategies.DERand1Bin;
import engine.EAPSS.strategies.DEStrategy;
import engine.EAPSS.strategies.Strategies;
import engine.EAPSS.structure.chromosomes.AbstractDistributionChromosome;
import engine.frontend.panels.tables.EngineTableModel;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.SwingWorker;
import engine.variables.AbstractEngineVariable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Vector;
import javax.swing.SwingUtilities;

import nddv.useroperations.ExportStringtoFile;

public class EAPSS_Sampler extends AbstractSampler {
	private DEStrategy selectedStrategy = new DERand1Bin();
	private int populationSize = 20;
	private float deStep = (float) 0.5;
	private float crossoverProb = (float) 0.9;
	private int nBins = 10;
	/**
	 * Stays 0 unless setRandomSeed is called; it is handed to the optimizer unchanged.
	 */
	private int seed;
	/**
	 * Null unless setChromosomeType is called before the worker starts.
	 */
	private AbstractDistributionChromosome.ChromosomeType chromosomeType;
	private int fitnessIterations;
	private boolean testConvergence = true;
	private File logDirectory;
	protected AbstractFitnessFunction fitnessfunction;
	/**
	 * Built by optimize inside the worker. It is null before then, so sample and getOptimizer
	 * depend on runOptimizer having run first.
	 */
	private EAPSS_Optimizer opt;
	private boolean isDOE = false;
	private int DOERun = 0;
	/**
	 * Cleared when the worker starts and set once sample returns or an Exception is caught, so
	 * polling callers are released in both cases.
	 */
	public volatile boolean finished = false;
	private int runNumber = 0;

	/**
	 * runNumber is later passed to the optimizer as its maxPop argument.
	 */
	public EAPSS_Sampler(EngineModel model, int runNumber) {
		super(model);
		this.setCachedDataTitles();
		this.fitnessfunction = new EntropyFitnessFunction(model);
		this.runNumber = runNumber;
	}

	@Override
	public void initializeWorker() {
		this.worker = new SwingWorker() {
			@Override
			public Object construct() {
				try {
					DEProblem Problem = new DistributionProblem();// set problem type
					// The model and fitness function are attached only when modelExists reports
					// true; otherwise the bare problem still goes to the optimizer.
					if (Problem.modelExists())
					{
						Problem.setModel(model);
						Problem.setFitnessFunction(fitnessfunction);
						Problem.setFitness(0);
					}
					finished = false;
					runOptimizer(Problem, populationSize, deStep, crossoverProb,
							runNumber, seed, nBins, fitnessIterations);
					// Relies on opt having been built and initialized by runOptimizer just above.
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

	/**
	 * Calls opt.run once per model run, up to model.getNoRuns(), and notifies listeners after each
	 * run. An interrupt is checked before each run, and an exception ends the loop while keeping
	 * the runs already done. With getNoRuns() = 5 and an interrupt after the second run, only two
	 * runs execute.
	 */
	public void sample() {
		boolean runSuccessful = false;
		int unsuccessfulCount = 0;
		int runsCompleted = 0;

		try {
			while (runsCompleted < model.getNoRuns() && !isInterrupted()) {
				runSuccessful = opt.run();

				this.notifyListenerSampleAdded();

				runsCompleted++;
				unsuccessfulCount = 0;
				runSuccessful = false;
			}
		} catch (Exception e) {
			e.printStackTrace(System.out);
		}
	}

	/**
	 * maxPop receives the sampler's runNumber. The optimizer is built first, then initialize and
	 * closeFiles run, all before sample.
	 */
	private void runOptimizer(DEProblem Problem, int populationSize,
			float deStep, float crossoverProb, int maxPop, int seed, int nBins,
			int fitnessIterations) {
		int iteration = 0;
		opt = optimize(Problem, populationSize, deStep, crossoverProb, maxPop,
				seed, nBins, fitnessIterations);
		opt.initialize();
		closeFiles();
	}

	private EAPSS_Optimizer optimize(DEProblem Problem, int populationSize,
			float deStep, float crossoverProb, int maxPop, int seed,
			int nBins, int fitnessIterations) {
		EAPSS_Sampler me = this;
		opt = new EAPSS_Optimizer(model, Problem, me);
		opt.optStart();
		// The instance comes from the Strategies enum, so every sampler that picks the same name
		// shares one strategy object.
		opt.setStrategy(selectedStrategy);
		opt.setParameters(populationSize, deStep, crossoverProb, maxPop, seed,
				nBins, fitnessIterations);
		opt.testConvergence(testConvergence);
		opt.setChromosomeType(chromosomeType);

		return opt;
	}

	public double getCrossoverProb() {
		return crossoverProb;
	}

	public void setCrossoverProb(float crossoverProb) {
		this.crossoverProb = crossoverProb;
	}

	public double getDeStep() {
		return deStep;
	}

	public void setDeStep(float deStep) {
		this.deStep = deStep;
	}

	public int getPopulationSize() {
		return populationSize;
	}

	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}

	public void testConvergence(boolean allow) {
		testConvergence = allow;
	}

	public void setSelectedStrategy(String strategy) {
		// The name must match a Strategies constant exactly, such as "Best1Bin"; any other string
		// makes valueOf throw IllegalArgumentException.
		selectedStrategy = Strategies.valueOf(strategy).getStrategy();
	}

	public String[] getAvailableStrategies() {
		return Strategies.getStrategies();
	}

	public void setLogDirectory(File file) {
		logDirectory = file;
	}

	public void setRandomSeed(int val) {
		seed = val;
	}

	public void setDOERun(int val) {
		DOERun = val;
	}

	public void setDistributionBins(int val) {
		nBins = val;

	}

	public void setFitnessIterations(int val) {
		fitnessIterations = val;

	}

	public void setDOEFlag(boolean flag) {
		isDOE = flag;
	}

	/**
	 * Demonstration run. It fills the model with a BasicSampler of 50 and searches for
	 * distributions using Best1Bin, BETA chromosomes and a population of 10. It exports the cached
	 * data, applies the best distributions, reruns the basic sampler and exports again.
	 */
	public static void main(String[] args) {
		File file = new File(DataBackup.getTempFile());

		if (file.exists()) {
			file.delete();
		}

		EngineModel model = new EngineModel();

		BufferedReader inputStream = null;
		try {
			FileReader fileReader = new FileReader("D:\\" + "MDO Project\\"
					+ "1-D.ecf");
			inputStream = new BufferedReader(fileReader);

			// Only the first line of the file is read as the model definition.
			model.setModel(inputStream.readLine());
			model.createNewLinkATSV();
			model.setUpdateATSVInterval(25);
		} catch (IOException f) {
			f.printStackTrace();
			return;
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		try {
			BasicSampler basicSampler = new BasicSampler(model, 50);
			basicSampler.initializeWorker();
			basicSampler.startWorker();

			// Spins until the worker thread sets finished.
			while (!basicSampler.finished) {
				// wait to be done
			}
			// The rows reach the visualiser on the Swing thread: wait for the data set the next sampler reads.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
			model.setUpdateATSVInterval(1);

			int runNumber = 10000;
			EAPSS_Sampler sampler = new EAPSS_Sampler(model, runNumber);
			sampler.setSelectedStrategy("Best1Bin");
			sampler
					.setChromosomeType(AbstractDistributionChromosome.ChromosomeType.BETA);
			sampler.setPopulationSize(10);
			sampler.setCrossoverProb((float) 0.9);
			sampler.setDeStep((float) 0.5);
			sampler.setDistributionBins(10);
			sampler.setFitnessIterations(200);
			sampler.initializeWorker();
			sampler.startWorker();

			while (!sampler.finished) {
				// wait to be done
			}
			EngineTableModel engModel = model.getCachedData();
			String logDirectory = "D:\\MDO Project\\";
			File outFile = new File((logDirectory), "testA.txt");
			ExportStringtoFile.exportStringtoFile(engModel.print(), outFile,
					false);

			// Clearing the cache here means the next export holds only the second BasicSampler
			// run's data.
			model.clearCachedData();
			System.gc();

			EAPSS_Optimizer opt = sampler.getOptimizer();
			AbstractDistribution[] dist = opt.getBestDistributions();

			Vector<AbstractEngineVariable> inputVariables = model
					.getInputVariables();

			// Distributions are paired with inputs by index, so dist needs at least as many
			// entries as there are input variables.
			for (int i = 0; i < inputVariables.size(); i++) {
				inputVariables.get(i).setDistribution(dist[i]);
			}

			// Reset before restarting so the wait loop below waits for the new run instead of
			// seeing the old true value.
			basicSampler.finished = false;
			basicSampler.initializeWorker();
			basicSampler.startWorker();

			while (!basicSampler.finished) {
				// wait to be done
			}
			outFile = new File((logDirectory), "testB.txt");
			engModel = model.getCachedData();
			ExportStringtoFile.exportStringtoFile(engModel.print(), outFile,
					false);
			model.clearCachedData();
			System.gc();
		} catch (Exception f) {
			f.printStackTrace();
		}
	}

	/**
	 * Returns null until the worker has reached runOptimizer.
	 */
	private EAPSS_Optimizer getOptimizer() {
		return opt;
	}

	public void setChromosomeType(
			AbstractDistributionChromosome.ChromosomeType chromosomeType) {
		this.chromosomeType = chromosomeType;

	}
}
