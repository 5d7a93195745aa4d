/*
 * Computes the row indices of the Pareto front of column-major double data, where smaller values
 * are better, using divide and conquer. The constructor builds per-column order tables and per-row
 * rank sums. findPareto starts from every position in column 0's order and may first run a
 * single-pass pre-filter. findParetoSub splits by column-0 position and solves both halves, then
 * cullRight removes right-half entries dominated by left-half survivors, moving one column at a
 * time down to a two-column sweep. Index arrays passed between routines are kept ascending, since
 * the splits read their first and last entries as bounds.
 */
package nddv.hybridpareto;

import cern.colt.Timer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nddv.data.operations.BasicQuickSort2;
import nddv.data.operations.BinarySearch;

/**
 * Finds the pareto front
 * 
 * This code assumes that the goodness of a data point is higher the smaller the values of the data are.
 * Currently assuming that data is of type double
 * 
 */
public class HybridParetoAlgorithm2 {
	
	/**
	 * Input values indexed [column][row]; dominance tests pass row indices into it through
	 * helpers.firstDomSecond.
	 */
	private double[][] dbl2d;
	/**
	 * Indexed [column][row]; llh2d[c][perm2d[s][p]] converts position p in column s's order into
	 * the same row's position in column c's order.
	 */
	private int[][] llh2d;

	/**
	 * Indexed [column][position]; the recursive routines work with positions in one column's order
	 * and reach the row through this table.
	 */
	private int[][] perm2d;

	/**
	 * Per-row sum of the llh2d entries across all columns.
	 */
	private int[] llhSum;
	/**
	 * Rows ordered by rank sum, so entry 0 is the row with the smallest sum; the brute-force
	 * routines turn rank-sum positions into rows through it.
	 */
	private int[] llhLinearSortPerm;
	/**
	 * Inverse of llhLinearSortPerm, taking a row to its place in rank-sum order.
	 */
	private int[] llhLinearSortOrdering;
	private double llhMinRatio;
	
	//Breakpoints to change algorithms
	private int FIND_PARETO_BF_BREAKPOINT = 2;
	private int CULL_RIGHT_BF_BREAKPOINT = 2;
	/**
	 * findPareto runs the pre-filter only when llhMinRatio is strictly below this value.
	 */
	private double SINGLE_PASS_RATIO_BREAKPOINT = 0.3;
	
	private int numRows;
	private int numCols;
	/**
	 * Index of the last column; cullRight switches to the two-column sweep when its active column
	 * is one before this.
	 */
	private int topCol;
	
	private int tempInt;
	
	private double timeToProcessData = 0;
	private double timeToFindPareto = 0;
	
	/**
	 * These counters are static, so they are shared by every instance: comp tallies comparisons,
	 * overhead tallies copy and sort work, and recursion tallies calls of findParetoSub and
	 * cullRight.
	 */
	public static long comp = 0;
	public static long overhead = 0;
	public static long preprocessing = 0;
	public static long recursion = 0;
	

	/**
	 * @param data data arranged as data[column][row]
	 * @param defaultSettings true to use the default breakpoints, false to disable the brute force breakpoints
	 * @throws HybridParetoException Throws error if the columns of data are not of equal length.
	 */
	public HybridParetoAlgorithm2(double[][] data, boolean defaultSettings) throws HybridParetoException {
		// Because the counters are static, constructing a second instance clears the totals of the
		// first.
		comp = 0;
		overhead = 0;
		preprocessing = 0;
		recursion = 0;
		
		dbl2d = data;
		perm2d = helpers.makePermArray(dbl2d);
		
		if (!helpers.isSquare(perm2d)) {
			throw new HybridParetoException("Columns in data not of equal length!!!");
		}
		
		numCols = perm2d.length;
		numRows = perm2d[0].length;
		
		llh2d = helpers.invertPermArray(perm2d);
		llhSum = helpers.sumInt2dData(llh2d);
		// With 3 columns and 101 rows the denominator is 300, and a smallest sum of 60 gives 0.2,
		// which is below the default 0.3, so the pre-filter runs. With one row the denominator is
		// zero, and the resulting NaN or infinity never compares below the breakpoint.
		llhMinRatio = (double)helpers.minInList(llhSum) / (double)(numCols * (numRows - 1));
		
		llhLinearSortPerm = helpers.getPermForSort(llhSum);
		llhLinearSortOrdering = helpers.invertPerm(llhLinearSortPerm);
		
		topCol = numCols - 1;
		
		// false sets both brute-force breakpoints to 0, and since no length is below 0 the
		// brute-force branches are then never taken.
		if (defaultSettings == true) {
			resetBreakpoints();
		} else {
			resetBreakpointsNoCull();
		}
	}
	
