/*
 * Finds the points of a column-wise dataset that no other point dominates, treating every column
 * as minimized, and can also peel the data into successive fronts. The constructor builds a
 * position-to-row map for each column (perm2d) and its inverse (llh2d), plus a linear ordering of
 * rows taken from llhSum. Every later step works on BitVectors whose bit indices are positions in
 * one column's ordering, and it moves sets between orderings with these maps. findParetoSub splits
 * the set in column-0 order, recurses, and merges by culling the right half against the left with
 * cullRight. cullRight recurses column by column until either a two-column sweep or a brute-force
 * check takes over. The breakpoint fields choose when the brute-force paths and a single culling
 * pass are used, and the shared fields bv and tempInt make results depend on earlier calls and on
 * reset().
 */
package nddv.hybridpareto;

import cern.colt.Timer;

import java.util.Vector;

import nddv.cern.colt.bitvector.BitVector;
import nddv.cern.colt.function.IntProcedure;

/**
 * Chooses the Pareto efficient points from a dataset given as columns of values.
 * Instances are not thread-safe.
 */
public class HybridParetoAlgorithm {

    /**
     * Holds the caller's array itself, indexed [column][row], so later changes the caller makes to
     * it show up in searches.
     */
    private double[][] dbl2d;
    /**
     * llh2d[c][row] gives the position of a row in column c's ordering; it is the inverse of
     * perm2d.
     */
    private int[][] llh2d;
    /**
     * perm2d[c][pos] gives the row at position pos of column c's ordering; with llh2d it converts
     * a bit index from one column's ordering into another's.
     */
    private int[][] perm2d;
    /**
     * Per-row values computed from llh2d; the linear sort order used by the brute-force checks and
     * by the single pass is built from them.
     */
    private int[] llhSum;
    /**
     * Maps a position in the linear sort order to a row index.
     */
    private int[] llhLinearSortPerm;
    /**
     * Inverse of llhLinearSortPerm: maps a row index to its position in the linear sort order.
     */
    private int[] llhLinearSortOrdering;
    /**
     * Smallest llhSum entry divided by numCols*(numRows-1); findPareto compares it with
     * SINGLE_PASS_RATIO_BREAKPOINT.
     */
    private double llhMinRatio;

    /**
     * findParetoSub switches to findParetoBF when fewer points than this remain; the setter keeps
     * it at 2 or more.
     */
    private int FIND_PARETO_BF_BREAKPOINT = 2;
    /**
     * cullRight switches to cullRightBF when left and right together hold fewer points than this.
     */
    private int CULL_RIGHT_BF_BREAKPOINT = 2;
    /**
     * When llhMinRatio is below this value, findPareto first runs singlePassMostDomEl.
     */
    private double SINGLE_PASS_RATIO_BREAKPOINT = 0.3;

    /**
     * The current search set in column-0 ordering; it starts all true, findPareto may narrow it in
     * place, and it stays narrowed until reset() refills it.
     */
    private BitVector bv;
    private int numRows;
    private int numCols;
    /**
     * Index of the last column; cullRight hands over to the two-column sweep when the active
     * column is one below it.
     */
    private int topCol;
    /**
     * Scratch slot through which the outer procedures in findParetoBF and cullRightBF pass the
     * current index to their inner procedures; every search on the instance shares it.
     */
    private int tempInt;

    private double timeToProcessData = 0D;
    private double timeToFindPareto = 0D;

    /**
     * Accepts the dataset to search through.
     *
     * @param data The dataset you want to search through for the set of efficient points.  Note in the
     * field that all dimensions are to be minimized.
     *
     * @throws HybridParetoException if the columns in the data are not of equal length.
     */
    public HybridParetoAlgorithm(double[][] data)
            throws HybridParetoException {

        Timer t = new Timer();
        t.start();

        dbl2d = data;

        // define perm2d
        perm2d = helpers.makePermArray(dbl2d);

        // numRows is read from column 0 below, so the columns must agree before anything else is
        // derived.
        if (!helpers.isSquare(perm2d)) {
            throw new HybridParetoException("Columns in data not of equal length!!!");
        }

        numCols = perm2d.length;
        numRows = perm2d[0].length;

        // process data
        llh2d = helpers.invertPermArray(perm2d);
        llhSum = helpers.sumInt2dData(llh2d);
        // Example: with 3 columns and 11 rows the denominator is 3*10=30, so a smallest sum of 6
        // gives 0.2, which is below the default 0.3, and findPareto runs the single pass. With one
        // row the denominator is zero and the double result is Infinity or NaN, which never passes
        // the < test.
        llhMinRatio = ((double) helpers.minInList(llhSum)) / (numCols * (numRows - 1));
        llhLinearSortPerm = helpers.getPermForSort(llhSum);
        llhLinearSortOrdering = helpers.invertPerm(llhLinearSortPerm);

        topCol = numCols - 1;
        bv = new BitVector(numRows);
        // One bit per row, all set, so the first search covers every point.
        bv.replaceFromToWith(0, bv.size() - 1, true);

        // set breakpoints
        resetBreakpoints();

        timeToProcessData = t.elapsedTime();

    }

