/*
 * Base for the PSO fitness functions that score a design given as engine variables. A lower
 * fitness is better; attractorUpdate lets the running swarm retarget the function at a changed
 * attractor.
 */
package engine.PSO.problem;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.attractors.storage.AbstractAttractor;

public abstract class AbstractAEVFitnessFunction {

	public AbstractAEVFitnessFunction() {
	}

	public abstract double calculateFitness(Vector<AbstractEngineVariable> vars) throws Exception;

	public abstract void attractorUpdate(AbstractAttractor attractor);
}
