/*
 * Supplies the array utilities behind a Pareto search: per-column sort permutations and their
 * inverses (ranks), dominance tests on raw values or ranks, remapping of bit sets of point indices
 * through two permutations, a binary search over a permuted column and a box volume. Sorting,
 * inversion, summing and minimum steps bump the static counter
 * HybridParetoAlgorithm2.preprocessing, and dominance tests bump HybridParetoAlgorithm2.comp, so
 * both accumulate across calls.
 */
package nddv.hybridpareto;

import cern.colt.GenericSorting;
import cern.colt.Swapper;
import nddv.cern.colt.bitvector.BitVector;
import cern.colt.function.IntComparator;
import nddv.cern.colt.function.IntProcedure;

public class helpers {
	
	// returns an array of the *indices* of a sorted version of "in"
	// duplicates are determined by the == and < operations
	public static int[] getPermForSort(double[] in){
		// Sorts a clone so the caller's array keeps its order.
		final double[] fl = in.clone();
		final int length = fl.length;
		final int[] x = new int[length];
		for (int i=0; i<length; i++) x[i]=i;
		
		Swapper swapper = new Swapper() { 
			// Swapping values and indices together keeps fl[k] equal to in[x[k]], which the
			// comparator relies on when it reads fl by position.
			public void swap(int a,int b) {
				double fs = fl[a];
				fl[a] = fl[b];
				fl[b] = fs;
				int is = x[a];
				x[a] = x[b];
				x[b] = is;
			}
		};

		IntComparator comp = new IntComparator() { 
			public int compare(int a,int b) {
				HybridParetoAlgorithm2.preprocessing++;
				return (fl[a]==fl[b] ? 0 : (fl[a]<fl[b] ? -1 : 1));
			}
		};

		GenericSorting.quickSort(0,x.length,comp,swapper);
		// x[k] is the original index of the k-th smallest value, e.g. {3.0,1.0,2.0} gives {1,2,0}.
		return x;
	}

	
	
	// returns an array of the *indices* of a sorted version of "in"
	// duplicates are determined by the == and < operations
	public static int[] getPermForSort(int[] in){
		final int[] fl = in.clone();
		final int length = fl.length;
		final int[] x = new int[length];
		for (int i=0; i<length; i++) x[i]=i;
		
		Swapper swapper = new Swapper() { 
			public void swap(int a,int b) {
				int fs = fl[a];
				fl[a] = fl[b];
				fl[b] = fs;
				int is = x[a];
				x[a] = x[b];
				x[b] = is;
			}
		};

		IntComparator comp = new IntComparator() { 
			public int compare(int a,int b) {
				HybridParetoAlgorithm2.preprocessing++;
				return (fl[a]==fl[b] ? 0 : (fl[a]<fl[b] ? -1 : 1));
			}
		};

		GenericSorting.quickSort(0,x.length,comp,swapper);
		return x;
	}
	
	public static int[] invertPerm(int[] perm){
		int len = perm.length;
		int[] res = new int[len];
		for (int i=0;i<len;i++){
			HybridParetoAlgorithm2.preprocessing++;
			// perm must hold each of 0..len-1 once; the result maps an original index to its rank,
			// e.g. {1,2,0} gives {2,0,1}.
			res[perm[i]] = i;
		}
		return res;
	}
	
	public static int[][] makePermArray(double[][] fl2d){
		int cols = fl2d.length;
		// Input is column-major with at least one column; rows only sizes a row array that
		// getPermForSort then replaces.
		int rows = fl2d[0].length;
		int[][] perm2d = new int[cols][rows];
		for (int i=0;i<cols;i++){
			perm2d[i] = getPermForSort(fl2d[i]);
		}
		return perm2d;
	}
	
	public static int[][] makePermArray(int[][] il2d){
		int cols = il2d.length;
		int rows = il2d[0].length;
		int[][] perm2d = new int[cols][rows];
		for (int i=0;i<cols;i++){
			perm2d[i] = getPermForSort(il2d[i]);
		}
		return perm2d;
	}
	
	public static int[][] invertPermArray(int[][] perm2d){
		int cols = perm2d.length;
		int rows = perm2d[0].length;
		int[][] llh2d = new int[cols][rows];
		for (int i=0;i<cols;i++){
			llh2d[i] = invertPerm(perm2d[i]);
		}
		return llh2d;
	}
	
	
	
	public static boolean firstDomSecond(double[][] dbl2d, int firstIndex, int secondIndex){
		int numCols = dbl2d.length;
		boolean allAtLeastAsGoodAs = true;
		boolean atLeastOneBetter = false;
		HybridParetoAlgorithm2.comp++;
		for (int i=0;i<numCols;i++){
			allAtLeastAsGoodAs &= (dbl2d[i][firstIndex] <= dbl2d[i][secondIndex]);
			atLeastOneBetter |= (dbl2d[i][firstIndex] < dbl2d[i][secondIndex]);
		}
		// Dominance when minimising: no column worse and at least one strictly better, e.g. (1,2)
		// dominates (1,3) while equal points do not; with no columns the result is false.
		return atLeastOneBetter & allAtLeastAsGoodAs;
	}
	