    /**
     *
     * @param parBreak The crossover point to switch from findParetoSub to findParetoBF.
     * @throws HybridParetoException if parBreak is less than two
     */
    public void setParBreak(int parBreak) throws HybridParetoException {
        if (parBreak < 2) {
            throw new HybridParetoException("Input to parBreak less than two");
        }

        FIND_PARETO_BF_BREAKPOINT = parBreak;
    }

    /**
     *
     * @param cullBreak The crossover point to switch from cullRight to cullRightBF.
     * @throws HybridParetoException if cullBreak is less than two
     */
    public void setCullBreak(int cullBreak) throws HybridParetoException {
        if (cullBreak < 2) {
            throw new HybridParetoException("Input to cullBreak less than two");
        }

        CULL_RIGHT_BF_BREAKPOINT = cullBreak;
    }

    /**
     *
     * @param singlePassBreak The ratio below which a single culling pass is made before the search.
     * @throws HybridParetoException if singlePassBreak is not between 0 and 1
     */
    public void setSinglePassBreak(double singlePassBreak) throws HybridParetoException{
        if ((singlePassBreak < 0D) || (singlePassBreak > 1D)) {
            throw new HybridParetoException("Input to singlePassBreak not between 0 and 1");
        }

        SINGLE_PASS_RATIO_BREAKPOINT = singlePassBreak;
    }

    /**
     *
     * @return the time taken to process the input data
     */
    public double getTimeToProcessData() {
        return timeToProcessData;
    }

    /**
     *
     * @return the time taken by the last run to find the pareto efficient points
     */
    public double getTimeToFindPareto() {
        return timeToFindPareto;
    }

    /**
     * This method allows hand selection of the breakpoints.  It can also be accessed via the individual
     * setter methods.
     *
     * @param parBreak The crossover point to switch from findParetoSub to findParetoBF.
     * @param cullBreak The crossover point to switch from cullRight to cullRightBF.
     * @param singlePassBreak The ratio below which a single pass through the data is made first
     * to cull out non-efficient points.
     */
    public void setBreakpoints(int parBreak, int cullBreak, double singlePassBreak)
            throws HybridParetoException {

        // The setters run in turn, so if cullBreak is rejected, the new parBreak has already been
        // applied.
        setParBreak(parBreak);
        setCullBreak(cullBreak);
        setSinglePassBreak(singlePassBreak);
    }

    /**
     * Resets the breakpoints to hard-wired values chosen by the number of columns in the input dataset.
     */
    public void resetBreakpoints() {

        SINGLE_PASS_RATIO_BREAKPOINT = 0.3;

        // Column counts below 4 share one pair. For 4 columns or more than 7 columns, both int
        // breakpoints are left as they are: the initial 2, or whatever a setter last stored.
        if (numCols < 4) {
            CULL_RIGHT_BF_BREAKPOINT = 18;
            FIND_PARETO_BF_BREAKPOINT = 13;
        }
        else if (numCols == 5) {
            CULL_RIGHT_BF_BREAKPOINT = 26;
            FIND_PARETO_BF_BREAKPOINT = 33;
        }
        else if (numCols == 6) {
            CULL_RIGHT_BF_BREAKPOINT = 26;
            FIND_PARETO_BF_BREAKPOINT = 50;
        }
        else if (numCols == 7) {
            CULL_RIGHT_BF_BREAKPOINT = 26;
            FIND_PARETO_BF_BREAKPOINT = 55;
        }
    }

