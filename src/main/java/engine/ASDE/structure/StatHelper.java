/*
 * Float-array summary statistics: mean, sample and population covariance, median, standard
 * deviation, skewness and kurtosis. The higher moments reuse the sample standard deviation with an
 * n - 1 divisor. Empty or single-element arrays therefore produce NaN or infinity.
 */
package engine.ASDE.structure;

import nddv.data.operations.FastQuickSort;

public class StatHelper {
	/**
	 * Sample covariance with an n - 1 divisor; colB must be at least as long as colA. E.g. {1,2,3}
	 * and {2,4,6} give products 2, 0 and 2, so 4 / 2 = 2.
	 */
	public static float covariance(float[] colA, float[] colB) {
		int colLength = colA.length;
		float covariance = 0.0F;
		final float meanA = getMean(colA);
		final float meanB = getMean(colB);

		for (int i = 0; i < colLength; i++) {
			covariance += (colA[i] - meanA) * (colB[i] - meanB);
		}
		return covariance / (colLength - 1);
	}

	public static float covarianceBiased(float[] colA, float[] colB) {
		int colLength = colA.length;
		float covariance = 0.0F;
		final float meanA = getMean(colA);
		final float meanB = getMean(colB);

		for (int i = 0; i < colLength; i++) {
			covariance += (colA[i] - meanA) * (colB[i] - meanB);
		}
		return covariance / colLength;
	}

	/**
	 * Divides each element by the length before adding, rather than dividing the total once.
	 */
	public static float getMean(float[] col) {
		int colLength = col.length;
		float meanValue = 0.0F;

		for (int i = 0; i < colLength; i++) {
			meanValue += col[i] / colLength;
		}
		return meanValue;
	}

	/**
	 * Takes the element at length / 2, so an even length gives the upper of the two middle values;
	 * {1,2,3,4} yields 3.
	 */
	public static float getMedian(float[] col) {
		float[] sorted = FastQuickSort.sort(col);
		return sorted[col.length / 2];
	}

	public static float getStandardDeviation(float[] col) {
		int colLength = col.length;
		float mean = getMean(col);
		float variance = 0.0F;

		for (int i = 0; i < colLength; i++) {
			variance += Math.pow(col[i] - mean, 2);
		}
		float stdeviation = (float) Math.sqrt(variance / (colLength - 1));
		return stdeviation;
	}

	/**
	 * Sums cubed deviations, divides by sd cubed, then by n - 1.
	 */
	public static float getSkewness(float[] col) {
		int colLength = col.length;
		float mean = getMean(col);
		float variance = 0.0F;

		for (int i = 0; i < colLength; i++) {
			variance += Math.pow(col[i] - mean, 2);
		}
		float stdeviation = (float) Math.sqrt(variance / (colLength - 1));
		float thirdmoment = 0.0F;

		for (int i = 0; i < colLength; i++) {
			thirdmoment += Math.pow(col[i] - mean, 3);
		}

		thirdmoment = (float) (thirdmoment / Math.pow(stdeviation, 3));
		thirdmoment /= (col.length - 1);
		return thirdmoment;
	}

	/**
	 * Same pattern with fourth powers (held in thirdmoment), then subtracts 3 so a normal
	 * distribution comes out near zero.
	 */
	public static float getKurtosis(float[] col) {
		int colLength = col.length;
		float mean = getMean(col);
		float variance = 0.0F;

		for (int i = 0; i < colLength; i++) {
			variance += Math.pow(col[i] - mean, 2);
		}
		float stdeviation = (float) Math.sqrt(variance / (colLength - 1));
		float thirdmoment = 0.0F;

		for (int i = 0; i < colLength; i++) {
			thirdmoment += Math.pow(col[i] - mean, 4);
		}

		thirdmoment = (float) (thirdmoment / Math.pow(stdeviation, 4));
		thirdmoment /= (col.length - 1);
		thirdmoment -= 3;

		return thirdmoment;
	}
}
