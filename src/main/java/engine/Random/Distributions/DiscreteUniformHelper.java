/*
 * An equal-weight walker over 0 to max-min+1 in steps of inc, so min 3, max 5 and inc 1 gives the
 * values 0 through 3.
 */
package engine.Random.Distributions;

import cern.jet.random.engine.RandomEngine;

public class DiscreteUniformHelper extends EmpiricalWalkerHelper { 
	public DiscreteUniformHelper(double min, double max, double inc, RandomEngine randomGenerator) {
		super(0.0D, max - min + 1, inc, randomGenerator);
	}

	public String toString() {
		return "Integer: Min=" + this.min + ",Max=" + this.max;
	}
}