	/**
	 * Sets the size below which the pareto search switches to brute force
	 * @param parBreak Default depends on the number of columns.
	 * @throws HybridParetoException Throws error if parBreak less than 2
	 */
	public void setParBreak(int parBreak) throws HybridParetoException {
		// findParetoSub returns for lengths 0 to 2 before it reads this value, so a value of 2 or
		// 3 never reaches findParetoBF.
		if (parBreak < 2) {
			throw new HybridParetoException("Input to parBreak less than two");
		}
		
		FIND_PARETO_BF_BREAKPOINT = parBreak;
	}
	
	/***
	 * Sets breakpoint to change algorithm from cullRightBF and innovative version for cullRight
	 * @param cullBreak default depends on the number of columns
	 * @throws HybridParetoException Throws error if cullBreak less than 2
	 */
	public void setCullBreak(int cullBreak) throws HybridParetoException {
		// cullRight reads this only when both sides are non-empty, so their summed length is at
		// least 2, and a value of 2 never selects cullRightBF.
		if (cullBreak < 2 ) {
			throw new HybridParetoException("Input to cullBreak less than two");
		}
		
		CULL_RIGHT_BF_BREAKPOINT = cullBreak;
	}

	/**
	 * Sets the ratio and breakpoint when single Pass Dominating Element is called
	 * @param singlePassBreak  default is 0.3
	 * @throws HybridParetoException Throws error if singlePassBreak isn't between 0 and 1
	 */
	public void setSinglePassBreak(double singlePassBreak) throws HybridParetoException {
		if (singlePassBreak < 0 || singlePassBreak > 1) {
			throw new HybridParetoException("Input to singlePassBreak not between 0 and 1");
		}
		
		SINGLE_PASS_RATIO_BREAKPOINT = singlePassBreak;
	}
	
	public double getTimeToProcessData() { return timeToProcessData; }
	public double getTimeToFindPareto() { return timeToFindPareto; }
	
	/**
	 * Each setter validates its own argument in turn, so an invalid later argument throws after
	 * the earlier ones have already been applied.
	 */
	public void setBreakpoints(int parBreak, int cullBreak, double singlePassBreak) throws HybridParetoException {
		setParBreak(parBreak);
		setCullBreak(cullBreak);
		setSinglePassBreak(singlePassBreak);
	}
	
	/**
	 * The values depend on numCols, so this must run after numCols is set, and it overwrites any
	 * breakpoints set earlier.
	 */
	public void resetBreakpoints() {
		SINGLE_PASS_RATIO_BREAKPOINT = 0.3;
		
		if (numCols <= 3) {
			CULL_RIGHT_BF_BREAKPOINT = 18;
			FIND_PARETO_BF_BREAKPOINT = 13;
		} else if (numCols == 4) {
			CULL_RIGHT_BF_BREAKPOINT = 26;
			FIND_PARETO_BF_BREAKPOINT = 33;
		} else if (numCols == 5 ) {
			CULL_RIGHT_BF_BREAKPOINT = 26;
			FIND_PARETO_BF_BREAKPOINT = 50;
		} else if (numCols >= 6) {
			CULL_RIGHT_BF_BREAKPOINT = 26;
			FIND_PARETO_BF_BREAKPOINT = 55;
		}
	}
	
	public void resetBreakpointsNoCull() {
		FIND_PARETO_BF_BREAKPOINT = 0;
		CULL_RIGHT_BF_BREAKPOINT = 0;
		SINGLE_PASS_RATIO_BREAKPOINT = 0.3;
	}
	
