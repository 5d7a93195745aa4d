/*
 * Runs a differential evolution optimization over an engine model as a background sampling
 * routine. The constructor stores the fitness function, preference values and goal, and
 * initializeWorker builds a worker whose construct step loads a problem class named by the model's
 * analysis code, wires the model and fitness function into it, then configures a T_DEOptimizer
 * from this object's fields and runs it. Every field is read only inside construct, so setters
 * must be called before the worker runs. Listeners are notified of the end whether the run
 * succeeds or throws.
 */
package engine.sample;

import engine.Biased.DifferentialEvolution.de.T_DEOptimizer;
import engine.Biased.DifferentialEvolution.problem.DEProblem;
import engine.Biased.DifferentialEvolution.problem.fitnessfunction.AbstractFitnessFunction;
import engine.model.EngineModel;

public class DifferentialEvolutionSampler extends AbstractSampler {
	private float prefValues[];
	private float goal;

	private String SelectedStrategy = "Best1Bin";

	private int populationSize = 25;

	private double deStep = 0.5;

	// Crossover probability
	private double crossoverProb = 1.;

	// default maximum number of parameters; replaced by the number of captured variables when the worker runs
	private int maxParams = 20;

	private int maxPop = 500;

	// Maximum Random Choices
	private int maxRandomChoices = 10;

	protected AbstractFitnessFunction fitnessfunction;

	// Test Population Convergence
	private boolean testConvergence = true;

	public boolean isFinished = false;

	// stop value of the Convergence Test
	public double convergenceLimit = 1.0E-08;

	public boolean brushIncluded = true;

	/**
	 * Keeps the prefValues array reference; it reaches the fitness function only when the worker
	 * runs.
	 */
	public DifferentialEvolutionSampler(EngineModel model, AbstractFitnessFunction fitnessfunction, float prefValues[], float goal) {
		super(model);

		this.setCachedDataTitles();

		this.fitnessfunction = fitnessfunction;
		this.prefValues = prefValues;
		this.goal = goal;
	}

	@Override
	public void initializeWorker() {
		// Inside the anonymous worker, this names the worker, so the sampler is captured here to
		// hand to T_DEOptimizer.
		DifferentialEvolutionSampler me = this;

		this.worker = new SwingWorker() {
			@Override
			public Object construct() {
				String problemName = model.getAnalysisCode();
				try {
					Class problemClass;
					// The analysis code must name a class in this package with a public
					// no-argument constructor; otherwise the exception is caught below and no
					// optimization runs.
					problemClass = Class.forName("engine.Biased.DifferentialEvolution.problem." + problemName);
					DEProblem Problem = (DEProblem) problemClass.newInstance();
					System.out.println("ProblemName engine.Biased.DifferentialEvolution.problem." + problemName);
					System.out.println("Problem " + Problem);

					// When modelExists is false, the problem receives neither the model, the
					// fitness function nor the goal.
					if (Problem.modelExists() == true) {
						// set the model
						System.out.println("set model " + model.toString());
						Problem.setModel(model);

						fitnessfunction.setValues(prefValues);
						Problem.setFitnessFunction(fitnessfunction);

						// The goal is negated before it is handed over, so a goal of 3.5 becomes a
						// fitness of -3.5.
						Problem.setFitness(-goal);
					}
					T_DEOptimizer DEOptimizer = new T_DEOptimizer(Problem, me);

					// With seven captured variables, maxParams becomes 7, whatever setMaxParams
					// stored.
					maxParams = model.getCapturedVariables().size();

					// Strategy
					DEOptimizer.setStrategy(SelectedStrategy);

					// whether to use the Convergence Test
					DEOptimizer.testConvergence(testConvergence);

					// convergence limit
					DEOptimizer.setConvergenceLimit(convergenceLimit);
					// Arguments are positional: population size, step, crossover probability,
					// parameter count, maximum population, random choices.
					DEOptimizer.setParameters(populationSize, deStep,
							crossoverProb,
							maxParams,
							maxPop,
							maxRandomChoices);
					
					DEOptimizer.setBrushIncluded(brushIncluded);

					// run
					DEOptimizer.run();
				} catch (Exception e) {
					// The failure is only printed, and control falls through so the end
					// notifications still happen.
					System.err.println(e);
				}

				// These sit outside the try, so the model and then this sampler's listeners are
				// told the routine ended even after a failure.
				model.notifyListenersofSamplingRoutineEnding();
				notifyListenerSamplerHasEnded();
				return new Integer(0);
			}
		};
	}

	/**
	 * @return the crossoverProb
	 */
	public double getCrossoverProb() {
		return crossoverProb;
	}

	/**
	 * @param crossoverProb
	 *            the crossoverProb to set
	 */
	public void setCrossoverProb(double crossoverProb) {
		this.crossoverProb = crossoverProb;
	}

	/**
	 * @return the deStep
	 */
	public double getDeStep() {
		return deStep;
	}

	/**
	 * @param deStep
	 *            the deStep to set
	 */
	public void setDeStep(double deStep) {
		this.deStep = deStep;
	}

	/**
	 * @return the maxParams
	 */
	public int getMaxParams() {
		return maxParams;
	}

	/**
	 * @param maxParams
	 *            the maxParams to set
	 */
	public void setMaxParams(int maxParams) {
		this.maxParams = maxParams;
	}

	/**
	 * @return the maxPop
	 */
	public int getMaxPop() {
		return maxPop;
	}

	/**
	 * @param maxPop
	 *            the maxPop to set
	 */
	public void setMaxPop(int maxPop) {
		this.maxPop = maxPop;
	}

	/**
	 * @return the maxRandomChoices
	 */
	public int getMaxRandomChoices() {
		return maxRandomChoices;
	}

	/**
	 * @param maxRandomChoices
	 *            the maxRandomChoices to set
	 */
	public void setMaxRandomChoices(int maxRandomChoices) {
		this.maxRandomChoices = maxRandomChoices;
	}

	/**
	 * @return the populationSize
	 */
	public int getPopulationSize() {
		return populationSize;
	}

	/**
	 * @param populationSize
	 *            the populationSize to set
	 */
	public void setPopulationSize(int populationSize) {
		this.populationSize = populationSize;
	}

	/**
	 * @return the selectedStrategy
	 */
	public String getSelectedStrategy() {
		return SelectedStrategy;
	}

	/**
	 * @param selectedStrategy
	 *            the selectedStrategy to set
	 */
	public void setSelectedStrategy(String selectedStrategy) {
		SelectedStrategy = selectedStrategy;
	}

	/**
	 * Takes effect only at the next worker run.
	 */
	public void setConvergenceLimit(double limit) {
		this.convergenceLimit = limit;
	}

	public void testConvergence(boolean allow) {
		this.testConvergence = allow;
	}

	public boolean isBrushIncluded() {
		return brushIncluded;
	}

	/**
	 * Read only when the worker configures the optimizer.
	 */
	public void setBrushIncluded(boolean brushIncluded) {
		this.brushIncluded = brushIncluded;
	}
}
