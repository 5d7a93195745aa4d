/*
 * Runs a differential evolution search over the engine model in a background worker, aiming the
 * problem at a stored goal value instead of a fixed zero. Settings held in fields, from setters or
 * the parameter dialog, are read by the worker created in initializeWorker. The worker builds a
 * NichingProblem and passes it to runOptimizer and optimize, which configure and run an
 * ASDE_Optimizer, then flags completion and notifies listeners. attractorUpdate pushes a newly
 * selected point attractor into the running optimizer. main drives the same sequence end to end,
 * using a DESampler for the optimization step.
 */
package engine.ASDE.sample;

import engine.ASDE.problem.AEVPointFitnessFunction;
import engine.ASDE.problem.ASDE_AbstractAEVFitnessFunction;
import engine.ASDE.problem.DEProblem;
import engine.ASDE.problem.NichingProblem;
import engine.ASDE.strategies.DEBest1Bin;
import engine.ASDE.strategies.DEStrategy;
import engine.ASDE.strategies.Strategies;
import engine.frontend.panels.helpers.AbstractHelper;
import engine.model.DataBackup;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.sample.BasicSampler;
import engine.sample.SwingWorker;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;

@SuppressWarnings("serial")
public class PreferenceSampler extends AbstractSampler {

	/**
	 * Float field starting at 0, negated into the problem's target fitness, so the target is -0.0f
	 * until it holds another value.
	 */
	private float goal;
	private DEStrategy selectedStrategy = new DEBest1Bin();
	private int populationSize = 25;
	private int nSpecies = 1;
	private float deStep = (float) 0.5;
	private float crossoverProb = (float) 1.0;
	/**
	 * Reset in optimize to the captured-variable count, so setMaxParams only matters between runs.
	 */
	private int maxParams = 20;
	private int seed;
	private boolean allowRandomSpecies = false;
	private boolean testConvergence = true;
	private File logDirectory;
	
	protected ASDE_AbstractAEVFitnessFunction fitnessfunction;
	
	private ASDE_Optimizer opt;
	private int DOERun = 0;
	
	/**
	 * The worker sets this false before running and true afterwards whatever the outcome; pollers
	 * read the public field.
	 */
	public boolean isFinished = false;
	
	private boolean verbose;
	
	/**
	 * Convergence threshold of 1e-8 copied into each new optimizer; changing it mid-run has no
	 * effect on the current optimizer.
	 */
	public double convergenceLimit = .00000001;
	
	/**
	 * Passed as maxPop to setParameters, so a constructor value of 1000 sets that optimizer
	 * parameter to 1000.
	 */
	private int runNumber = 0;

	public PreferenceSampler(EngineModel model, ASDE_AbstractAEVFitnessFunction fitnessfunction, int runNumber) {
		super(model);
		setCachedDataTitles();
		this.fitnessfunction = fitnessfunction;
		this.runNumber = runNumber;
	}

	@Override
	public void initializeWorker() {
		worker = new SwingWorker() {
			@Override
			public Object construct() {
				// Catching every exception guarantees the completion flag and listener
				// notification below still happen.
				try {
					
					DEProblem Problem = new NichingProblem();
					// The model, fitness function and goal are attached only when modelExists
					// reports true; otherwise the bare problem is still run.
					if(Problem.modelExists()) {
						Problem.setModel(model);
						Problem.setFitnessFunction(fitnessfunction);
						Problem.setFitness(-goal);
					}
					isFinished = false;
					runOptimizer(Problem,populationSize, nSpecies, deStep, crossoverProb, runNumber, seed, allowRandomSpecies);
				} catch (Exception e) {
					System.err.println(e);
				}
				isFinished = true;
				notifyListenerSamplerHasEnded();
				return new Integer(0);
			}
		};
	}

	/**
	 * Stores the optimizer in opt, which attractorUpdate depends on, and closes the sampler's
	 * files once optimize returns.
	 */
	public void runOptimizer(DEProblem Problem, int populationSize2, int nSpecies2, float deStep2, float crossoverProb2, int maxPop, int seed2, boolean allowRandomSpecies2) {
		int iteration = 0;
		opt = optimize(Problem, populationSize2, nSpecies2, deStep2, crossoverProb2, maxPop, seed2, allowRandomSpecies2, testConvergence);
		closeFiles();
	}
	
	/**
	 * Niching is disabled and optStart called before any setting is applied, and run is called
	 * last with every setting in place. The fresh optimizer replaces any earlier one held in opt.
	 */
	public ASDE_Optimizer optimize(DEProblem Problem, int populationSize2, int nSpecies2, float deStep2, float crossoverProb2, int maxPop, int seed2, boolean allowRandomSpecies2, boolean testConvergence) {
		PreferenceSampler me = this;
		opt = new ASDE_Optimizer(model, Problem, me);
		opt.enableNiching(false);
		opt.optStart();
		// The problem dimension is taken from the model's captured variables at run time, not from
		// the stored maxParams.
		maxParams = model.getCapturedVariables().size();
		opt.setStrategy(selectedStrategy);
		opt.setParameters(populationSize2, nSpecies2, deStep2, crossoverProb2,
				maxPop, seed2);
		opt.allowRandomSpecies(allowRandomSpecies2);
		opt.testConvergence(testConvergence);
		opt.setConvergenceLimit(convergenceLimit);
		opt.enableConstraints(constraintsEnabled());
		opt.verbose(verbose);
		opt.run(Problem);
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

	public int getMaxParams() {
		return maxParams;
	}

	public void setMaxParams(int maxParams) {
		this.maxParams = maxParams;
	}

	public int getPopulationSize() {
		return populationSize;
	}

	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}

