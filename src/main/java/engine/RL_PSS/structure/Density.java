/*
 * Environment state that holds one bin index, used by the agent as a Q_EST row and as its target
 * bin.
 */
package engine.RL_PSS.structure;

import rli.Sensation;

class Density extends Sensation {
	int minDensityIndex;

	public Density(int minDensityIndex) {
		this.minDensityIndex = minDensityIndex;
	}

	public Density() {

	}

	public Density(Density d) {
		this(d.minDensityIndex);
	}

	public int getMinDensityIndex() {
		return minDensityIndex;
	}
}
