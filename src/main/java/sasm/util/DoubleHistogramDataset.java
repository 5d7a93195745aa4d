/*
 * A HistogramDataset fed from an MCMCColumn. The ranged form bins only the values inside
 * [min, max], so a zoomed plot shows the histogram of the visible window.
 */
package sasm.util;

import org.jfree.data.statistics.HistogramDataset;

import sasm.client.data.MCMCColumn;

public class DoubleHistogramDataset extends HistogramDataset {

	public DoubleHistogramDataset() {
		super();
	}

	public void addSeries(Comparable key, MCMCColumn col, int bins) {
		addSeries(key, toArray(col.getData(), Double.NEGATIVE_INFINITY, Double.POSITIVE_INFINITY), bins);
	}

	public void addSeries(Comparable key, MCMCColumn col, int bins, double min, double max) {
		addSeries(key, toArray(col.getData(), min, max), bins, min, max);
	}

	private static double[] toArray(Double[] data, double min, double max) {
		int n = 0;
		for (Double d : data) {
			if (d >= min && d <= max) n++;
		}
		double[] values = new double[n];
		n = 0;
		for (Double d : data) {
			if (d >= min && d <= max) values[n++] = d;
		}
		return values;
	}
}
