/*
 * Samples Colt's Empirical distribution built from pdf, then rescales each unit draw into
 * [min,max]. Its type is reported as ENUMERATIONS, it writes no configuration and it has no
 * tokens.
 */
package engine.Random.Distributions;

import cern.jet.random.Empirical;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class EmpiricalHelper extends Empirical implements EngineDistribution {
protected double min;
protected double max;

public EmpiricalHelper(double[] pdf, double min, double max, int interpolationType, RandomEngine randomGenerator) {
super(pdf,interpolationType,randomGenerator);
		float inc = (float) ((max - min) / pdf.length);
		setState(min, max);
	}


private void setState(double min, double max) throws IllegalArgumentException {
		this.min = min;
		this.max = max;
	}

public void addConfigurationToElement(Element e){}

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
/**
 * Linear rescaling of the unit draw; with min 0, max 50 and a draw of 0.2, the result is 10.
 */
public double nextDouble(){
  return min + (max - min)*super.nextDouble();
}
/**
 * The unit draw before rescaling.
 */
public double nextNormalizedDouble(){
  return super.nextDouble();
}
public String getType() {
  		return EngineDistribution.ENUMERATIONS;
  	}
}
