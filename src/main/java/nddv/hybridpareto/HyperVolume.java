/*
 * Counts, for each query point, how many data rows stay on the kept side of it in every column.
 * The constructor negates the data and builds per-column order tables. Each query negates its
 * values the same way and sets one bit per position in column 0's order. It then clears the
 * positions past the located marker, carries the surviving bits into the next column's order, and
 * repeats. The bit vector is a shared field that is reset at the start of each call.
 */
package nddv.hybridpareto;

import cern.colt.Timer;
import nddv.cern.colt.bitvector.BitVector;

public class HyperVolume {
	/**
	 *
	 * Data is stored negated (see reverseData) and perm arrayed per column.
	 * 
	 */
	
	private double[][] dbl2d;
	private int[][] perm2d;
	
	private BitVector bv;
	
	private int numRows;
	private int numCols;

	private double timeToCalcNumDom = 0;
	
	public HyperVolume(double[][] data2d) throws HybridParetoException {
		Timer t = new Timer();
		t.start();

		dbl2d = reverseData(data2d);
		
		perm2d = helpers.makePermArray(dbl2d);
		
		// Test to make sure that input data has equal number of elements in all dimensions
		if (helpers.isSquare(perm2d) == false) { throw new HybridParetoException("Columns in data not of equal length!!!"); }
		
		numCols = perm2d.length;
		numRows = perm2d[0].length;
				
		bv = new BitVector(numRows);
		bv.replaceFromToWith(0, (bv.size() - 1), true);
	}
	
	public int[] findNumDominating(double[][] val2d) {
		int[] res = new int[val2d.length];
		
		Timer t = new Timer();
		t.start();
		
		for (int i=0; i<val2d.length; i++) {
			res[i] = findNumDominating(val2d[i]);
		}
		
		timeToCalcNumDom = t.elapsedTime();
		
		return res;
	}
	
	public int findNumDominating(double[] val) {
		val = reverseData(val);
		
		int marker = 0;
		
		bv.replaceFromToWith(0, (bv.size() - 1), true);

		// A wrong length is rejected, since each value must match one data column.
		if (val.length != numCols) { throw new IllegalArgumentException("Wrong size of val!"); }

		marker = findMaxLess(dbl2d[0], perm2d[0], val[0]);
		if (marker == -1) { return 0; }
		// Positions up to marker stay set, so marker 4 keeps positions 0..4, which is five rows. A
		// marker of -1 means no position qualifies, so the count is 0 at once.
		bv.replaceFromToWith(marker + 1, (bv.size() - 1), false);
		

		for (int i=1; i<val.length; i++) {
			// The surviving bits move from column i-1's order to column i's, so the next clear
			// acts on the same rows.
			bv = helpers.permuteBitVector(bv, perm2d[i-1], perm2d[i]);
			marker = findMaxLess(dbl2d[i], perm2d[i], val[i]);
			if (marker == -1) { return 0; }
			bv.replaceFromToWith(marker + 1, (bv.size() - 1), false);
		}
		
		return bv.cardinality();
	}
	
	private int findMaxLess(double[] data, int[] perm, double val) {
		int res = helpers.locatePosition(data, perm, val);
		
		return res;
	}
	
	public double getTimeToCalcNumDom() { return timeToCalcNumDom; }

	
	
	public double[] reverseData(double[] dataIn) {
		double[] reversedData = new double[dataIn.length];
		
		for (int j = 0; j < dataIn.length; j++) {
			reversedData[j] = -(dataIn[j]);
		}
		return reversedData;
	}
	
	public double[][] reverseData(double[][] dataIn) {
		// Each column keeps its own length, so unequal columns are left for the caller to detect.
		double[][] reversedData = new double[dataIn.length][];
		
		for (int j = 0; j < dataIn.length; j++) {
			reversedData[j] = reverseData(dataIn[j]);
		}
		
		return reversedData;
	}
}