    /**
     * This is the method that actually searches through the input data and retrieves the list of indices
     * as a BitVector for the efficient points from the input data.  It returns a single BitVector for
     * the first efficient front only.
     *
     * @return BitVector - a BitVector which will count true for each index in the efficient set.
     * @throws HybridParetoException if there is no data
     */
    public BitVector findPareto() throws HybridParetoException {

        Timer t = new Timer();
        t.start();

        if (perm2d.length == 0) {
            throw new HybridParetoException("No data!");
        }

        // The pass narrows bv itself, so the removed points stay out of later searches until
        // reset().
        if (llhMinRatio < SINGLE_PASS_RATIO_BREAKPOINT) {
            bv = singlePassMostDomEl(bv, 0);
        }

        // The bits of results are column-0 positions, not row indices.
        BitVector results = findParetoSub(bv);

        int size = results.size();

        BitVector llhResults = new BitVector(size);

        final BitVector llhResults2 = llhResults;

        IntProcedure ip = new IntProcedure() {

            public boolean apply(int el) {
                // perm2d[0][el] turns a column-0 position into its row index, so the returned
                // vector is indexed by row, like the input data.
                llhResults2.set(perm2d[0][el]);
                return true;
            }
        };

        results.forEachIndexFromToInState(0, size - 1, true, ip);

        timeToFindPareto = t.elapsedTime();

        return llhResults;

    }

    /**
     * This is the method that actually retrieves the lists of indices as BitVector for each efficient
     * front from the input data.
     *
     * @return BitVector[] - a BitVector[] where each element is a list of indices for each efficient
     * front.  Returned BitVector array is sorted from most efficient front at index 0 down to most
     * dominated.
     * @throws HybridParetoException if there is no data
     */
    public BitVector[] findParetoFronts() throws HybridParetoException {

        Timer t = new Timer();
        t.start();

        final int size = bv.size();

        if (perm2d.length == 0) {
            throw new HybridParetoException("Need to set data first!");
        }

        Vector<BitVector> resultVector = new Vector<BitVector>();

        // Unlike findPareto, no single pass is made here; the search starts from bv as it stands,
        // including any narrowing an earlier findPareto left behind.
        BitVector front = findParetoSub(bv.copy());
        resultVector.addElement(front);

        // The fronts are removed from a copy, so bv keeps its bits.
        BitVector remainder = bv.copy();

        remainder.andNot(front);


        // Each pass takes the efficient points of what is left as the next front and removes them
        // from the remainder.
        while (remainder.cardinality() > 0) {
            front = findParetoSub(remainder.copy());
            resultVector.addElement(front);
            remainder.andNot(front);
        }

        int numFronts = resultVector.size();

        BitVector[] llhResults = new BitVector[numFronts];

        // One scratch vector is reused for every front: it is cleared, filled through ip with row
        // indices, and then copied into the result array.
        final BitVector llhPlaceholder = new BitVector(size);

        for (int i = 0; i < llhResults.length; i++) {
            llhResults[i] = new BitVector(size);
        }

        IntProcedure ip = new IntProcedure() {

            public boolean apply(int el) {
                llhPlaceholder.set(perm2d[0][el]);
                return true;
            }
        };

        for (int i = 0; i < llhResults.length; i++) {
            llhPlaceholder.clear();
            resultVector.elementAt(i).forEachIndexFromToInState(0, size - 1, true, ip);
            // The copy is needed because the placeholder is cleared for the next front.
            llhResults[i] = llhPlaceholder.copy();
        }

        timeToFindPareto = t.elapsedTime();
        
        return llhResults;

    }

    /**
     * Marks all points for searching again, resets the breakpoints and clears the timings.
     */
    public void reset() {
        bv.replaceFromToWith(0, bv.size() - 1, true);
        resetBreakpoints();
        // The processed arrays are kept and not rebuilt, yet their recorded time is zeroed.
        timeToProcessData = 0D;
        timeToFindPareto = 0D;
    }

    // counts merge steps in findParetoSub
    private static int ccc = 0;