	public int[] findPareto() throws HybridParetoException {
		Timer t = new Timer();
		t.start();
		
		
		if (perm2d.length == 0) { throw new HybridParetoException("No data!"); }
		
		// Every position 0..numRows-1 in column 0's order, in ascending order as findParetoSub
		// requires.
		int[] start = new int[numRows];
		for (int i = 0; i < numRows; i++) { start[i] = i; }
		
		
		// The pre-filter keeps only entries not dominated by the row with the smallest rank sum,
		// which shrinks the input before the recursion starts.
		if (llhMinRatio < SINGLE_PASS_RATIO_BREAKPOINT) { start = singlePassMostDomEl(start, 0); }
		int[] results = findParetoSub(start);
		
		// Map the results back to row indices
		int[] pareto = new int[results.length];
		for (int i = 0; i < results.length; i++) {
			pareto[i] = perm2d[0][results[i]];
		}
		
		// Sort the results
		Arrays.sort(pareto);
		
		timeToFindPareto = t.elapsedTime();
		return pareto;
	}
	
	/**
	 * Of the counters, only comp and overhead are cleared here; the breakpoints return to the
	 * column-based values even if the constructor chose no brute force.
	 */
	public void reset() {
		resetBreakpoints();
		
		timeToProcessData = 0;
		timeToFindPareto = 0;
		
		comp = 0;
		overhead = 0;
	}
	
	
	public void print(int[] ar, String name) {
		System.out.println(name);
		for (int i = 0; i < ar.length; i++) {
			System.out.print(ar[i] + ",");
		}
		System.out.println("");
	}
	
	/**
	 * Builds the values separated by commas, followed by the platform line separator.
	 */
	public String printStr(int[] ar, String name) {
		String str = "";
		for (int i = 0; i < ar.length; i++) {
			str += ar[i] + ",";
		}
		str += System.getProperty("line.separator");
		
		return str;
	}
	
	/*
	 * Main Recursive Routines
	 * 
	 */
	
	/**
	 * The main recursive routine to find the pareto front
	 * Uses only column 0 as the finial sort
	 * 
	 * @param incoming -- position in perm2d[0] of entries to work on
	 * @return -- set of non-dominated entries
	 */
	private int[] findParetoSub(int[] incoming) {
		recursion++;
		
		// With two columns, one sweep in column 0's order over the column 1 values settles the
		// whole set, so no split is made.
		if (numCols == 2) { return findPareto2D(incoming, 0, 1); }
		if (incoming.length < 2) { return incoming; }
		
		// Only the first entry, which comes earlier in column 0's order, is tested as the
		// dominator; if it dominates, the second entry is dropped.
		if (incoming.length == 2) {
			// Special case for 2 elements
			
			int llhIndex1 = perm2d[0][incoming[0]];
			int llhIndex2 = perm2d[0][incoming[1]];
			
			int[] results = new int[]{};
			if (helpers.firstDomSecond(dbl2d, llhIndex1, llhIndex2) == false) { results = incoming; }
			else { results = new int[]{incoming[0]}; }
			return results;
		}
		
		if (incoming.length < FIND_PARETO_BF_BREAKPOINT) {
			int[] pareto = findParetoBF(incoming);
			return pareto;
		}
		
		// incoming is ascending, so these are its smallest and largest positions.
		int bottom = incoming[0];
		int top = incoming[incoming.length - 1];
		
		// Integer division makes Math.floor a no-op. For example, bottom 10 and top 17 give 3 + 10
		// = 13, so positions 10..13 go left and 14..17 go right. Three or more distinct positions
		// always leave both halves non-empty, which ends the recursion.
		int mid = (int) Math.floor((top - bottom) / 2 + bottom);
		
		// left and right side
		ArrayList<Integer> leftArray = new ArrayList<Integer>(incoming.length);
		ArrayList<Integer> rightArray = new ArrayList<Integer>(incoming.length);
		
		// Build up left and right
		for (int i = 0; i < incoming.length; i++) {
			comp++;
			if (incoming[i] <= mid) {
				leftArray.add(incoming[i]);
			} else {
				rightArray.add(incoming[i]);
			}
		}
		
		// Convert to regular array
		int[] left = new int[leftArray.size()];
		int[] right = new int[rightArray.size()];
		
		for (int i=0; i<left.length; i++) { left[i] = leftArray.get(i); }
		for (int i=0; i<right.length; i++) { right[i] = rightArray.get(i); }
		
		overhead += (left.length + right.length);
		// Left entries all come before right entries in column 0's order, so the left survivors
		// are final and only the right survivors need checking against them.
		int[] paretoLeft = findParetoSub(left);
		int[] paretoRight = findParetoSub(right);
		
		// Both fronts become sorted positions in column 1's order, because cullRight compares from
		// column 1 onward.
		int[] pl1 = permutePerm2dBitVector(paretoLeft, 0, 1);
		int[] pr1 = permutePerm2dBitVector(paretoRight, 0, 1);
		
		int activeCol = 1;
		int[] cr1 = cullRight(pl1, pr1, activeCol);
		// The survivors are mapped back to column 0 positions; appending them after paretoLeft
		// keeps the result ascending, since every right position exceeds mid.
		int[] culledRight = permutePerm2dBitVector(cr1, 1, 0);
		
		// combine the two pieces
		int[] result = new int[paretoLeft.length + culledRight.length];
		for (int i=0; i<paretoLeft.length; i++) { result[i] = paretoLeft[i]; }
		for (int i=0; i<culledRight.length; i++) { result[paretoLeft.length + i] = culledRight[i]; }	
		
		comp += result.length;
		return result;
	}
	
