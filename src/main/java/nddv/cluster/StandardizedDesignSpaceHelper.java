/*
 * Computes each column's mean and standard deviation once, over every design, when constructed. It
 * then converts values to and from z-scores with them. Because the arrays and design space are
 * static, constructing another helper replaces them for every instance.
 */
package nddv.cluster;

import nddv.data.DesignSpace;
import nddv.data.stat.Operations;

public class StandardizedDesignSpaceHelper{
	
	private static float[] meanAllColumns=null;
	private static float[] stdDev=null; 
	private static DesignSpace ds = null; 
	private int[] indices = null;
	public StandardizedDesignSpaceHelper(DesignSpace desSpace){
		ds=desSpace;
		meanAllColumns = new float[ds.getDimension()];
		stdDev = new float[ds.getDimension()];
		
		for(int i=0; i<ds.getDimension(); i++){
			float[] values = new float[ds.getDesignCount()];
			for(int j=0; j<ds.getDesignCount(); j++){
				values[j]=ds.getColumn(i).getValue(j);
			}
			meanAllColumns[i]=Operations.getMean(values);
			stdDev[i]=Operations.getStandardDeviation(values);
		}
	}
	
	public float getMean(int col){
		return meanAllColumns[col];
	}
	public float getStandardDeviation(int col){
		return stdDev[col];
	}
	
	/**
	 * Reads the stored value and returns its z-score; with mean 10 and deviation 2, a value of 14
	 * gives 2.
	 */
	public float getNormalizedValue(int row, int col){
		return (ds.getColumn(col).getValue(row)-meanAllColumns[col])/stdDev[col];
	}
	public float getValue(int row, int col){
		return ds.getColumn(col).getValue(row);
	}
	/**
	 * Inverse of the normalization: 2 with mean 10 and deviation 2 gives 2*2+10 = 14.
	 */
	public float getRegularValue(float standardizedValue, int col){
		return (standardizedValue)*stdDev[col] + meanAllColumns[col];
	}
	public float getNormalizedValue(float value, int col){
		return (value-meanAllColumns[col])/stdDev[col];
	}
}
