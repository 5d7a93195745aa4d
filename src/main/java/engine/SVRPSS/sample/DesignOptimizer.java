/*
 * Fills tables of normalized sample values for the variables of an IndividualVector, either by a
 * Latin hypercube or by independent uniform draws. Both take random numbers from the randomEngine
 * of the static SVRPSS_Optimizer.optimizer, so that engine must be set before either method runs.
 * Each sample row is first written into the given vector's variables and then added to a new
 * IndividualTableModel.
 */
package engine.SVRPSS.sample;

import cern.jet.random.engine.RandomEngine;

import engine.SVRPSS.structure.IndividualTableModel;
import engine.SVRPSS.structure.IndividualVector;

import java.util.ArrayList;

/** Sampling designs used by the SVRPSS optimizer
 */
class DesignOptimizer {
	/**
	 * This is the Latin Hypercube Method
	 */
    public static IndividualTableModel LHS(IndividualVector individualVector, int n){
    	RandomEngine randomEngine = SVRPSS_Optimizer.optimizer.randomEngine;	
    	int p = individualVector.size();
    	//To Generate: n individual vectors, a p x n matrix
    	ArrayList<Integer> pool = new ArrayList<Integer>();
		ArrayList<ArrayList<Integer>> columnModel = new ArrayList<ArrayList<Integer>>();
		IndividualTableModel res= new IndividualTableModel(individualVector);
    	for(int outer = 0; outer < p; outer++){
        	ArrayList<Integer> nt = new ArrayList<Integer>();
        	for(int a = 0; a<n; a++)
        		pool.add(a);
        	// For odd n, the middle level (n/2 by integer division, so 7 for n = 15) goes first
        	// and leaves the pool. The remaining levels can then be drawn in pairs.
        	if (!isEven(n)){
        		int remove = (int)Math.ceil(n/2);
        		nt.add(remove);
        		pool.remove(remove);
        	}
        	for(int inner =0; inner < Math.floor(n/2); inner ++){
        		int m = pool.size();
        		// i ranges over the whole pool and j over one half, and j is moved into the half
        		// that does not hold i. For example, with 14 left and i = 3, j falls in 8 to 14.
        		int i = getInteger(1, m, randomEngine.nextDouble());
        		int j = getInteger(1, m/2,randomEngine.nextDouble());
        		if (i <= m / 2)
        			j += m/2;
        		nt.add(pool.get(i - 1));
        		nt.add(pool.get(j - 1));
        		// The higher index is removed first so that the lower index still points at its
        		// chosen element.
        		if(j > i){
        			pool.remove(j-1);
        			pool.remove(i-1);
        		} else {
        			pool.remove(i-1);
        			pool.remove(j-1);
        		}
        	}
    		columnModel.add(nt);
    	}
    	for(int row = 0; row < n; row++){
    		for(int col = 0; col < p; col++){
    			// Level k becomes k/(n-1), so n = 15 gives 0, 1/14, up to 1, and every level
    			// appears exactly once per variable.
    			float normValue = columnModel.get(col).get(row).floatValue() / (n-1);
    			individualVector.get(col).setNormalizedValue(normValue);
    		}
    			res.addRow(individualVector);
    		}
    	return res;
    }
    /**
     * Uniform distribution
     */
    public static IndividualTableModel uniform(IndividualVector individualVector, int n){
    	IndividualTableModel res= new IndividualTableModel(individualVector);
    	int p = individualVector.size();
		RandomEngine randomEngine = SVRPSS_Optimizer.optimizer.randomEngine;	
    	for(int row = 0; row < n; row++){
    		for(int col = 0; col < p; col++){
    			float normValue = randomEngine.nextFloat();
    			individualVector.get(col).setNormalizedValue(normValue);
    		}
    			res.addRow(individualVector);
    		}
    	return res;
    }
    /**For LHS method
     * even or not
     */
    private static boolean isEven(int n){
		return n % 2 == 0;
	}
    /**For LHS method
     * uniform sampling
     */
    private static int getInteger(int min, int max, double val){
    	// Splits [0,1) into max-min+1 equal bins. With min 1 and max 4, a val of 0.6 lands in the
    	// third bin and returns 3, and any val of 0.75 or more falls through to max.
    	int steps = (max - min) + 1;
    	int result = max;
    	double test = 1.0 / steps;
    	for(int i = 0; i < steps - 1; i++){
    		if(val < test * (i+1)){
    			result = min + i;
    			break;
    		}
    	}
    	return result;
    }
}
