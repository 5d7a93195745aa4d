/*
 * Estimates hypervolume by sampling the box between each data point and a given origin, and
 * weights each sample by one over the number of points whose boxes contain it. Data is held column
 * by column. The constructor precomputes per-column permutations and their inverses, which
 * findNumDominating uses to count containing points with bit vectors. Two estimators share that
 * counter: calcHyperVolume draws Math.random samples, the same number for every point, and
 * calcHyperVolumeQuasi draws from the QuasiMonteCarlo sequence, splitting samples by box volume.
 * The bit vectors and the sequence exist only when every column has the same length.
 */
package nddv.hybridpareto;

import cern.colt.Timer;
import nddv.cern.colt.bitvector.BitVector;

/**
 * HyperVolumeWithQuasiMethods estimates the hypervolume under the design
 * space using Monte Carlo and quasi-Monte Carlo sampling.
 */
public class HyperVolumeWithQuasiMethods {
	
	/**
	 * Columns of the data: dbl2d[k][i] is coordinate k of point i.
	 */
	private double[][] dbl2d;
	private int[][] perm2d;
	private int[][] llh2d;
	private BitVector bv;
	/**
	 * One scratch vector per column, overwritten on every findNumDominating call, so one instance
	 * should not count from two threads at once.
	 */
	private BitVector[] bvs;
	private int numRows;
	private int numCols;
	private double timeToFind;
	private double timeToCalcNumDom = 0;
	private QuasiMonteCarlo quasiMonte;

	public HyperVolumeWithQuasiMethods(double[][] data2d) {
		
		Timer t = new Timer();
		t.start();
		dbl2d = data2d;
		perm2d = helpers.makePermArray(dbl2d);
		llh2d = helpers.invertPermArray(perm2d);

		if (!helpers.isSquare(perm2d)) {
			System.out.println("Columns in data not of equal length!!!");
		} else {

			numCols = perm2d.length;
			numRows = perm2d[0].length;
			bv = new BitVector(numRows);
			// bv stays all true and is read only for its size, the row count.
			bv.replaceFromToWith(0, bv.size() - 1, true);
			bvs = new BitVector[numCols];
			for (int i = 0; i < bvs.length; i++) {
				bvs[i] = new BitVector(numRows);
			}
			
			quasiMonte = new QuasiMonteCarlo(numCols);
		}
	}
	
	/**
	 * Returns the volume under the design space.
	 * @param origin double[] of the maximum hypercube 
	 * @return double of the approximate volume under the design space
	 */
	public double calcHyperVolumeQuasi(double[] origin) {
		return calcHyperVolumeQuasi(origin, 1000000);
	}

	public double calcHyperVolumeQuasi(double[] origin, int numSampled) {

		Timer tt = new Timer();
		tt.start();
		double vol = 0;
		double volBlock = 0;
		double subVol = 0;
		double[] quasiPt = new double[numCols];
		double[] quasiRelPt = new double[numCols];
		int numDom = 0;
		double t= 0;

		double delVol = 0;
		
		double totalOverlappingVolume = 0.0;
		// Sum of all box volumes, with overlaps counted repeatedly; it is the denominator for
		// sharing out samples.
		for (int i = 0; i < numRows; i++) 
			totalOverlappingVolume += helpers.computeVol(dbl2d, origin, i);
		
		
		for (int i = 0; i < numRows; i++) {
			volBlock = helpers.computeVol(dbl2d, origin, i);

			subVol = 0;
			// samples are spread over the blocks in proportion to their volume
			int noSampleVolume = (int)(numSampled * volBlock / totalOverlappingVolume  + .5);
			// With numSampled 1000000 and box volumes 3 and 1, the boxes get 750000 and 250000
			// samples; if every box has zero volume the ratio is NaN, which casts to 0, so nothing
			// is sampled and 0 is returned.
			for (int j = 0; j < noSampleVolume; j++) {
				quasiRelPt = quasiMonte.nextRandom();
				for (int k = 0; k < numCols; k++) {
					t = dbl2d[k][i];
					// Maps the unit-cube point into the box between point i and origin, one
					// coordinate at a time.
					quasiPt[k] = dbl2d[k][i] + quasiRelPt[k]
							* (origin[k] - dbl2d[k][i]);
				}
				numDom = findNumDominating(quasiPt);

				// Each sample adds the box volume over its count, so the mean over samples is this
				// box's share of the union.
				if (numDom != 0)
					subVol = subVol + (volBlock / (double) numDom);
			}
			// A box given no samples after rounding adds nothing, which also avoids dividing by
			// zero.
			if (noSampleVolume != 0) {
				delVol = subVol / noSampleVolume;
				vol = vol + (subVol / noSampleVolume);
			}
		}
		timeToFind = tt.elapsedTime();
		System.out.println("Timer " + tt.elapsedTime());
		return vol;
	}