	/**
	 * Culls all the elements dominated by left in right in the permuted space
	 * 
	 * @param left -- non-dominated array in the permuted space
	 * @param right -- partially non-dominated array in perm[activecol]
	 * @param ac -- column of permuted space
	 * @return -- right with left culled 
	 */
	private int[] cullRight(int[] left, int[] right, int ac) {
		recursion++;
		
		// On the second-to-last column, the two-column sweep finishes the test, so it takes
		// priority over the empty and brute-force checks.
		if (topCol - ac == 1) { return cullRight2D(left, right, ac, false); }
		// An empty left removes nothing, and an empty right has nothing to remove.
		if (left.length == 0 || right.length == 0) { return right; }
		if ((left.length + right.length) < CULL_RIGHT_BF_BREAKPOINT) { return cullRightBF(left, right, ac); }
		
		
		int leftBottom = left[0];
		int leftTop = left[left.length - 1];
		int rightBottom = right[0];
		int rightTop = right[right.length - 1];
		
		int bottom = Math.min(leftBottom, rightBottom);
		int top = Math.max(leftTop, rightTop);
		comp++; comp++;
		
		// Example: left [2,5,9] and right [3,8,12] give bottom 2, top 12 and mid 7, so leftLow is
		// [2,5], leftHigh [9], rightLow [3] and rightHigh [8,12].
		int mid = (int) Math.floor((top - bottom) / 2 + bottom);
		
		int leftmidIndex = 0;
		// Both arrays are ascending, so the scan stops at the first entry above mid and the count
		// it reaches is the split index.
		for (int i=0; i<left.length; i++) {
			comp++;
			if (left[i] > mid) { break; }
			else { leftmidIndex++; }
		}
		
		int rightmidIndex = 0;
		for (int i=0; i<right.length; i++) {
			comp++;
			if (right[i] > mid) { break; }
			else { rightmidIndex++; }
		}
		
		int[] leftLow = new int[leftmidIndex];
		for (int i=0; i<leftmidIndex; i++) { leftLow[i] = left[i]; }
		
		int[] leftHigh = new int[left.length - leftmidIndex];
		for (int i=0; i<left.length-leftmidIndex; i++) { leftHigh[i] = left[leftmidIndex + i]; }
		
		int[] rightLow = new int[rightmidIndex];
		for (int i=0; i<rightmidIndex; i++) { rightLow[i] = right[i]; }
		
		int[] rightHigh = new int[right.length - rightmidIndex];
		for (int i=0; i<right.length-rightmidIndex; i++) { rightHigh[i] = right[rightmidIndex + i]; }
		
		overhead += (left.length + right.length);
		
		// Each half is culled by the left entries of the same half; rightLow is never tested
		// against leftHigh, which comes later in column ac's order.
		int[] rlc = cullRight(leftLow, rightLow, ac);
		int[] rhc = cullRight(leftHigh, rightHigh, ac);
		//Actual Algorithm to detect whether right high can be dominated by left low
		int[] leftLowPermed = permutePerm2dBitVector(leftLow, ac, ac +1);
		int[] rhcPermed = permutePerm2dBitVector(rhc, ac, ac + 1);
		
		int[] rhccPermed = cullRight(leftLowPermed, rhcPermed, ac + 1);
		
		// Permute back rhc's permed
		rhc = permutePerm2dBitVector(rhccPermed, ac + 1, ac);
		int[] result = new int[rlc.length + rhc.length];
		
		for (int i=0; i<rlc.length; i++) { result[i] = rlc[i]; }
		for (int i=0; i<rhc.length; i++) { result[rlc.length + i] = rhc[i]; }
		
		comp += result.length;
		
		return result;
	}
	