    /**
     * Recursively searches for the efficient subset of entries in dbl2d.  Returns a BitVector where each true value
     * represents an index point which is efficient.
     * <p>The points are split into two halves, each half is searched recursively, and the points of the
     * right half that are dominated by points of the left half are then culled with cullRight.
     *
     * @param bs A BitVector with the indices to be included in the search set to true, the others to false.
     * It may be changed and returned as the result.
     * @return BitVector
     *
     */
    private BitVector findParetoSub(BitVector bs) {

        // variable decs
        int numPoints = bs.cardinality();
        int size = bs.size();

        // With two columns a single sweep yields the whole answer, so no splitting is done.
        if (numCols == 2) {
            return findPareto2D(bs, 0, 1);
        }

        // Zero or one point is already efficient; bs itself is returned, not a copy.
        if (numPoints < 2) {
            return bs;
        }

        // two points: drop the second if the first dominates it
        if (numPoints == 2) {
            // index1 comes before index2 in column-0 order, and only index1 is tried as the
            // dominator; bs is changed in place and returned.
            int index1 = bs.indexOfFromTo(0, size - 1, true);
            int index2 = bs.indexOfFromTo(index1 + 1, size - 1, true);
            int llhIndex1 = perm2d[0][index1];
            int llhIndex2 = perm2d[0][index2];
            bs.put(index2, !helpers.firstDomSecond(dbl2d, llhIndex1, llhIndex2));
            return bs;
        }

        // Part 1 -- few points: brute force
        if (numPoints < FIND_PARETO_BF_BREAKPOINT) {
            BitVector pareto =  findParetoBF(bs);
            return pareto;
        }



        // Part 2 -- split in halves and search each one
        int bottom = bs.indexOfFromTo(0, size - 1, true);
        int top = bs.getLastIndex(true);
        // The integer division already floors. Example: bottom 3 and top 10 give 7/2+3 = 6, so
        // positions 3..6 go left and 7..10 go right. Because bottom <= mid < top, each half gets
        // at least one point and every recursion works on fewer points.
        int mid = (int) Math.floor((top - bottom) / 2 + bottom);

        BitVector left = new BitVector(size);
        BitVector right = new BitVector(size);
        left.replaceFromToWith(0, mid, true);
        right.replaceFromToWith(mid + 1, size - 1, true);
        // The position ranges are masked with bs, so each half keeps only points of the search
        // set.
        left.and(bs);
        right.and(bs);

        BitVector paretoLeft = findParetoSub(left);
        BitVector paretoRight = findParetoSub(right);

        // Part 3 -- cull the right half against the left half
        ccc++;

        // Both halves move into column-1 ordering because every left point already precedes every
        // right point in column 0, and cullRight starts from the next column.
        BitVector pl1 = permutePerm2dBitVector(paretoLeft, 0, 1);

        BitVector pr1 = permutePerm2dBitVector(paretoRight, 0, 1);

        int activeCol = 1;

        BitVector cr1 = cullRight(pl1, pr1, activeCol, (ccc == 126));

        // The survivors return to column-0 ordering before joining the left result; the merge
        // never removes a left point.
        BitVector culledRight =
                permutePerm2dBitVector(cr1, 1, 0);
        paretoLeft.or(culledRight);

        // end part 3

        return paretoLeft;
    }

