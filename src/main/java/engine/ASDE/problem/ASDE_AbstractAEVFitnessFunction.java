/*
 * Base for the ASDE fitness functions that score a design given as engine variables. A lower
 * fitness is better. values holds a subclass's weights or constants, and attractorUpdate lets a
 * running optimiser retarget the function at a changed attractor.
 */
package engine.ASDE.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;

public abstract class ASDE_AbstractAEVFitnessFunction
{
	protected float[] values;

	public ASDE_AbstractAEVFitnessFunction()
	{
	}

	public abstract float calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception;

	public abstract void attractorUpdate(AbstractAttractor attractor);
}
