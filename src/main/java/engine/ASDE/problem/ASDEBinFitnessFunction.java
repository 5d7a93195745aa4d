/*
 * Scores a design against the selected partitions. With inside analysis on, a partition counts
 * when its matching variable lies outside its bounds; with it off, when the variable lies inside.
 * The count is capped at 1, so the result is 0 when every partition is satisfied and 1 otherwise.
 */
package engine.ASDE.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;
import nddv.data.columnData.Partition;

public class ASDEBinFitnessFunction
	extends ASDE_AbstractAEVFitnessFunction
{
	private Vector<Partition> selectedPartitions;
	private boolean insideAnalysis = true;
	
	/**
	 * Leaves the partition list unset, and calculateFitness needs one before it can run.
	 */
	public ASDEBinFitnessFunction()
	{
	}

	public ASDEBinFitnessFunction(Vector<Partition> selectedPartitions, boolean insideAnalysis)
	{
		this.selectedPartitions = selectedPartitions;
		this.insideAnalysis = insideAnalysis;
	}

	@Override
	public float calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception
	{
		float distance = 0;
		for(int i = 0; i < this.selectedPartitions.size(); i++)
		{

			try
			{
				Partition partition = this.selectedPartitions.get(i);
				String title = partition.getTitle();
				float min = partition.getMinBound();
				float max = partition.getMaxBound();
				// When no variable matches the partition title, var is null and the resulting
				// exception is printed by the catch below, so that partition adds nothing.
				AbstractEngineVariable var = getVariable(vars,title);
				boolean inside = ((var.getValueAsNumber() >= min) && (var.getValueAsNumber() <= max));
				if((!inside && this.insideAnalysis) || (inside && !this.insideAnalysis))
				{
					distance += 1;
				}
			}

			catch(Exception e)
			{
				e.printStackTrace();
			}
			
		}
		return Math.min(1,distance);
	}

	private AbstractEngineVariable getVariable(Vector<AbstractEngineVariable> vars, String title)
	{
		for(int i  = 0; i < vars.size(); i++)
		{
			if(vars.get(i).getTitle().equals(title))
			{
				return vars.get(i);
			}
		}
		return null;
	}

	@Override
	public void attractorUpdate(AbstractAttractor attractor)
	{
	}

}
