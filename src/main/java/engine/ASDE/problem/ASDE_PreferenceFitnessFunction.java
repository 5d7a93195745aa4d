/*
 * Scores a design as the negated weighted sum of its variables' normalized values. Larger weighted
 * values therefore give lower fitness.
 */
package engine.ASDE.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;
import nddv.data.session.SessionObjects;

public class ASDE_PreferenceFitnessFunction
	extends ASDE_AbstractAEVFitnessFunction
{
	public ASDE_PreferenceFitnessFunction(float[] values)
	{
		this.values = values;
	}
	
	@Override
	public void attractorUpdate(AbstractAttractor attractor)
	{
		return;
	}

	@Override
	public float calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception
	{
		float prefernce = 0;
		for(int i = 0; i < vars.size(); i++)
		{
			AbstractEngineVariable absVar = vars.get(i);
			// Variables without a column in the default data set are skipped. Weights are indexed
			// by variable position, so values needs at least as many entries as vars.
			if(SessionObjects.getDefaultDS().getColumnWithTitle(absVar.getTitle()) != -1)
			{
				float min = SessionObjects.getDefaultDS().getColumn(absVar.getTitle()).getMinimum();
				float max = SessionObjects.getDefaultDS().getColumn(absVar.getTitle()).getMaximum();
				float norm = absVar.getNormalizedValue(min, max);
				prefernce += (this.values[i] * norm);
			}
		}
		return -prefernce;
	}
}
