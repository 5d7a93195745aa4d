/*
 * Flags rows of a design space as outliers over selected columns. The constructor computes column
 * means and the biased covariance matrix. For each row it then takes two measures: its largest
 * standardized deviation in any one column, and its quadratic-form distance from the means using
 * the inverted covariance. A row is kept if either measure passes its threshold. All the work
 * happens in the constructor, and the getters return the collected row indices in ascending order.
 */
package nddv.projectionfinder.threedim;

import Jama.Matrix;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.stat.Operations;

/**
 * Determine outliers
 */
public class MultivariateOutliers {

	/** The index for the potential outliers */
	private Vector<Integer> outliers = new Vector<Integer>();
	
	/**
	 * Calculate outliers in the given dimensions of the data set, using the
	 * Mahalanobis distance and the largest standardized univariate deviation.
	 * @param ds 
	 * @param dimensions indices of the columns to check
	 */
	public MultivariateOutliers(DesignSpace ds, int[] dimensions) {
		
		//Initialize
		int p = dimensions.length;
		int n = ds.getDesignCount();
		
		//Calculate means
		float [] means = new float[p];
		for (int i = 0; i < p; i++) {
			float[] col = ds.getColumn(dimensions[i]).getColumnNumericalData();
			means[i] = Operations.getMean(col);
		}
		
		//Covariance matrix
		Matrix covMat = new Matrix(p, p);
		for (int i = 0; i < p; i++) {
			for (int j = 0; j < p; j++) {
				float[] colA = ds.getColumn(dimensions[i]).getColumnNumericalData();
        		float[] colB = ds.getColumn(dimensions[j]).getColumnNumericalData();
        		covMat.set(i, j, Operations.covarianceBiased(colA, colB));
			}
		}
		
		//Compute statistic
		double multivariateOutlier, univariateOutlier, val;
		Matrix invCovMat = covMat.inverse();
		for (int i = 0; i < n; i++) {
			
			//"Biggest" univariate outlier
			univariateOutlier = 0.0;
			for (int j = 0; j < p; j++) {
				// Each deviation is divided by the square root of that column's variance, the
				// covariance diagonal, to give a z-score, and the largest absolute one is kept.
				val = (ds.getColumn(dimensions[j]).getValue(i) - means[j])/Math.sqrt(covMat.get(j, j));
				univariateOutlier = Math.max(univariateOutlier, Math.abs(val));
			}
			
			//Multivariate outlier
			multivariateOutlier = 0;
			// With a single column the distance stays 0, so only the univariate test can flag a
			// row.
			if (p > 1) {
	    		//Left-multiply design matrix (correlation between each dimension)
	    		Matrix design = new Matrix(1, p);
	    		for (int j = 0; j < p; j++) {
	    			design.set(0, j, (ds.getColumn(dimensions[j]).getValue(i) - means[j]));
	    		}
	    		multivariateOutlier = design.times(invCovMat).times(design.transpose()).get(0, 0);
			}
				
			//Outliers
			/*
			 * The Mahalanobis distance is compared against percentage points for the
			 * number of dimensions as a heuristic. We also include points beyond
			 * 2.58 standard deviations in any single dimension.
			 */
			if (multivariateOutlier > percentage.get(p).doubleValue() || univariateOutlier > 2.58) {
				// A row reaches this line when its distance beats the percentage point for p, or
				// when its largest z-score beats 2.58; for p = 3, a distance of 13.0 beats 12.84.
				// p must be one of the keys 1 to 12, or the lookup yields null.
				outliers.add(new Integer(i));
			}
		}
	}
	
	/**
	 * Return the indices of the outliers
	 * @return
	 */
	public Vector<Integer> getOutliers() {
		// Returns the live vector, in ascending row order.
		return outliers;
	}
	
	/**
	 * Return the number of outliers
	 * @return
	 */
	public int getNumberofOutliers() {
		return outliers.size();
	}
	
	/** Percentage points */
	private static Map<Integer,Double> percentage = new HashMap<Integer,Double>();
	static {
		// Keyed by the number of dimensions p, which is the count the constructor looks up.
		percentage.put(1, 7.88);
		percentage.put(2, 10.6);
		percentage.put(3, 12.84);
		percentage.put(4, 14.86);
		percentage.put(5, 16.75);
		percentage.put(6, 18.55);
		percentage.put(7, 20.28);
		percentage.put(8, 21.95);
		percentage.put(9, 23.59);
		percentage.put(10, 25.19);
		percentage.put(11, 26.76);
		percentage.put(12, 28.3);
	}
}
