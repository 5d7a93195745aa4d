/*
 * Scores a candidate design by its Euclidean distance from a point attractor in normalized space,
 * where a smaller value means closer. The attractor is set at construction and replaced through
 * attractorUpdate.
 */
package engine.ASDE.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;
import nddv.data.session.SessionObjects;

public class AEVPointFitnessFunction
	extends ASDE_AbstractAEVFitnessFunction
{
	protected PointAttractor ptAttractor;
	
	public AEVPointFitnessFunction(PointAttractor ptAttractor)
	{
		this.ptAttractor = ptAttractor;
	}

	/*
	 * Euclidean distance between the normalized variable values and the normalized point attractor.
	 */
	public float calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception
	{
		float distance = 0;
		String[] titles = new String[vars.size()];
		for(int i = 0; i < titles.length; i++)
		{
			titles[i] = vars.get(i).getTitle();
		}
		// Point values are fetched in the same order as the variables, and a NaN entry marks a
		// dimension the point leaves unset, which is skipped.
		float[] values = this.ptAttractor.getPointArray(titles);
		for(int i = 0; i < vars.size(); i++)
		{
			if(!Float.isNaN(values[i]))
			{
				float min = this.ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMinRange();
				float max = this.ptAttractor.getActiveDimension(vars.get(i).getTitle()).getMaxRange();
				// When the attractor's dimension has no range, the bounds of the default data
				// set's column are used instead.
				if(Float.isNaN(min) || Float.isNaN(max))
				{
					min = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMinimum();
					max = SessionObjects.getDefaultDS().getColumn(vars.get(i).getTitle()).getMaximum();
				}
				float norm = vars.get(i).getNormalizedValue(min, max);
				// Example: with min 0 and max 10, a point at 5 normalizes to 0.5, and a variable
				// normalized to 0.8 adds 0.09 to the squared sum.
				float ptNorm = (values[i] -min)/(max - min);
				float absDiff =  Math.abs(norm-ptNorm);
				distance += Math.pow(absDiff,2);
			}
		}
		return (float)Math.sqrt(distance);
	}

	@Override
	public void attractorUpdate(AbstractAttractor attractor)
	{
		this.ptAttractor = (PointAttractor) attractor;
	}

}
