/*
 * A discrete distribution that records its bounds and its random engine for the EngineDistribution
 * contract. Its type is reported as DISCRETE, and it writes no configuration into an element.
 */
package engine.Random.Distributions;

import cern.jet.random.AbstractDiscreteDistribution;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class DiscreteUniform extends AbstractDiscreteDistribution implements EngineDistribution {
	private double min;
	private double max;
	private double inc;

	public DiscreteUniform(double min, double max, RandomEngine randomGenerator) {
		setRandomGenerator(randomGenerator);
		this.min = min;
		this.max = max;
	}

@Override
	public float getMax() {
		return (float) max;
	}

@Override
	public float getMin() {
		return (float) min;
	}

	/**
	 * Assigns the engine to the field inherited from Colt's base class, which the constructor
	 * needs to do before any draw.
	 */
	protected void setRandomGenerator(RandomEngine randomGenerator) {
		this.randomGenerator = randomGenerator;
	}
	public int nextInt(){
	  return (int) Math.min(min + randomGenerator.raw() * (max - min) + .5, max);
	}

	public void addConfigurationToElement(Element e){
	}

@Override
	public String[] getTokens() {
		// One token is made per unit of range, so min 2 and max 5 yield three strings.
		String[] s = new String[(int) (max - min)];
		for (int i = 0; i < (int) (max - min); i++) {
			s[i] = i + min + "";
		}
		return s;
	}

@Override
	public String getType() {
		return EngineDistribution.DISCRETE;
	}
}
