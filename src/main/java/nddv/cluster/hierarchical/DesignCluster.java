/*
 * Holds a set of design indices and their mean over selected columns, for Ward-style merging.
 * Indices are kept in a Vector, so duplicates count twice.
 */
package nddv.cluster.hierarchical;

import java.util.Vector;

import nddv.data.DesignSpace;

public class DesignCluster {

	private DesignSpace ds;
	private int[] cols;
	private float[] mean;
	private Vector<Integer> indices = new Vector<Integer>();

	public DesignCluster(DesignSpace ds, int[] cols) {
		this.ds = ds;
		this.cols = cols;
		resetMean();
	}

	public DesignCluster(DesignSpace ds, int[] cols, Integer initialDesign) {
		this(ds, cols);
		addPointsCalculateMean(new Integer[] { initialDesign });
	}

	/**
	 * Recomputes the mean from every stored index rather than updating it incrementally, dividing
	 * each value by the count before summing; values 2 and 4 give 1 + 2 = 3.
	 */
	public void addPointsCalculateMean(Integer[] points) {
		for (int i = 0; i < points.length; i++) {
			indices.add(points[i]);
		}

		resetMean();
		for (int i = 0; i < indices.size(); i++) {
			for (int j = 0; j < cols.length; j++) {
				mean[j] += ds.getColumn(cols[j]).getValue(indices.get(i))
						/ indices.size();
			}
		}
	}

	/**
	 * Squared distance of every member to the current mean, summed over the chosen columns;
	 * members 2 and 4 with mean 3 give 1 + 1 = 2.
	 */
	public float getSumofSquares() {
		float distance = 0;
		for (int i = 0; i < indices.size(); i++) {
			for (int j = 0; j < cols.length; j++) {
				distance += Math.pow(ds.getColumn(cols[j]).getValue(indices.get(i)) - mean[j], 2);
			}
		}
		return distance;
	}

	public Integer[] getIndices() {
		return indices.toArray(new Integer[0]);
	}

	private void resetMean() {
		mean = new float[cols.length];
		for (int i = 0; i < cols.length; i++)
			mean[i] = 0;
	}
}