	/*
	 * Routines for 2D
	 */
	
	/**
	 * From a sorted list, finds all non-dominated elements with respect to col1 and col2
	 * Using asc[col1] as first sort and asc[col2] as final sort
	 * 
	 * @param ar -- array of numbers representing the positions of the data points
	 * @return -- a perm array of reordered numbers, non-dominated
	 */
	private int[] findPareto2D(int[] ar, int col1, int col2) {
		int sc = col1;
		int ec = col2;
		
		// ar must be non-empty, because its first entry seeds the threshold.
		List<Integer> paretoList = new ArrayList<Integer>();

		double value = (dbl2d[ec][perm2d[sc][ar[0]]] + 1); // just so that it will take the first one
		
		// Entries arrive in col1's order, and one is kept only if its col2 value is strictly below
		// that of every earlier kept entry. For col2 values 5,3,4,1, the first, second and fourth
		// entries are kept; a tie with the running minimum is dropped.
		for (int i = 0; i < ar.length; i++) {
			double nextValue = dbl2d[ec][perm2d[sc][ar[i]]];
			
			comp++;
			boolean result = (nextValue < value);

			if (result == true) {
				paretoList.add(ar[i]);
				value = nextValue;
			}
		}
		
		int[] results = new int[paretoList.size()];
		for (int i=0; i<paretoList.size(); i++) { results[i] = paretoList.get(i); }
		return results;
	}
	
	/**
	 * Routine for brute force method to find the Pareto Front
	 * @param ar -- positions in perm2d[0] of entries to work on
	 * @return -- non-dominated entries as positions in perm2d[0]
	 */
	private int[] findParetoBF(int[] ar) {
		// Positions in column 0 become positions in rank-sum order. When every row is present, the
		// set of positions is the same in both orders, so the conversion is skipped.
		if (ar.length != numRows) { ar = helpers.permuteBitVector(ar, perm2d[0], llhLinearSortOrdering); }
		
		List<Integer> paretoList = new ArrayList<Integer>();
		List<Integer> dominatedList = new ArrayList<Integer>();
		
		// Each entry is tested as a dominator only against entries after it in the array, and it
		// is kept if no earlier entry has marked it as dominated.
		for (int i=0; i<ar.length; i++) {
			if (!dominatedList.contains(ar[i])) { paretoList.add(ar[i]); }
			
			for (int j=i+1; j<ar.length; j++) {
				int i1 = llhLinearSortPerm[ar[i]];
				int i2 = llhLinearSortPerm[ar[j]];
				
				
				if (helpers.firstDomSecond(dbl2d, i1, i2) == true) {
					dominatedList.add(ar[j]);
				}
			}
		}

		int[] results = new int[paretoList.size()];
		for (int i=0; i<paretoList.size(); i++) { results[i] = paretoList.get(i); }
		
		// The results are mapped back from rank-sum positions to column 0 positions.
		results = helpers.permuteBitVector(results, llhLinearSortPerm, llh2d[0]);
		return results;
	}

