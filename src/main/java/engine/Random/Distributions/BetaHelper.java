/*
 * Draws from Colt's Beta distribution on the unit interval and rescales the draw linearly into
 * [min,max]. nextNormalizedDouble returns the unscaled draw instead. The class writes no
 * configuration and has no tokens.
 */
package engine.Random.Distributions;

import cern.jet.random.Beta;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class BetaHelper extends Beta implements EngineDistribution {
protected double min;
protected double max;

	public BetaHelper(double alpha, double beta, double min, double max, RandomEngine randomGenerator) {
		super(alpha, beta, randomGenerator);
		setLocalState(min,max);
	}

	public void addConfigurationToElement(Element e){
	}
	
	private void setLocalState(double min, double max) throws IllegalArgumentException {
		this.min = min;
		this.max = max;
	}

	public float getMax() {
		return (float) max;
	}

	public float getMin() {
		return (float) min;
	}

	@Override
	public String[] getTokens() {
		return null;
	}

	@Override
	public double nextDouble() {
		// The unit draw is stretched onto the range; with min 10, max 20 and a draw of 0.3, the
		// result is 13.
		double val = super.nextDouble();
		return min + val*(max-min);
	}
	
	public double nextNormalizedDouble() {
		return super.nextDouble();
	}

	public String getType() {
		return EngineDistribution.BETA;
	}
}
