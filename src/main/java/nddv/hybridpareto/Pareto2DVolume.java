/*
 * Computes the exact area dominated by 2D points whose x values are data[0] and y values data[1],
 * measured from minValues.
 */
package nddv.hybridpareto;

import nddv.data.operations.FastQuickSortObject;

public class Pareto2DVolume {
	
	private double[][] data;
	private double[] minValues;
	
	public Pareto2DVolume(double[][] data, double[] minValues) {
		this .data = data;
		this.minValues = minValues;
	}
	
	/**
	 * Walks the points in order of x and adds a strip of width x minus the previous x and height y
	 * minus minValues[1]; points (1,3) and (2,1) with zero minima give 1*3 + 1*1 = 4.
	 */
	public double getArea() {
		FastQuickSortObject fqs = new FastQuickSortObject(data[0]);
		int[] sortedFirstCol = fqs.getSortedIndices();
		double lastXValue = minValues[0];
		double volume = 0;
		for (int i = 0; i < sortedFirstCol.length; i++) {
			double value = data[0][sortedFirstCol[i]];
			volume += (data[1][sortedFirstCol[i]] - minValues[1]) * (value - lastXValue);
			lastXValue = value;
		}
		return volume;
	}

}