    /**
     * Removes from right the points which are dominated by points in left, working in the ordering of
     * the active column.
     *
     * @param left the points that may dominate
     * @param right the points to be culled
     * @param ac the active column
     * @return the points of right that remain
     */
    private BitVector cullRight(BitVector left, BitVector right, int ac, boolean debug) {

        //variable decs
        int ln = left.cardinality();
        int rn = right.cardinality();
        int size = left.size();
        tempInt = 0;

        // When ac is the second-to-last column, only columns ac and ac+1 remain to compare, so the
        // sweep in cullRight2D decides; this check runs even before the empty check.
        if (topCol - ac == 1) {
            return cullRight2D(left, right, ac);
        }

        // easy check
        if ((ln == 0) || (rn == 0)) {
            // With no left points nothing can cull; with no right points nothing is left to cull.
            // right itself is returned.
            return right;
        }
        // small enough for the brute force check
        if ((ln + rn) < CULL_RIGHT_BF_BREAKPOINT) {
            BitVector cr = cullRightBF(left, right, ac);

            return cr;
        }
        


        // Both the left and right segments have too much data, so split them
        // and work recursively.

        // get the split
        int leftBottom = left.indexOfFromTo(0, size - 1, true);
        int rightBottom = right.indexOfFromTo(0, size - 1, true);
        int leftTop = left.getLastIndex(true);
        int rightTop = right.getLastIndex(true);
        // Both sets are split at one mid taken over their joint span in column ac's ordering. left
        // and right are disjoint and both nonempty here, so bottom < top and each recursion sees
        // fewer points.
        int bottom = Math.min(leftBottom, rightBottom);
        int top = Math.max(leftTop, rightTop);
        int mid = (int) Math.floor((top - bottom) / 2 + bottom);

        // do the splits and run recurisvely down
        BitVector leftLow = new BitVector(size);
        BitVector leftHigh = new BitVector(size);
        BitVector rightLow = new BitVector(size);
        BitVector rightHigh = new BitVector(size);

        leftLow.replaceFromToWith(0, mid, true);
        leftHigh.replaceFromToWith(mid + 1, size - 1, true);
        rightLow.replaceFromToWith(0, mid, true);
        rightHigh.replaceFromToWith(mid + 1, size - 1, true);

        leftLow.and(left);
        leftHigh.and(left);
        rightLow.and(right);
        rightHigh.and(right);

        //     recursively call cullRight back up.  the active
        //     column remains the same.
        BitVector rlc = cullRight(leftLow, rightLow, ac, false);

        // Points on the same side of mid are compared in the same active column.
        BitVector rhc = cullRight(leftHigh, rightHigh, ac, false);

        // the low left half is then checked against the culled high right half
        // in the ordering of the next column

        BitVector newLeftLow = permutePerm2dBitVector(leftLow, ac, ac + 1);
        // Only the survivors in rhc go on, not all of rightHigh, so a point already culled is not
        // checked again.
        BitVector newRightHigh = permutePerm2dBitVector(rhc, ac, ac + 1);

        // leftLow already precedes rightHigh in column ac, so this check moves to column ac+1.
        // leftHigh is never compared with rightLow, because every leftHigh point lies after every
        // rightLow point in column ac's ordering.
        BitVector rhccc = cullRight(newLeftLow, newRightHigh, ac + 1, false);

        // The survivors return to column ac's ordering so that they can be ORed with rlc.
        rhc = permutePerm2dBitVector(rhccc, ac + 1, ac);
        
        // collect results
        rlc.or(rhc);

        // The result holds right points only; left is never part of it.
        return rlc;

    }

        /**
         * cullRight for the last two columns, done in a single pass over the merged points.
         *
         * @param left the points that may dominate
         * @param right the points to be culled
         * @param ac the active column
         * @return the points of right that remain
         */
    private BitVector cullRight2D(BitVector left, BitVector right, int ac) {


        // rf lets the sweep ask, by column ac+1 position, whether a point belongs to right.
        final BitVector rf = permutePerm2dBitVector(right, ac, ac + 1);

        int size = left.size();

        final BitVector merged = new BitVector(size);
        final BitVector cr = new BitVector(size);

        int sc = ac;
        int ec = ac + 1;

        // merged holds both sets in column ac order, so the sweep meets each point after every
        // point that precedes it in that column.
        merged.or(left);
        merged.or(right);

        tempInt = numRows;

        IntProcedure ip = new IntProcedure() {

            // marker starts at the column ac+1 position of the point at position 0, and value
            // starts at Double.MAX_VALUE; after that, only left points replace them.
            int marker = llh2d[ec][perm2d[sc][0]];
            double value = Double.MAX_VALUE;
            int nextMarker = llh2d[ec][perm2d[sc][1]];
            double nextValue = dbl2d[ec][perm2d[sc][0]];

            public boolean apply(int el) {

                nextMarker = llh2d[ec][perm2d[sc][el]];
                nextValue = dbl2d[ec][perm2d[sc][el]];

                // Example: points arrive in the order L5, R7, L3, R4, R2, by their column ac+1
                // values. value goes MAX, 5, 3; R7 (7<5 false) and R4 (4<3 false) are dropped, and
                // R2 (2<3) is kept. Ties are dropped because the test is strict. The
                // rf.get(marker) term can be true only while marker still holds its starting point
                // and that point is in right.
                cr.put(el, (nextValue < value) || rf.get(marker));

                // Only left points lower the running minimum, since right points never cull each
                // other here.
                if ((nextValue < value) && !rf.get(nextMarker)) {
                    marker = nextMarker;
                    value = nextValue;
                }

                return true;
            }

        };


        merged.forEachIndexFromToInState(0, size - 1, true, ip);
        // Left points were written during the sweep too; this drops them.
        cr.and(right);

        return cr;

    }

