/*
 * Gives column statistics over float arrays: mean, median, covariance with divisor n or n-1,
 * standard deviation, skewness and kurtosis. The higher moments work out the mean and the standard
 * deviation with divisor n-1 themselves, then divide a sum of powered deviations by those values.
 * All methods read the array length directly, so a null array throws.
 */
package nddv.data.stat;

import nddv.data.operations.FastQuickSort;

public class Operations {
	
	//Calculate Covariance
    public static float covariance(float[] colA, float[] colB) {
        int colLength = colA.length;
        float covariance = 0;
        float meanA = getMean(colA);
        float meanB = getMean(colB);
        for (int i = 0; i < colLength; i++) {
            covariance += (colA[i] - meanA) * (colB[i] - meanB);
        }
        return covariance / (colLength - 1);
    }
    
    public static float covarianceBiased(float[] colA, float[] colB) {
        int colLength = colA.length;
        float covariance = 0;
        float meanA = getMean(colA);
        float meanB = getMean(colB);
        for (int i = 0; i < colLength; i++) {
            covariance += (colA[i] - meanA) * (colB[i] - meanB);
        }
        return covariance / (colLength);
    }
    
    /**
     * Each value is divided by n before it is added, so {2, 4} gives 1 + 2 = 3. An empty array
     * returns 0.
     */
    public static float getMean(float[] col) {
    	int colLength = col.length;
    	float meanValue = 0;
    	for (int i = 0; i < colLength; i++) {
    		meanValue = meanValue + col[i] / colLength;
    	}
    	return meanValue;
	}
    
    public static float getMedian(float[] col) {
    	float[] sorted = FastQuickSort.sort(col);
    	// For an even length this takes the upper middle value, so {1, 2, 3, 4} gives 3.
    	return sorted[col.length / 2];
	}
    
    public static float getStandardDeviation(float[] col) {
    	int colLength = col.length;
    	float mean = getMean(col);
    	float variance = 0;
    	for (int i = 0; i < colLength; i++) {
    		variance += Math.pow((col[i]-mean),2);
    	}
    	float stdeviation = (float)Math.sqrt((variance/(colLength-1)));
    	return stdeviation;
	}
    
    public static float getSkewness(float[] col) {
    	int colLength = col.length;
    	float mean = getMean(col);
    	float variance = 0;
    	for (int i = 0; i < colLength; i++) {
    		variance += Math.pow((col[i]-mean),2);
    	}
    	float stdeviation = (float)Math.sqrt((variance/(colLength-1)));
    	float thirdmoment = 0;
    	for (int i = 0; i < colLength; i++) {
    		thirdmoment += Math.pow((col[i]-mean),3);
    	}
    	// The sum of cubed deviations is divided by the cube of the standard deviation, then by
    	// n-1.
    	float skewness = (float)(thirdmoment / Math.pow((stdeviation),3)) / (col.length-1);
    	return skewness;	
	}
    
    public static float getKurtosis(float[] col) {
    	int colLength = col.length;
    	float mean = getMean(col);
    	float variance = 0;
    	for (int i = 0; i < colLength; i++) {
    		variance += Math.pow((col[i]-mean),2);
    	}
    	float stdeviation = (float)Math.sqrt((variance/(colLength-1)));
    	float thirdmoment = 0;
    	// Sums fourth powers of the deviations, despite the variable's name.
    	for (int i = 0; i < colLength; i++) {
    		thirdmoment += Math.pow((col[i]-mean),4);
    	}
    	float kurtosis = (float)(thirdmoment / Math.pow((stdeviation),4)) / (col.length-1);
    	// Subtracts 3, so the result is excess kurtosis on the same n-1 scaling.
    	return kurtosis - 3;	
	}
}
