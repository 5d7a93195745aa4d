/*
 * Runs a differential evolution optimization over the engine model as a background sampler,
 * steering it toward an attractor through a supplied fitness function. Setters and the parameter
 * dialog store settings in fields, which the worker started by initializeWorker reads to build a
 * NichingProblem. That problem goes to runOptimizer and optimize, which configure and run an
 * ASDE_Optimizer. When the run ends or fails, isFinished is raised and listeners are notified.
 * attractorUpdate forwards later point-attractor changes to the live optimizer, and main shows the
 * whole sequence on a model loaded from a file.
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
public class DESampler extends AbstractSampler {

	/**
	 * Strategy handed to the optimizer on every optimize call; setSelectedStrategy replaces this
	 * DEBest1Bin default by name.
	 */
	private DEStrategy selectedStrategy = new DEBest1Bin();
	/**
	 * Defaults the worker passes on: 25 members per species, one species, step 0.5 and crossover
	 * probability 1.0, widened to double by the getters.
	 */
	private int populationSize = 25;
	private int nSpecies = 1;
	private float deStep = (float) 0.5;
	private float crossoverProb = (float) 1.0;
	/**
	 * optimize overwrites this with the number of captured model variables, so 20 only holds
	 * before the first run or after setMaxParams.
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
	 * Public so callers such as main can poll it directly; the worker sets it false at start and
	 * true once the run ends, even after an exception.
	 */
	public volatile boolean isFinished = false;
	
	private boolean verbose;
	
	/**
	 * Stopping threshold of 1e-8, copied into the optimizer at each optimize call, so a change
	 * affects the next run only.
	 */
	public double convergenceLimit = .00000001;
	
	/**
	 * Passed into the maxPop slot of runOptimizer and setParameters, so the constructor's run
	 * number becomes that optimizer parameter.
	 */
	private int runNumber = 0;

	public DESampler(EngineModel model, ASDE_AbstractAEVFitnessFunction fitnessfunction, int runNumber) {
		super(model);
		this.runNumber = runNumber;
		// Column titles are set up before the fitness function is stored, so this step depends
		// only on the model given to the superclass.
		setCachedDataTitles();
		this.fitnessfunction = fitnessfunction;

	}

	@Override
	public void initializeWorker() {
		worker = new SwingWorker() {
			@Override
			public Object construct() {
				// Any exception is printed and swallowed, so finishing steps below still run and
				// waiting callers are released.
				try {
					
					DEProblem Problem = new NichingProblem();
					// The model and fitness function are attached only when modelExists holds;
					// otherwise the bare problem is still run.
					if(Problem.modelExists()) {
						Problem.setModel(model);
						Problem.setFitnessFunction(fitnessfunction);
						// Target fitness of negative zero, against which the fitness function's
						// results are judged.
						Problem.setFitness(-0.0f);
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
	 * Keeps the configured optimizer in opt so attractorUpdate can reach it, then closes the
	 * sampler's files after optimize returns.
	 */
	public void runOptimizer(DEProblem Problem, int populationSize2, int nSpecies2, float deStep2, float crossoverProb2, int maxPop, int seed2, boolean allowRandomSpecies2) {
		int iteration = 0;
		opt = optimize(Problem, populationSize2, nSpecies2, deStep2, crossoverProb2, maxPop, seed2, allowRandomSpecies2, testConvergence);
		closeFiles();
	}
	
	/**
	 * Order matters: niching is switched off and optStart runs before strategy, parameters,
	 * convergence, constraint and verbose settings are applied, and run comes last. The constraint
	 * flag comes from the superclass's constraintsEnabled.
	 */
	public ASDE_Optimizer optimize(DEProblem Problem, int populationSize2, int nSpecies2, float deStep2, float crossoverProb2, int maxPop, int seed2, boolean allowRandomSpecies2, boolean testConvergence) {
		DESampler me = this;
		opt = new ASDE_Optimizer(model, Problem, me);
		opt.enableNiching(false);
		opt.optStart();
		maxParams = model.getCapturedVariables().size();
		opt.setStrategy(selectedStrategy);
		opt.setParameters(populationSize2, nSpecies2, deStep2, crossoverProb2,
				maxPop, seed2);
		opt.allowRandomSpecies(allowRandomSpecies2);
		opt.setConvergenceLimit(convergenceLimit);
		opt.testConvergence(testConvergence);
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
		// Maps the name through Strategies.valueOf to a strategy instance; the names offered by
		// getAvailableStrategies are the intended input.
		selectedStrategy = Strategies.valueOf(strategy).getStrategy();
	}

	public String[] getAvailableStrategies() {
		return Strategies.getStrategies();
	}
	
	public void setParametersDialog(JComponent parent) {
		// Opening the dialog copies its field values into this sampler straight away from the
		// dialog's constructor.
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
		// Does nothing until optimize has created an optimizer, and ignores any selected attractor
		// whose type is not "Point".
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

		DESampler DESampler;
		JTextField NP;
		JTextField NS;
		JRadioButton randomButton;

		public ParameterDialog(JComponent parent, DESampler sampler) {
			super(parent);
			DESampler = sampler;
			// Integer.valueOf throws NumberFormatException on empty or non-numeric text, so both
			// fields need whole numbers.
			sampler.setPopulationSize(Integer.valueOf(NP.getText()));
			sampler.setSpeciesCount(Integer.valueOf(NS.getText()));
			sampler.allowRandomSpecies(randomButton.isSelected());
			
		}

		@Override
		public JPanel getControlsPanel() {

			// Creates the NP and NS text fields and the radio button that the constructor reads,
			// in a vertical box layout.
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
	 * Demo run: clears the temp backup file, loads a model from the first line of a file, and
	 * fills data with a 25-sample BasicSampler. It then optimizes toward a two-objective point
	 * attractor.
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
			// Visualization refresh interval starts at 100 for the initial sampling and drops to
			// 50 before the optimization.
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
			
			
			// Target point F1 = 1.9, F2 = 2.03, registered with the session so attractorUpdate can
			// find it.
			PointAttractor attractor1 = new PointAttractor();
			attractor1.addDimension("F1", 1.9f);
			attractor1.addDimension("F2", 2.03f);
			attractor1.setId("One");
			attractor1.setUser("Me");
			attractor1.setTimeStamp("Now");
			SessionAttractors.addAttractor(attractor1);
			// Math.floor(1000) gives 1000.0, cast to 1000, which reaches the optimizer as maxPop.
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
