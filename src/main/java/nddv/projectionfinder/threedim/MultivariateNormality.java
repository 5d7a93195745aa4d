/*
 * Computes a multivariate kurtosis for selected columns of a design space and, on request, a
 * skewness. calculate finds column means and the biased covariance matrix and inverts it. It then
 * sums powers of the quadratic form of centered rows with that inverse. The getters only return
 * the stored totals, which stay 0 until calculate has run.
 */
package nddv.projectionfinder.threedim;

import Jama.LUDecomposition;
import Jama.Matrix;

import nddv.data.DesignSpace;
import nddv.data.stat.Operations;

/**
 * Calculate skewness and kurtosis
 */
public class MultivariateNormality {

	/** The design space */
	private DesignSpace ds;
	
	/** The array of dimensions */
	private int[] dimensions;
	
	/** Calculate skewness */
	private boolean calcSkewness;
	
	/** Skewness */
	private float skewness = 0;
	
	/** Kurtosis */
	private float kurtosisExcess = 0;
	
	/**
	 * Initialize 
	 * @param ds
	 */
	public MultivariateNormality(DesignSpace ds, int[] dimensions, boolean calcSkewness) {
		this.ds = ds;
		this.dimensions = dimensions;
		this.calcSkewness = calcSkewness;
	}
	
	/**
	 * Calculate kurtosis and, if asked for, skewness
	 * @throws Exception if the covariance matrix is singular
	 */
	public void calculate() throws Exception {

        //Initialize
        int p = dimensions.length;
        // The sums below add onto the fields' current values, so calculate should run only once
        // per instance.
        int n = ds.getDesignCount();

        //Calculate means
        float [] means = new float[p];
        for (int i = 0; i < p; i++) {
        	float[] col = ds.getColumn(dimensions[i]).getColumnNumericalData();
        	means[i] = Operations.getMean(col);
        }

        //Calculate covariance matrix
        Matrix covMat = new Matrix(p, p);
        for (int i = 0; i < p; i++) {
        	for (int j = 0; j < p; j++) {
        		float[] colA = ds.getColumn(dimensions[i]).getColumnNumericalData();
        		float[] colB = ds.getColumn(dimensions[j]).getColumnNumericalData();
        		covMat.set(i, j, Operations.covarianceBiased(colA, colB));
        	}
        }
        
        //Then sum 
        if (!new LUDecomposition(covMat).isNonsingular()) {
        	// The message names the first two dimensions, so at least two are expected.
        	throw new Exception("Matrix is singular " + ds.getColumn(dimensions[0]).getTitle() + " " + ds.getColumn(dimensions[1]).getTitle());
        } 
        Matrix invCovMat = covMat.inverse();
    	double value;
    	for (int i = 0; i < n; i++) {

    		//Left-multiply design matrix (correlation between each dimension)
    		Matrix design = new Matrix(1, p);
    		for (int j = 0; j < p; j++) {
    			design.set(0, j, (ds.getColumn(dimensions[j]).getValue(i) - means[j]));
    		}
    		
    		// value is d S^-1 d' for row i, the squared Mahalanobis distance, where d is the row
    		// minus the means.
    		value = design.times(invCovMat).times(design.transpose()).get(0, 0);
    		
    		//Add to sum for kurtosis
    		kurtosisExcess = (float)(kurtosisExcess + 1.0/((double)n) * value * value);
    	}
    	// The average of squared distances equals p(p+2) for multivariate normal data, so
    	// subtracting it leaves the excess; for p = 3 it subtracts 15.
    	kurtosisExcess = kurtosisExcess - (float)(p*(p+2));
    	
    	//If asked for, calculate skewness
    	if (calcSkewness) {
        	// Skewness loops over all n*n pairs of rows and builds two 1 by p matrices per pair,
        	// so its cost grows with the square of the design count. Normality3D avoids it by
        	// passing false.
        	for (int i = 0; i < n; i++) {
        		for (int j = 0; j < n; j++) {
		
		    		//Left-multiply design matrix (correlation between each dimension)
		    		Matrix designA = new Matrix(1, p);
		    		Matrix designB = new Matrix(1, p);
		    		for (int k = 0; k < p; k++) {
		    			designA.set(0, k, (ds.getColumn(dimensions[k]).getValue(i) - means[k]));
		    			designB.set(0, k, (ds.getColumn(dimensions[k]).getValue(j) - means[k]));
		    		}
		    		
		    		// The cross term d_i S^-1 d_j' is cubed and averaged over n squared pairs.
		    		value = designA.times(invCovMat).times(designB.transpose()).get(0, 0);
		    		
		    		//Add to sum for skewness
		    		skewness = (float)(skewness + 1.0/((double)(n*n)) * value * value * value);
        		}
    		}
    	}
	}
	
	/**
	 * Return kurtosis
	 * @return
	 */
	public float getKurtosis() {
		return kurtosisExcess;
	}
	
	/**
	 * Return skewness
	 * @return
	 */
	public float getSkewness() {
		return skewness;
	}
	
}
