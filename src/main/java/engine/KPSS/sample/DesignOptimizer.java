/*
 * Builds normalized sample tables over a vector of variables, either as a Latin Hypercube or as
 * independent uniform draws. Both methods draw from the random engine held by the static
 * KPSS_Optimizer.optimizer, so an optimizer must already be constructed and initialized. Each row
 * is written by setting values on the shared vector and then adding that vector to the result.
 */
package engine.KPSS.sample;

import cern.jet.random.engine.RandomEngine;

import engine.KPSS.structure.IndividualTableModel;
import engine.KPSS.structure.IndividualVector;

import java.util.ArrayList;

/**
 *Design Optimizer
 *
 */
class DesignOptimizer {

	/*
	 * Latin Hypercube sample of n rows over the variables of the given vector,
	 * with values normalized to [0, 1].
	 */
	public static IndividualTableModel LHS(IndividualVector individualVector, int n) {
		RandomEngine randomEngine = KPSS_Optimizer.optimizer.randomEngine;
		int p = individualVector.size();
		//Pick out a pool 
		//Each time a number is used, remove it from the pool
		ArrayList<Integer> pool = new ArrayList<Integer>();
		ArrayList<ArrayList<Integer>> columnModel = new ArrayList<ArrayList<Integer>>();
		IndividualTableModel res = new IndividualTableModel(individualVector);
		// Each column gets its own permutation of 0..n-1. The pool is refilled here and is empty
		// again by the end of the column, because the median plus floor(n/2) pairs use up all n
		// values.
		for (int outer = 0; outer < p; outer++) {
			ArrayList<Integer> nt = new ArrayList<Integer>();
			//create Pool
			for (int index = 0; index < n; index++) {
				pool.add(index);
			}

			if (!isEven(n)) {
				//Add in the Median Value
				int remove = (int) Math.ceil(n / 2) ;
				nt.add(remove);
				//remove(remove) removes the element at index "remove",
				//which in the fresh pool holds the value "remove"
				pool.remove(remove);

			}
			//Create pairs of integers
			for (int inner = 0; inner < Math.floor(n / 2.0); inner++) {
				//Current number of remaining items
				int m = pool.size();
				//Generate two random numbers
				int i = getInteger(1, m , randomEngine.nextDouble());
				// j is drawn from half the pool and then shifted, so each pair takes one level
				// from the lower half and one from the upper half of what remains. For example,
				// with m = 14 and i = 3, j moves from 1..7 to 8..14.
				int j = getInteger(1, m / 2 , randomEngine.nextDouble());
				//Resolve who belongs at top or bottom
				if (i <= m / 2)
					j = j + m / 2;
				//Select pairs (positions are 1-based)
				nt.add(pool.get(i - 1));
				nt.add(pool.get(j - 1));
				//Remove selections
				if(j > i){
					// The larger position is removed first, so the smaller one does not shift.
					pool.remove(j - 1);
					pool.remove(i - 1);
				}else{
					pool.remove(i - 1);
					pool.remove(j - 1);
				}
			}
			columnModel.add(nt);
		}
		//Now normalize
		for (int row = 0; row < n; row++) {
			for (int col = 0; col < p; col++) {
				//Normalize each value
				float normValue = columnModel.get(col).get(row) / (float) (n - 1);
				//Add this to the Vector Table Model
				individualVector.get(col).setNormalizedValue(normValue);
			}
			res.addRow(individualVector);
		}
		return res;
	}

	public static IndividualTableModel uniform(IndividualVector individualVector, int n) {
		IndividualTableModel res = new IndividualTableModel(individualVector);
		int p = individualVector.size();
		RandomEngine randomEngine = KPSS_Optimizer.optimizer.randomEngine;
		for (int row = 0; row < n; row++) {
			for (int col = 0; col < p; col++) {
				float normValue = randomEngine.nextFloat();
				individualVector.get(col).setNormalizedValue(normValue);
			}
			res.addRow(individualVector);
		}
		return res;
	}

	//Helper Methods
	private static boolean isEven(int n) {
		return n % 2 == 0;
	}

	/**
	 * Maps val in [0, 1) to min..max using equal-width bins. For min 1, max 4, val 0.6 first falls
	 * below 0.75 at i = 2 and gives 3. Any val of at least 0.75 keeps the default, 4.
	 */
	private static int getInteger(int min, int max, double val) {

		int steps = max - min + 1;
		int result = max;
		double test = 1.0 / steps;
		for (int i = 0; i < steps - 1; i++) {
			if (val < test * (i + 1)) {
				result = min + i;
				break;
			}

		}
		return result;
	}

}
