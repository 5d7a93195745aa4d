/*
 * Query contract for a probabilistic response surface, implemented by AbstractProbabilisticModel,
 * with each method taking one input point.
 */
package sasm.client.data.model;

public interface ProbabilisticModel {
	 public double expectedValue(double[] x); //return value of the RS at given x
	 public double mse(double[] x); //return mse of the RS at given x
	 public double randomValue(double[] x); //return random value from the RS distribution at given x
	 public double probValue(double[] x, double prob); //return value at the given percentile of the RS at given x
}