	public void setSpeciesCount(int speciesSize) {
		this.nSpecies = speciesSize;
	}

	public void allowRandomSpecies(boolean allow) {
		this.allowRandomSpecies = allow;
	}

	public void testConvergence(boolean allow) {
		this.testConvergence = allow;
	}

	public void setSelectedStrategy(String strategy) {
		// The name is turned into a strategy through Strategies.valueOf and used from the next
		// optimize call onward.
		selectedStrategy = Strategies.valueOf(strategy).getStrategy();
	}

	public String[] getAvailableStrategies() {
		return Strategies.getStrategies();
	}
	
	public void setParametersDialog(JComponent parent) {
		// The dialog writes its values into this sampler from its own constructor.
		new ParameterDialog(parent, this);
	}

	public void setLogDirectory(File file) {
		logDirectory = file;
	}
	
	public void setRandomSeed(int val) {
		this.seed = val;
	}
	
	public void setDOERun(int val) {
		this.DOERun = val;
	}

	
	public void attractorUpdate() {
		// Before the first optimize call opt is null and the update is skipped; non-point
		// attractors are also skipped.
		if (opt != null) {
			AbstractAttractor selAttractor = SessionAttractors.getSelectedAttractor();
			if ("Point".equals(selAttractor.getType())) {
				PointAttractor ptAttractor = (PointAttractor) selAttractor;
				opt.attractorUpdate(ptAttractor);
			}
		}
	}
	
	public boolean isFinished() {
		return this.isFinished;
	}

	@SuppressWarnings("serial")
	class ParameterDialog extends AbstractHelper {

		PreferenceSampler DESampler;
		JTextField NP;
		JTextField NS;
		JRadioButton randomButton;

		public ParameterDialog(JComponent parent, PreferenceSampler DESampler) {
			super(parent);
			this.DESampler = DESampler;
			// Both text fields are parsed with Integer.valueOf, which throws NumberFormatException
			// on blank or non-numeric input.
			DESampler.setPopulationSize(Integer.valueOf(NP.getText()));
			DESampler.setSpeciesCount(Integer.valueOf(NS.getText()));
			DESampler.allowRandomSpecies(randomButton.isSelected());
			
		}

		@Override
		public JPanel getControlsPanel() {

			// Stacks the controls vertically and assigns the NP, NS and randomButton fields that
			// the constructor reads.
			JPanel panel = new JPanel();
			panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
			JLabel label = new JLabel("Species Population Size");
			NP = new JTextField(populationSize + "");
			panel.add(label); panel.add(NP);
			label = new JLabel("Number of Species");
			NS = new JTextField(nSpecies + "");
			panel.add(label); panel.add(NS);
			randomButton = new JRadioButton("Add Random Species", false);
			panel.add(randomButton);
			return panel;
		}

	}

	/**
	 * Demo: removes the temp backup file, loads a model from the first line of a file and samples
	 * it 25 times with a BasicSampler. It then optimizes toward a two-objective point attractor
	 * with a DESampler.
	 */
	public static void main(String[] args) {
		File file = new File(DataBackup.getTempFile());
		if(file.exists()) {
			file.delete();
		}
		EngineModel model = new EngineModel();
		try {
			FileReader fileReader;
			fileReader = new FileReader("D:\\MDO Project\\WFG-1-1-2-2.ecf");
			BufferedReader inputStream = new BufferedReader(fileReader);

			model.setModel(inputStream.readLine());
			
			model.createNewLinkATSV();
			// Interval of 100 for the initial sampling, lowered to 50 before the optimization run.
			model.setUpdateATSVInterval(100);
			model.setVisualizationLink(true);
			
			inputStream.close();
		} catch (IOException f) {
			f.printStackTrace();
			return;
		}

		try {
			BasicSampler basicSampler = new BasicSampler(model , 25);
			basicSampler.initializeWorker();
			basicSampler.startWorker();
			
			while(!basicSampler.finished){
				// busy-wait until the basic sampler finishes
			}
			// The rows reach the visualiser on the Swing thread: wait for the data set the next sampler reads.
			SwingUtilities.invokeAndWait(new Runnable() { public void run() {} });
			

			
			
			SessionObjects.getDefaultDS();
			model.setUpdateATSVInterval(50);
			
			
			// Point target with F1 = 1.9 and F2 = 2.03, added to the session attractors so later
			// selection updates can reach it.
			PointAttractor attractor1 = new PointAttractor();
			attractor1.addDimension("F1", 1.9f);
			attractor1.addDimension("F2", 2.03f);
			attractor1.setId("One");
			attractor1.setUser("Me");
			attractor1.setTimeStamp("Now");
			SessionAttractors.addAttractor(attractor1);
			// Math.floor(1000) yields 1000.0, cast back to 1000 and passed to the sampler as its
			// run number.
			int numberRuns = (int) Math.floor(1000);
			
			DESampler sampler = new DESampler(model, new AEVPointFitnessFunction(attractor1), numberRuns);
			sampler.verbose(true);
			sampler.initializeWorker();
			sampler.startWorker();
			
			while(!sampler.isFinished){
				// busy-wait until the optimizer run finishes
			}
			
			
			model.getCachedData();
			
			String logDirectory = "D:\\MDO Project\\";
			File fitnessFile = new File(logDirectory,"testA.txt");
		} catch (Exception f) {
				f.printStackTrace();
			}
	}

	public void verbose(boolean flag) {
		this.verbose = flag;
	}

	public void setConvergenceLimit(double limit){
		convergenceLimit = limit;
		
	}

}
