/*
 * DE problem that only stores an engine model. Every evaluation returns 0, labels are null and
 * completed is always false, while the range, limit and design methods do nothing.
 */
package engine.ASDE.problem;

import engine.ASDE.structure.Individual;
import engine.model.EngineModel;

public  class NichingProblem extends DEProblem
{
	EngineModel model;

	@Override
	public boolean completed()
	{
		return false;
	}

	//mathematical evaluation for the problem.
	@Override
	public double evaluate(double[] X,int dim)
	{
		return 0;
	}

	@Override
	public double evaluate(Individual individual)
	{
		return 0;
	}

	@Override
	public void outputDesign(double[] inputs, EngineModel model)
	{
		
	}

	@Override
	public void returnDesign(double[] inputs, String[] outputs)
	{
		
	}

	@Override
	public String[] returnLabels(int dim, int outputDim)
	{
		return null;
	}

	@Override
	public void returnRange(double[] min, double[] max, int[] datatype)
	{
		
	}

	@Override
	public void setModel(EngineModel model)
	{
		this.model=model;
		// Marks the model as present, so modelExists reports true from here on.
		this.modelExistence=true;
	}

	@Override
	public void setProblemLimits(int dimensions, float minLimit, float maxLimit)
	{
		
	}

}
