/*
 * Static descriptive statistics over float arrays; covariance, standard deviation, skewness and
 * kurtosis all build on getMean.
 */
package nddv.costmodelling.historicaldata;

import nddv.data.operations.FastQuickSort;

public class Operations {

	public static float covariance(final float[] colA, final float[] colB) {
		final int colLength = colA.length;

		float covariance = 0.0f;

		final float meanA = getMean(colA);
		final float meanB = getMean(colB);

		for (int i = 0; i < colLength; i++)
			covariance += (colA[i] - meanA) * (colB[i] - meanB);

		// Divides by n - 1: for A {1,2,3} and B {2,4,6} the means are 2 and 4, the products sum to
		// 4, and the result is 2.
		return covariance / (colLength - 1);
	}

	/**
	 * Is biased as it divides by n instead of (n-1)
	 */
	public static float covarianceBiased(final float[] colA, final float[] colB) {
		final int colLength = colA.length;

		float covariance = 0.0f;

		final float meanA = getMean(colA);
		final float meanB = getMean(colB);

		for (int i = 0; i < colLength; i++)
			covariance += (colA[i] - meanA) * (colB[i] - meanB);

		return covariance / colLength;
	}

	public static float getMean(final float[] col) {
		final int colLength = col.length;
		float meanValue = 0.0f;
		// Divides each value by n before adding, which gives sum/n; an empty array returns 0.
		for (int i = 0; i < colLength; i++)
			meanValue += col[i] / colLength;

		return meanValue;
	}

	public static float getMedian(final float[] col) {
		final float[] sorted = FastQuickSort.sort(col);
		// Picks index n/2 of the sorted values, so an even count takes the upper middle: {1,2,3,4}
		// gives 3.
		return sorted[col.length / 2];
	}

	public static float getStandardDeviation(final float[] col) {
		final int colLength = col.length;
		final float mean = getMean(col);
		float variance = 0.0f;
		for (int i = 0; i < colLength; i++)
			variance += Math.pow(col[i] - mean, 2);

		// Sample deviation, dividing the summed squared deviations by n - 1.
		final float stdeviation = (float) Math.sqrt(variance / (colLength - 1));

		return stdeviation;
	}

	public static float getSkewness(final float[] col) {
		final int colLength = col.length;
		final float mean = getMean(col);

		float variance = 0.0f;
		for (int i = 0; i < colLength; i++)
			variance += Math.pow(col[i] - mean, 2);

		final float stdeviation = (float) Math.sqrt(variance / (colLength - 1));
		float thirdmoment = 0.0f;
		for (int i = 0; i < colLength; i++)
			thirdmoment += Math.pow(col[i] - mean, 3);

		// Scales the sum of cubed deviations by the sample deviation cubed; the next line then
		// divides by n - 1.
		thirdmoment = (float) (thirdmoment / Math.pow(stdeviation, 3));
		return thirdmoment / (col.length - 1);
	}

	public static float getKurtosis(final float[] col) {
		final int colLength = col.length;
		final float mean = getMean(col);
		float variance = 0.0f;
		for (int i = 0; i < colLength; i++)
			variance += Math.pow(col[i] - mean, 2);

		final float stdeviation = (float) Math.sqrt(variance / (colLength - 1));
		float thirdmoment = 0.0f;
		for (int i = 0; i < colLength; i++)
			thirdmoment += Math.pow(col[i] - mean, 4);

		thirdmoment = (float) (thirdmoment / Math.pow(stdeviation, 4));
		// Subtracting 3 reports kurtosis relative to the value 3 of a normal distribution.
		return (thirdmoment / (col.length - 1)) - 3.0f;
	}
}