	public static boolean firstDomSecond(int[][] llh2d, int firstIndex, int secondIndex){
		int numCols = llh2d.length;
		boolean ans = true;
		HybridParetoAlgorithm2.comp++;
		for (int i=0;i<numCols;i++){
			// Requires a strict drop in every column, so a single tie rejects dominance; with no
			// columns the result is true.
			ans&=(llh2d[i][firstIndex] < llh2d[i][secondIndex]);
		}
		return ans;
	}
	
	public static int[] sumInt2dData(int[][] llh2d){
		int cols = llh2d.length;
		int rows = llh2d[0].length;
		int[] sum1d = new int[rows];
		for (int i=0;i<rows;i++){
			for (int j=0;j<cols;j++){
				HybridParetoAlgorithm2.preprocessing++;
				// Sums each point across all columns, e.g. its total rank when given the output of
				// invertPermArray.
				sum1d[i]+= llh2d[j][i];
			}
		}
		return sum1d;
	}
	
	// Permutes the bit vector so that the bit which was originally at location "event" = event
	// is transferred to a location "res(p2[p1[event]])" = p2[p1[event]]
	
	public static BitVector permuteBitVector(BitVector bv, int[] perm1, int[] perm2){
		final int[] p1 = perm1;
		final int[] p2 = perm2;
		final int size = bv.size();
		final BitVector res = new BitVector(size);
		IntProcedure ip = new IntProcedure(){
			public boolean apply(int el){
				// Each set bit el moves to p2[p1[el]]; returning true keeps the scan going over
				// the inclusive range 0 to size-1.
				res.set(p2[p1[el]]);
				return true;
			}
		};
		bv.forEachIndexFromToInState(0, size-1, true, ip);
		return res;
	}
	
	public static int[] permuteBitVector(int[] a, int[] p1, int[] p2){  // assume each element is a class of interest on the bitVector in question
		int[] result = new int[a.length];
		
		// instead of permuting the bit vector by its set bits, permute that list of events 
		for (int i=0;i<result.length;i++){
			// Maps a list of set-bit indices rather than a vector, so the cost follows the list
			// length, not the vector size.
			result[i] = p2[p1[a[i]]];
		}
		
		return result;
	}
	
	public static void permuteBitVector(BitVector bvin, int[] perm1, int[] perm2, BitVector bvout){
		final int[] p1 = perm1;
		final int[] p2 = perm2;
		final int size = bvin.size();
		final BitVector res = bvout;
		// Clearing first removes bits left from an earlier use of bvout, which must be large
		// enough for every mapped index.
		res.clear();
		IntProcedure ip = new IntProcedure(){
			public boolean apply(int el){
				res.set(p2[p1[el]]);
				return true;
			}
		};
		bvin.forEachIndexFromToInState(0, size-1, true, ip);
	}
	
	public static int maxInList(int[] intList){
		// An empty list returns Integer.MIN_VALUE; minInList likewise returns Integer.MAX_VALUE.
		int maxValue  = Integer.MIN_VALUE;
		for (int i=0;i<intList.length;i++){
			maxValue = Math.max(intList[i], maxValue);
		}
		return maxValue;
	}
	
	public static int minInList(int[] intList){
		int minValue  = Integer.MAX_VALUE;
		for (int i=0;i<intList.length;i++){
			HybridParetoAlgorithm2.preprocessing++;
			minValue = Math.min(intList[i], minValue);
		}
		return minValue;
	}
	
	public static boolean isSquare(int[][] intArray){
		int numRows = intArray[0].length;
		for (int i=0;i<intArray.length;i++){
			// True when every inner array has the same length as the first.
			if (intArray[i].length!=numRows)
				return false;
		}
		return true;
	}
	
	// binary search for val in data, visited in the ascending order given by perm
	// returns -1 if val is below all values and upper if it is above all values
	public static int locatePosition(double[] data, int[] perm, double val){
		int lower = 0;
		int upper = data.length-1;
		int ptr = (data.length/2)-1;
		
		// quick check -- if val is outside the range of data, return appropriately
		if(data[perm[upper]] <= val)
			return upper;
		if(data[perm[0]] > val)
			return -1;

		// do a simple binary search to find the classification
	
		while (upper - lower > 1){
			// Returns the sorted position whose value is at most val while the next value exceeds
			// it, e.g. sorted {1,3,5,7} with val 4 gives 1 at the first probe.
			if(data[perm[ptr]] <= val)
				if(data[perm[ptr+1]] > val)
					return ptr;
				else
					lower = ptr;
			else // data[perm[ptr]] > val
				upper = ptr;
			ptr = lower + ((upper - lower)/2);
		}
		return lower;
	}
    
    public static double computeVol(double[][] data2d, double[] origin, int pos){
    	double mult = 1;
    	double numCols = data2d.length;
    	for (int i=0;i<numCols;i++)
    		mult *= Math.abs(data2d[i][pos]-origin[i]);
    	return  mult;
    }

}
