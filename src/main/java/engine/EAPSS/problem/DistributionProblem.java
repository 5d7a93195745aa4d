/*
 * Minimal problem that only stores the engine model. setModel keeps the model and marks a model as
 * present, completed always reports false, and both evaluate methods return 0. returnLabels gives
 * null, and the range, design and limit hooks do nothing.
 */
package engine.EAPSS.problem;

import engine.EAPSS.structure.Individual;
import engine.model.EngineModel;

/**
 * Problem definition holding the engine model for the DE algorithm; the
 * evaluation and design methods are empty stubs.
 * 
 */
public class DistributionProblem extends DEProblem 
{

	EngineModel model;
	
	public boolean completed() 
	{
		// The optimizer's loop checks isCompletedRun, not this method.
		return false;
	}

	public double evaluate(double[] X, int dim) 
	{
		return 0;
	}

	public void setModel(EngineModel model)
	{
		this.model = model;
		modelExistence = true;
	}

	public void returnRange(double[] minVec, double[] maxVec, int[] goal) 
	{
	}

	public void returnDesign(double[] output, String[] outputName) 
	{
	}

	public String[] returnLabels(int dimen, int dimenOutput) 
	{
		return null;
	}

	public void outputDesign(double[] inputdesign, EngineModel model) 
	{
	}

	public void setProblemLimits(int length, float min, float max) 
	{
	}

	public double evaluate(Individual individual) 
	{
		return 0;
	}
}
