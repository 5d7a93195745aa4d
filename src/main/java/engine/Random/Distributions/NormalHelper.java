/*
 * A Colt Normal distribution that keeps its mean and standard deviation so it can report them and
 * write them out. Its bounds are given as three standard deviations on each side of the mean.
 * These bounds are only reported and are not enforced on the draws.
 */
package engine.Random.Distributions;

import cern.jet.random.Normal;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class NormalHelper extends Normal implements EngineDistribution {
	private double mean;
	private double standardDeviation;

	public NormalHelper(double mean, double standardDeviation, RandomEngine randomGenerator) {
		super(mean, standardDeviation, randomGenerator);
		this.mean = mean;
		this.standardDeviation = standardDeviation;
	}
	public double getMean() {
		return mean;
	}

	public double getStandardDeviation() {
		return standardDeviation;
	}

	public String toString() {
		return "Normal: Mean=" + mean + ",Std Dev.=" + standardDeviation;
	}


	/**
	 * Adds a distribution child whose distType is normal, with mean and stddev attributes.
	 */
	public void addConfigurationToElement(Element e){
	   	  Element distElem = e.addElement("distribution");
	   	  distElem.addAttribute("distType", NORMAL);
	   	  distElem.addAttribute("mean", ""+mean);
	   	  distElem.addAttribute("stddev", ""+standardDeviation);
	}


	
/**
 * With mean 10 and standard deviation 2, this reports 4, and getMax reports 16.
 */
public float getMin() {
  		return (float) (mean - 3d * standardDeviation);
  	}

	public float getMax() {
		return (float) (mean + 3d * standardDeviation);		
	}

	public String[] getTokens() {
	  return null;
	}

	@Override
	public String getType() {
	  return EngineDistribution.NORMAL;
	}
}