	private int[] cullRight2D(int[] left, int[] right, int ac, boolean debug) {
		// special case for only one entry when going down a bifurcation tree
		if ((left.length + right.length) == 1) { return right; }
		
		// rf holds right's positions in column ac+1, sorted, so the markers below can be tested
		// for membership by binary search.
		int[] rf = permutePerm2dBitVector(right, ac, ac+1);
		
		// combine left and right
		int[] merged = new int[left.length + right.length];
		for (int i=0; i<left.length; i++) { merged[i] = left[i]; }
		for (int i=0; i<right.length; i++) { merged[left.length + i] = right[i]; }
		
		//sort merged list using ac
		BasicQuickSort2 sort = new BasicQuickSort2(merged);
		overhead += sort.getComparisons();
		
		List<Integer> culled = new ArrayList<Integer>(left.length + right.length);
		
		// The sweep visits the merged entries in column ac's order. value is the lowest column
		// ac+1 value among the left entries seen so far, and marker is that entry's position in
		// column ac+1.
		int sc = ac;
		int ec = ac + 1;
		tempInt = numRows;
		// marker starts at the row that is first in column ac overall, while value starts at
		// Double.MAX_VALUE, so any entry passes add until a left entry sets the threshold.
		int marker = llh2d[ec][perm2d[sc][0]];
		double value = Double.MAX_VALUE;
		
		int nextMarker = llh2d[ec][perm2d[sc][1]];
		double nextValue = dbl2d[ec][perm2d[sc][0]];
		
		boolean add = false;
		boolean add2 = false;
		boolean add3 = false;
		
		for (int i=0; i<merged.length; i++) {
			nextMarker = llh2d[ec][perm2d[sc][merged[i]]];
			nextValue = dbl2d[ec][perm2d[sc][merged[i]]];
			
			comp++;
			add = (nextValue < value);
			
			// rf is sorted, so a binary search is used
			comp++; add2 = (BinarySearch.getInd(rf, marker) != -1);
			
			comp++; add3 = (BinarySearch.getInd(rf, nextMarker) != -1);

			// Updates never take a right entry as the marker, so add2 can only hold while marker
			// is still its starting row. Until then, every entry is kept.
			if ((add || add2) && culled.contains(merged[i]) == false) {
				culled.add(merged[i]);
			}
				
			//Do not replace if this will cause internal domination
			if ((add == true) && (add3 == false)) {
				marker = nextMarker;
				value = nextValue;
			}
		}
		
		//Cull left
		for (int i=0; i<left.length; i++) {
			// Left entries can enter culled during the sweep, and removing them here leaves only
			// right entries in the result.
			if (culled.contains(left[i]) == true) { culled.remove(new Integer(left[i])); }
			comp++;
		}
		
		int[] retArray = new int[culled.size()];
		for (int i=0; i<culled.size(); i++) {
			retArray[i] = culled.get(i);
		}

		//Sort the culled array and return
		BasicQuickSort2 sorta = new BasicQuickSort2(retArray);
		overhead += sorta.getComparisons();
		return retArray;
	}
	
	/*
	 * Utility Routines
	 */
	private int[] permutePerm2dBitVector(int[] incoming, int startCol, int endCol) {
		int sc = startCol;
		int ec = endCol;
		
		int[] permArray = new int[incoming.length];
		// With a single column there is no other order to map to, so the input is returned
		// unchanged after a message is printed.
		if (llh2d.length > 1) 
		{
			for (int i=0; i<permArray.length; i++) {
				// Example: if perm2d[0][3] is row 8 and llh2d[1][8] is 5, position 3 in column 0
				// becomes position 5 in column 1.
				permArray[i] = llh2d[ec][perm2d[sc][incoming[i]]];
			}
			
			comp += permArray.length;
		
			// The result is sorted ascending, because the callers' midpoint splits rely on it.
			BasicQuickSort2 sort = new BasicQuickSort2(permArray);
			overhead += sort.getComparisons();
			return permArray;
		}
		System.out.println("HybridParetoAlgorithm : Case where llh2d length = 1");
		return incoming;
	}
	
