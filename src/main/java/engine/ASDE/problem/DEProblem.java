/*
 * Abstract base for problems solved by the DE optimizer. It holds the shared state: input and
 * output dimensions, the best solution, minimum cost and fitness, run and completion flags, and
 * the fitness function that scores candidates. Subclasses supply evaluation, ranges, labels,
 * limits, and how designs are read from and written to an engine model.
 */
package engine.ASDE.problem;

import engine.ASDE.structure.Individual;
import engine.model.EngineModel;

public abstract class DEProblem
{
	public boolean modelExistence = true;
	public boolean constraints;
	public boolean runStatus = true;
	//initial min cost is the maximum double value.
	public double mincost=Double.MAX_VALUE;
	public double minFitness;
	public double minRange, maxRange;// Minimum and Maximum range of inputs.
	int dim; //dimension  of input.
	/**
	 * getBest returns this array itself, so callers share it with the problem.
	 */
	protected double best[];
	int outputDim; //output dimension of problem
	protected ASDE_AbstractAEVFitnessFunction fitnessFunction;
	protected boolean completedRun = false;

	public abstract double evaluate(double x[], int dim);

	public abstract void returnRange(double[] min, double[] max, int[] datatype);

	/**
	 * Evaluates for the engine model.
	 * @param individual
	 */
	public abstract double evaluate(Individual individual);

	public abstract void setModel(EngineModel model);

	public abstract void outputDesign(double[] inputs, EngineModel model);

	public abstract void returnDesign(double[] inputs, String[] outputs);

	public abstract boolean completed();

	public abstract void setProblemLimits(int dimensions, float minLimit, float maxLimit);
	// get output  array of descriptive labels.
	public abstract String[] returnLabels(int dim, int outputDim);

	public final int getLength()
	{
		return this.dim;
	}

	public final int getOutputLength()
	{
		return this.outputDim;
	}

	//Get solution.
	final public double[] getBest()
	{
		return this.best;
	}

	final public boolean modelExists()
	{
		return this.modelExistence;
	}

	/**
	 * Stores the given fitness as the minimum fitness.
	 * @param calcFitness
	 */
	public void setFitness(float calcFitness)
	{
		// The float passes through its shortest decimal string rather than being widened, so 0.1f
		// is stored as 0.1 instead of 0.10000000149011612.
		this.minFitness=  Double.valueOf(String .valueOf(calcFitness));
	}

	public double getFitness()
	{
		return this.minFitness;
	}

	public void setCost(double calcCost)
	{
		this.mincost=calcCost;
	}

	public ASDE_AbstractAEVFitnessFunction getFitnessFunction()
	{
		return fitnessFunction;
	}

	public void setFitnessFunction(ASDE_AbstractAEVFitnessFunction fitnessFunction)
	{
		this.fitnessFunction = fitnessFunction;
	}

	public boolean getRunStatus()
	{
		return this.runStatus;
	}

	public void setRunStatus(boolean runValue)
	{
		this.runStatus = runValue;
	}

	public boolean isCompletedRun()
	{
		return completedRun;
	}

	public void setCompletedRun(boolean completedRun)
	{
		this.completedRun = completedRun;
	}

}
