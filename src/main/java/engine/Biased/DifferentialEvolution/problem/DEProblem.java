/*
 * Defines what the differential-evolution loop needs from any problem: bounds per dimension,
 * evaluation of a candidate array, a completion test and access to the fitness function.
 * Subclasses must set dim and best, typically in setModel, before getLength and getBest are
 * useful. The cost and target fitness fields, together with the run flags, are shared with the
 * loop through public setters. Default seeding methods return empty arrays until a subclass
 * overrides them.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.Biased.DifferentialEvolution.problem.fitnessfunction.AbstractFitnessFunction;
import engine.model.EngineModel;

public abstract class DEProblem 
{
	public 	boolean 	modelExistence;	
	public 	boolean		constraints;
	public  boolean		runStatus=true;	
	
	/**
	 * Starts at the largest double so that any real cost recorded through setCost is lower.
	 */
	public double mincost=Double.MAX_VALUE;
	public double	minFitness;

	public double	minRange;
	public double	maxRange;
	
	/**
	 * Number of optimised coordinates, reported by getLength; it stays 0 until a subclass sets it.
	 */
	int dim;
	protected double[] best;
	int outputDim;	

	
	protected AbstractFitnessFunction fitnessFunction;

	/*
	 * Used to allow the DE loop to determine the completion of the optimization
	 */
	protected boolean completedRun = false;

	
	public abstract boolean completed();

	public abstract double evaluate(double[] temp, int dim);	//evaluate DE package
	
	public abstract void setModel(engine.model.EngineModel model);	//retrieve EngineModel for analysis
	
	public abstract void returnRange(double[] min,double[] max, int[] datatype);	//return range of data
	
	public abstract void returnDesign(double[] inputs,String[] outputs); //return full table of population design points 
	
	public abstract void outputDesign(double[] inputs, engine.model.EngineModel engineModel);	//output solved design table
	
	public abstract void setProblemLimits(int dimensions, float minLimit,float maxLimit);	//set upper and lower limit of graph
	
	public abstract String[] returnLabels(int dim, int outputDim);	//return the labels already in the data table
	
	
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
	
	/**
	 * The float is converted through its string form, so 0.1f is stored as 0.1 rather than the
	 * wider binary value a direct widening would give.
	 */
	public void setFitness(float calcFitness)
	{
		minFitness= Double.valueOf(String.valueOf(calcFitness));
	}
	
	public double getFitness()
	{
		return minFitness;
	}
	
	public void setCost(double calcCost)
	{
		this.mincost=calcCost;
	}

	public AbstractFitnessFunction getFitnessFunction() {
		return fitnessFunction;
	}

	public void setFitnessFunction(AbstractFitnessFunction fitnessFunction) {
		this.fitnessFunction = fitnessFunction;
	}
	public boolean getRunStatus()
	{
		return this.runStatus;
	}
	public void setRunStatus(boolean runValue)
	{
		this.runStatus=runValue;
	}

	public boolean isCompletedRun() {
		return completedRun;
	}

	public void setCompletedRun(boolean completedRun) {
		this.completedRun = completedRun;
	}

	/**
	 * Returns one row with no columns.
	 */
	public double[][] getInitialSelectedValues(int limit)
	{
		return new double[][]{{}};
	}

	
	/**
	 * Defaults to one empty row; subclasses overwrite it while seeding.
	 */
	protected double[][] outputsInitialSelections = {{}};
	public double[][] getOutputsInitialSelections() 
	{
		return outputsInitialSelections;
	}

	public String[] getAllTitles()
	{
		return new String[]{};
	}

    /**
     * Scores a point that already has values, without running any model. An exception prints its
     * trace and yields Double.MAX_VALUE, the worst cost.
     */
    public double evaluate(double[] X, String[] titles)
    {
    	double fitness =0;
    	try 
    	{
			fitness = getFitnessFunction().calculateFitnessExistingPoint(X,titles);
		} 
    	catch (Exception e) 
    	{
			e.printStackTrace();
			fitness = Double.MAX_VALUE;
		}
    	return fitness;
    }
}
