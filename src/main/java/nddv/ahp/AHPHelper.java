/*
 * Computes AHP priority weights and consistency for a square pairwise comparison matrix. Power
 * iteration gives the normalised principal eigenvector, and that vector dotted with the column
 * sums gives the eigenvalue. The consistency ratio divides the resulting index by a tabled random
 * index.
 */
package nddv.ahp;

import java.util.Arrays;

public class AHPHelper {

	/**
	 * RI holds the random index values for a N x N matrix and range from N=1 to N=15.
	 */

	public static final double[] RI = {	0.0000,
	      0.0000,
	      0.0000,
	      0.4914,
	      0.8286,
	      1.0591,
	      1.1797,
	      1.2519,
	      1.3171,
	      1.3733,
	      1.4055,
	      1.4213,
	      1.4497,
	      1.4643,
	      1.4822,
	      1.4969};

	public static double getRandomIndex(int size) {
		// Size indexes the table directly, so a 3x3 matrix reads RI[3]; sizes of 16 or more get
		// 1.6400.
		return (size >= RI.length) ? 1.6400 : RI[size];
	}

	public static double getConsistencyIndex(double[][] matrix){
		return (computeEigenvalue(matrix)-matrix[0].length)/(matrix[0].length-1);

	}

	public static double getConsistencyRatio(double[][] matrix){
		double cr = getConsistencyIndex(matrix)/getRandomIndex(matrix[0].length);
		// Sizes 1 and 2 have a zero random index, so the division gives NaN or infinity, which is
		// reported as 0.
		if (Double.isInfinite(cr) || Double.isNaN(cr)) {
			cr = 0;
		}
		return cr;
	}

	public static double[] computeEigenvector(double[][]matrix) {
		double[] eigenvector = new double[matrix[0].length];
		Arrays.fill(eigenvector,1.0d);

		double diff = 1.0;
		// Stops once the summed change falls to 1E-6. For {{1,3},{1/3,1}}, the start [1,1] gives
		// t=[4,1.333], normalised to [0.75,0.25]; the next pass returns the same vector, so diff
		// is 0.
		while (diff > 1E-6) {
			double[] t = new double[eigenvector.length];

			for (int i=0; i < t.length; i++) {
				for (int j=0; j < t.length; j++) {
					t[i] += matrix[i][j] * eigenvector[j];
				}
			}
			double sum = 0.0d;
			for (double s: t) {
				sum += s;
			}

			diff = 0.0d;
			for (int i=0; i< eigenvector.length; i++) {
				diff += Math.abs(eigenvector[i] - (t[i]/sum));
				eigenvector[i] = t[i]/sum;
			}
		}

		return eigenvector;
	}

	public static double computeEigenvalue(double[][]matrix) {
		double[] eigenvector = computeEigenvector(matrix);

		double[] colSum = new double[matrix[0].length];
		for (int i=0; i < matrix[0].length; i++) {
			for (int j=0; j < matrix.length; j++) {
				// Sums each column, assuming a square matrix. In the example, sums [1.333,4] give
				// 1.333*0.75+4*0.25 = 2, equal to n, so the consistency index is 0.
				colSum[j] += matrix[i][j];
			}
		}

		double eigenvalue = 0.0d;
		for (int i=0; i < eigenvector.length; i++) {
			eigenvalue += colSum[i] * eigenvector[i];
		}

		return eigenvalue;
	}
}