	public double calcHyperVolume(double[] origin) {
		// Default of 1000 pseudo-random samples per point.
		return calcHyperVolume(origin, 1000);
	}

	public double calcHyperVolume(double[] origin, int numSampled) {

		Timer tt = new Timer();
		tt.start();
		double vol = 0;
		double volBlock = 0;
		double subVol = 0;
		double[] randPt = new double[numCols];
		int numDom = 0;
		double t = 0;

		double delVol = 0;
		for (int i = 0; i < numRows; i++) {

			volBlock = helpers.computeVol(dbl2d, origin, i);

			subVol = 0;
			// Every point gets numSampled samples, whatever its box volume.
			for (int j = 0; j < numSampled; j++) {

				for (int k = 0; k < randPt.length; k++) {
					t = dbl2d[k][i];
					randPt[k] = dbl2d[k][i]
							+ Math.random() * (origin[k] - dbl2d[k][i]);
				}
				// find how many dominate
				numDom = findNumDominating(randPt);
				if (numDom != 0)
					subVol = subVol + (volBlock / (double) numDom);
			}
			delVol = subVol / numSampled;

			vol = vol + (subVol / numSampled);
		}

		timeToFind = tt.elapsedTime();
		return vol;
	}

	/**
	 * Counts for many values at once and records the time taken in timeToCalcNumDom.
	 */
	public int[] findNumDominating(double[][] val2d) {
		int[] res = new int[val2d.length];

		Timer t = new Timer();
		t.start();

		for (int i = 0; i < val2d.length; i++) {
			res[i] = findNumDominating(val2d[i]);
		}

		timeToCalcNumDom = t.elapsedTime();
		return res;
	}

	public int findNumDominating(double[] val) {

		int marker = 0;
		// Starts with every row marked as a candidate.
		bvs[0].replaceFromToWith(0, bv.size() - 1, true);

		if (val.length != numCols)
			System.out.println("Wrong size of val!");

		// Positions after marker are dropped for this coordinate; -1 means no point qualifies, so
		// the count is 0.
		marker = findMaxLess(dbl2d[0], perm2d[0], val[0]);
		if (marker == -1) {
			return 0;
		}

		bvs[0].replaceFromToWith(marker + 1, bvs[0].size() - 1, false);

		for (int i = 1; i < numCols; i++) {
			bvs[i].clear();

			// Carries the surviving set from column i-1's ordering into column i's, using
			// perm2d[i-1] and llh2d[i], before filtering on coordinate i.
			helpers.permuteBitVector(bvs[i - 1], perm2d[i - 1], llh2d[i], bvs[i]);
			
			marker = findMaxLess(dbl2d[i], perm2d[i], val[i]);
			
			if (marker == -1) {
				return 0;
			}
			
			bvs[i].replaceFromToWith(marker + 1, bv.size() - 1, false);
		}

		// Bits still set after the last column are the points that passed every coordinate filter.
		return bvs[numCols - 1].cardinality();

	}

	private int findMaxLess(double[] data, int[] perm, double val) {
		return helpers.locatePosition(data, perm, val);
	}

	public double getTimeToCalcNumDom() {
		return timeToCalcNumDom;
	}

	public double getTimeToFind() {
		return timeToFind;
	}

}