    /**
     * Given an incoming BitVector, this method permutes its indices from the ordering of
     * startCol into the ordering of endCol.
     *
     * @param bs  the BitVector to be permuted
     * @param startCol the starting column for the permuting - usually the active column
     * @param endCol the ending column for th permuting - usually either active column + or - 1
     * @return the new BitVector reordered
     */
    private BitVector permutePerm2dBitVector(BitVector bs, int startCol, int endCol) {

        final int sc = startCol;
        final int ec = endCol;
        int size = bs.size();

        final BitVector res = new BitVector(size);

        // With one column there is no other ordering to move into, so a message is printed and an
        // empty vector is returned.
        if (llh2d.length > 1) {

            IntProcedure ip = new IntProcedure() {
                            public boolean apply(int el) {
                                            try
            {
                // Example: if position 4 of column sc holds row 9, and row 9 sits at position 2 of
                // column ec, then bit 4 becomes bit 2.
                res.set(llh2d[ec][perm2d[sc][el]]);
                return true;
            }
            catch (Exception e)
            {
                        // A failing element is skipped and the walk goes on, so its bit is missing
                        // from the result.
                        e.printStackTrace();
                return true;
                        }
            }};

            bs.forEachIndexFromToInState(0, size - 1, true, ip);
        }
        else {
            System.out.println("HybridParetoAlgorithm : Case where llh2d length = 1");
        }

        return res;

    }

    /**
     * Essentially a minor variant of the main findPareto method, except it does its job on a
     * 2D basis.
     *
     * @param bv the points to search
     * @param col1 the column whose ordering is walked
     * @param col2 the column whose values are compared
     * @return the efficient points
     */
    private BitVector findPareto2D(final BitVector bv, int col1, int col2) {

        int size = bv.size();

        final int sc = col1;
        final int ec = col2;

        final BitVector bvf = bv;

        final BitVector res = new BitVector(size);

        tempInt = numRows;

        IntProcedure ip = new IntProcedure() {

            // The running minimum starts above every finite col2 value, so the first row of bv
            // met in col1 order is kept.
            double value = Double.POSITIVE_INFINITY;
            double nextValue = dbl2d[ec][perm2d[sc][0]];

            public boolean apply(int el) {

                nextValue = dbl2d[ec][perm2d[sc][el]];

                // Example: col2 values met in col1 order of 4, 6, 2, 3, 1 keep 4, 2 and 1; a value
                // equal to the running minimum is dropped because the test is strict.
                boolean result = nextValue < value;

                res.put(el, result);

                if (result) {
                    value = nextValue;
                }

                return true;
            }
        };

        bvf.forEachIndexFromToInState(0, size - 1, true, ip);

        // The result is in col1 ordering, with no bits outside bv; bv itself is left unchanged.
        return res;

    }

    /**
     * Brute force search for efficient points, used by findParetoSub below
     * FIND_PARETO_BF_BREAKPOINT points.
     *
     * @param bv the points to search
     * @return the efficient points
     */
    private BitVector findParetoBF(final BitVector bv) {
        int size = bv.size();

        final BitVector bvls;
        
        // A vector with every bit set looks the same in any ordering, so a copy stands in for the
        // move into linear sort order.
        if (size != bv.cardinality()) {
            bvls = helpers.permuteBitVector(bv, perm2d[0], llhLinearSortOrdering);
        }
        else {
            bvls = bv.copy();
        }

        IntProcedure innerLoop = new IntProcedure() {

            int i1;
            int i2;
            boolean dom;

            public boolean apply(int elInner) {
                // tempInt holds the outer position; both positions are turned into row indices for
                // firstDomSecond.
                i1 = llhLinearSortPerm[tempInt];
                i2 = llhLinearSortPerm[elInner];
                dom = helpers.firstDomSecond(dbl2d, i1, i2);
                // The inner walk only visits set bits, so putting true keeps a point and putting
                // false removes it.
                bvls.put(elInner, !dom);
                return true;
            }
        };

        IntProcedure outerLoop =
                new IntProcedure() {

                    public boolean apply(int el) {

                        tempInt = el;


                        // Only points at el and after it in linear order are tested, so a point
                        // can be removed only by one at or before it in that order.
                        bvls.forEachIndexFromToInState(el, size - 1, true, innerLoop);

                        // Returning false ends the outer walk once el reaches size-2. Example:
                        // with size 10 the walk stops after el = 8, whose inner pass still runs.
                        return (el + 1 < size - 1);
                    }
                };

        bvls.forEachIndexFromToInState(0, size - 1, true, outerLoop);

        // The bit vector is in linear sort order here and is permuted
        // back to the llh2d index.

        return helpers.permuteBitVector(bvls, llhLinearSortPerm, llh2d[0]);


    }

