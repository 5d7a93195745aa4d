/*
 * Base for an optimization problem. Subclasses supply evaluation, range, design and labelling
 * hooks. This class keeps the shared run state: flags for model presence, run status and
 * completion, a cost, a fitness, the dimensions and the attached fitness function. dim, outputDim
 * and best are never assigned here, and the getters hand them back directly, including the best
 * array itself.
 */
package engine.EAPSS.problem;

import engine.EAPSS.structure.Individual;
import engine.model.EngineModel;

public abstract class DEProblem
{

	public boolean modelExistence = true;
	public boolean constraints;
	public boolean runStatus = true;
	/**
	 * This starts at the largest double, so any real cost is lower; setCost simply overwrites it.
	 */
	public double mincost = Double.MAX_VALUE;
	
	public double minFitness;
	public double minRange;
	public double maxRange;
	
	int dim;
	protected double best[];
	int outputDim;
	
	protected AbstractFitnessFunction fitnessFunction;
	/**
	 * The optimizer's main loop stops once this becomes true through setCompletedRun.
	 */
	protected boolean completedRun = false;

	public abstract boolean completed();

	public abstract double evaluate(double x[], int dim);

	public abstract void setModel(EngineModel model);

	public abstract void returnRange(double[] minVec, double[] maxVec, int[] goal);

	public abstract void returnDesign(double[] output, String outputName[]);

	public abstract void outputDesign(double[] inputdesign, EngineModel model);

	public abstract void setProblemLimits(int length, float min, float max);

	public abstract String[] returnLabels(int dimen, int dimenOutput);
	
	public abstract double evaluate(Individual individual);

	public final int getLength()
	{
		return dim;
	}

	public final int getOutputLength()
	{
		return outputDim;
	}

	public final double[] getBest()
	{
		return best;
	}

	public final boolean modelExists()
	{
		return modelExistence;
	}
	
	public void setFitness(float calcFitness)
	{
		// Going through the string form widens the float by its shortest decimal text, so 0.1f
		// becomes 0.1 rather than 0.10000000149011612.
		this.minFitness = Double.valueOf(String.valueOf(calcFitness));
	}
	
	public double getFitness()
	{
		return this.minFitness;
	}
	
	public void setCost(double calcCost){
		this.mincost = calcCost;
	}
	
	public AbstractFitnessFunction getFitnessFunction()
	{
		return fitnessFunction;
	}

	public void setFitnessFunction(AbstractFitnessFunction fitnessFunction)
	{
		this.fitnessFunction = fitnessFunction;
	}
	
	public boolean getRunStatus()
	{
		return runStatus;
	}
	
	public void setRunStatus(boolean runValue)
	{
		runStatus = runValue;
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