	private int[] cullRightBF(int[] left, int[] right, int ac) {
		// Positions in column ac become positions in rank-sum order, so that llhLinearSortPerm can
		// turn them into rows for firstDomSecond.
		int[] lp = helpers.permuteBitVector(left, perm2d[ac], llhLinearSortOrdering);
		int[] rp = helpers.permuteBitVector(right, perm2d[ac], llhLinearSortOrdering);
		
		ArrayList<Integer> pareto = new ArrayList<Integer>(left.length + right.length);
		ArrayList<Integer> dominated = new ArrayList<Integer>(left.length + right.length);
		
		// A right entry is skipped once any left entry dominates it and is kept only if none does.
		// cullRight calls this only with both arrays non-empty, so every right entry is tested
		// against at least one left entry.
		for (int i=0; i<lp.length; i++) {
			for (int j=0; j<rp.length; j++) {
				if (dominated.contains(rp[j]) == true) { continue; }
				
				int i1 = llhLinearSortPerm[lp[i]];
				int i2 = llhLinearSortPerm[rp[j]];
				
				if (helpers.firstDomSecond(dbl2d, i1, i2) == false) { if (pareto.contains(rp[j]) == false) { pareto.add(rp[j]); } }
				else { dominated.add(rp[j]); pareto.remove(new Integer(rp[j])); }
			}
		}
		
		//Convert arraylist to regular array
		int[] paretoRet = new int[pareto.size()];
		for (int i=0; i<pareto.size(); i++) { paretoRet[i] = pareto.get(i); }
		
		//sort the returned array
		BasicQuickSort2 sorta = new BasicQuickSort2(paretoRet);
		overhead+= sorta.getComparisons();
		
		// Permute the returned array
		return helpers.permuteBitVector(paretoRet, llhLinearSortPerm, llh2d[ac]);
	}

	private int[] singlePassMostDomEl(int[] ar, int ac) {
		List<Integer> notDominted = new ArrayList<Integer>(ar.length);
		
		// best is the row with the smallest rank sum, expressed as a position in column ac's
		// order; it is kept unconditionally. For example, if it dominates 70 of the other 99
		// entries, 30 remain, itself included.
		int best = llh2d[ac][llhLinearSortPerm[0]];
		notDominted.add(best);
		
		// The only caller passes every position, so best is always among the entries of ar.
		for (int i=0; i< ar.length; i++) {
			if (ar[i] == best) { continue; }
			
			int i1 = perm2d[ac][best];
			int i2 = perm2d[ac][ar[i]];
			if (helpers.firstDomSecond(dbl2d, i1, i2) == false) { notDominted.add(ar[i]); }
		}
		int[] results = new int[notDominted.size()];
		for (int i=0; i<notDominted.size(); i++) { results[i] = notDominted.get(i); }

		//Sort results
		BasicQuickSort2 sorta = new BasicQuickSort2(results);
		overhead += sorta.getComparisons();
		return results;
	}
	
	/*
	 * Test Harness
	 */

	 public static void main(String[] args) {
		 // Example of the genDataConcave function
		 double[][] data = dataGen.genDataConcave(10000, 1, 15, 0.1, 0);
		 
		 try {
			 // Runs the algorithm on generated data and prints the front with the counters. It
			 // then times HybridParetoAlgorithm on the same data and prints that front for
			 // comparison.
			 HybridParetoAlgorithm2 hybrid = new HybridParetoAlgorithm2(data, true);
			 int[] array = hybrid.findPareto();
			 hybrid.print(array, "a " + array.length + " comparisons:" + HybridParetoAlgorithm2.comp + " , overhead:" + HybridParetoAlgorithm2.overhead);
			 
			 long startTime = System.currentTimeMillis();
			 HybridParetoAlgorithm pareto = new HybridParetoAlgorithm(data);
			 int[] arrayR = pareto.findPareto().toArray();
			 long endTime = System.currentTimeMillis();
			 System.out.println("" + (endTime-startTime));
			 hybrid.print(arrayR, "b " + arrayR.length);
		 } catch (Exception e) {
			 e.printStackTrace();
		 }
		 
		 
	 }
	
}