    /**
     * Variant of cullRight which performs the check in a method based on the Brute Force check
     * from findParetoBF.  It is used below CULL_RIGHT_BF_BREAKPOINT points.
     *
     * @param left the points that may dominate
     * @param right the points to be culled
     * @param ac the active column
     * @return the points of right that remain
     */
    private BitVector cullRightBF(final BitVector left, BitVector right, final int ac) {

        int size = left.size();

        // Both sets move from column ac's ordering into linear sort order, so the walks below use
        // the same order as findParetoBF.
        final BitVector lp = helpers.permuteBitVector(left, perm2d[ac], llhLinearSortOrdering);
        final BitVector rp = helpers.permuteBitVector(right, perm2d[ac], llhLinearSortOrdering);

        boolean debug = true;

        IntProcedure walkRight = new IntProcedure() {

            int i1;
            int i2;
            boolean dom;

            public boolean apply(int elInner) {
                i1 = llhLinearSortPerm[tempInt];
                i2 = llhLinearSortPerm[elInner];
                dom = helpers.firstDomSecond(dbl2d, i1, i2);
                rp.put(elInner, !dom);
                return true;
            }
        };

        IntProcedure walkLeft
                =
                new IntProcedure() {

                    public boolean apply(int el) {

                        tempInt = el;

                        // Only right points at or after the current left point in linear order are
                        // tested against it.
                        rp.forEachIndexFromToInState(el, size - 1, true, walkRight);
                        // Always returning true lets every left point act as a dominator, unlike
                        // the early stop in findParetoBF.
                        return true;
                    }
                };

        lp.forEachIndexFromToInState(0, size - 1, true, walkLeft);

        // The survivors return to column ac's ordering; left is never changed.
        return helpers.permuteBitVector(rp, llhLinearSortPerm, llh2d[ac]);


    }

    /**
     * Single pass which clears the points of bv dominated by one marker point
     * taken from the start of the linear sort order.
     */
    private BitVector singlePassMostDomEl(BitVector bv, int ac) {


        int size = bv.size();
        // bvls is the argument itself, so the culling changes the caller's vector in place.
        final BitVector bvls = bv;
        final int acFinal = ac;

        // find the marker element
        int elMark = llh2d[acFinal][llhLinearSortPerm[0]];
        int i = 0;

        // The loop walks the linear order and stops at the first row whose column-ac position is
        // not set. elMark ends as the last row of that leading run, or as the first row when the
        // first is unset. When bv is full, the loop runs to the end and the marker is the last row
        // in linear order.
        for (i = 0; i < size; i++) {
            if (!bvls.get(llh2d[acFinal][llhLinearSortPerm[i]])) {
                break;
            }
            elMark = llh2d[acFinal][llhLinearSortPerm[i]];
        }

        final int bestEl = elMark;

        IntProcedure innerLoop = new IntProcedure() {

            int i1;
            int i2;
            boolean dom;

            public boolean apply(int elInner) {
                // bestEl and elInner are column-ac positions, turned back into row indices for the
                // dominance test.
                i1 = perm2d[acFinal][bestEl];
                i2 = perm2d[acFinal][elInner];
                dom = helpers.firstDomSecond(dbl2d, i1, i2);
                // Each set point that the marker dominates is cleared.
                bvls.put(elInner, !dom);
                return true;
            }
        };

        bvls.forEachIndexFromToInState(0, size - 1, true, innerLoop);


        // The returned vector is the same object that was passed in.
        return bvls;

    }

    /**
     * Prints the name on one line, then every value followed by a comma, then ends the line.
     */
    public void print(int[] ar, String name) {
        System.out.println(name);
        for (int i = 0; i < ar.length; i++) {
            System.out.print(ar[i] + ",");
        }
        System.out.println("");
    }

}
