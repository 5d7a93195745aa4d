/*
 * Chooses an index with Colt's EmpiricalWalker according to pdf weights, then maps that index
 * through a table of values min + i*inc. Tokens for configuration output are supplied separately
 * through setTokens.
 */
package engine.Random.Distributions;

import cern.jet.random.EmpiricalWalker;
import cern.jet.random.engine.RandomEngine;

import org.dom4j.Element;

public class EmpiricalWalkerHelper extends EmpiricalWalker implements EngineDistribution {
protected double min;
protected double max;

protected double inc;
private double[] result;
/**
 * Upper limit on the number of table entries; setState throws IllegalArgumentException above it.
 */
private static final int MAX_STEP = 65535;
private String[] tokens = null;


	/**
	 * Builds equal weights with the same step count that setState uses, so every index the walker
	 * can return has a table value.
	 */
	public EmpiricalWalkerHelper (double min, double max, double inc, RandomEngine randomGenerator) {
		super(initPDF(min,max,inc),1,randomGenerator);
  		setState(min, max, inc);
  	}
	
	public EmpiricalWalkerHelper(double[] pdf, double min, double max, int interpolationScheme,RandomEngine randomGenerator) {
		super(pdf,interpolationScheme,randomGenerator);
		// The step is derived from the pdf length; with min 0, max 10 and five weights, inc is 2.
		double inc = (max-min)/pdf.length;
		setState(min, max, inc);
	}

	
private static double[] initPDF(double min, double max, double inc) {
		// The span divided by the step, truncated, plus one for the endpoint; min 1, max 2 and inc
		// 0.25 give five steps: 1, 1.25, 1.5, 1.75 and 2.
		int steps = (int) ((max - min) / inc) + 1;
		double[] tempPDF = new double[steps];
		for (int i = 0; i < tempPDF.length; i++) {
			tempPDF[i] = 1.0f;
		}
		return tempPDF;
	}

private void setState(double min, double max, double inc) throws IllegalArgumentException {
  		this.min = min;
  		this.max = max;
  		this.inc = inc;

		int steps = (int) ((max - min) / inc) + 1;
		if (steps > MAX_STEP) {
			throw new IllegalArgumentException("Too Many Steps");
		}
		result = new double[steps];
		for (int i = 0; i < result.length; i++) {
			result[i] = min + (double) i * inc;
		}
	}

public float getMax() {
		return (float) max;
	}

public float getMin() {
		return (float) min;
	}

public double getInc() {
		return inc;
	}

/**
 * The walker's index selects a precomputed table value rather than a continuous draw.
 */
public double nextDouble() {
		return result[super.nextInt()];
  	}
/**
 * Truncates the chosen value toward zero, so 1.75 becomes 1.
 */
public int nextInt() {
		return (int) nextDouble();
  	}

	/**
	 * Writes each token as attributes val0, val1 and onward on a new values child; setTokens must
	 * run first, because tokens start as null.
	 */
	public void addConfigurationToElement(Element e){
	  Element elementValues = e.addElement("values");
	  for (int i =0;i<tokens.length;i++){
	    elementValues.addAttribute("val"+i, tokens[i]);
	  }
	}
public String[] getTokens() {
		return tokens;
	}
public void setTokens(String[] tokens) {
		this.tokens = tokens;
	}

public String toString() {
		return "Values";
	}
public String getType() {
		return EngineDistribution.ENUMERATIONS;
	}
}
