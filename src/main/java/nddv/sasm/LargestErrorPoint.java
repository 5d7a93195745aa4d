/*
 * Scans every design once, sums its values in columns whose titles end with the stddev suffix, and
 * keeps the first design with the largest sum.
 */
package nddv.sasm;

import nddv.data.DesignSpace;

/**
 * Finds the design whose standard deviation columns have the largest sum.
 */
public class LargestErrorPoint {
	/**
	 * Stays -1 when the design space has no designs.
	 */
	int index = -1;

	public LargestErrorPoint(DesignSpace ds) {
		float maxSumofStdDev = Float.NEGATIVE_INFINITY;

		for (int i = 0; i < ds.getDesignCount(); i++) {
			float sumofStdDev = 0;
			for (int j = 0; j < ds.getDimension(); j++) {

				if (ds.getColumn(j).getTitle().endsWith(EngineModelHelper.devLabelAppend))
					sumofStdDev += ds.getColumn(j).getValue(i);
			}
			if (sumofStdDev > maxSumofStdDev) {
				index = i;
				maxSumofStdDev = sumofStdDev;
			}
		}
	}

	public int getIndex() {
		return index;

	}
}
