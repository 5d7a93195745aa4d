/*
 * Partially reorders a caller-supplied index array so that the positions before k hold the entries
 * with the smallest column values, or the largest when flip is set, without sorting within either
 * side. It uses a quickselect: values are read through getValue as colData[indices[p]], negated
 * when flipped, and each partition step recurses only into the side that still contains position
 * k. Only the index array is rearranged; the column data is never written. The constructor does
 * all the work, and getComparisons afterwards reports how many value comparisons were counted.
 */
package nddv.data.operations;

import nddv.data.columnData.FloatColumn;

/**
 * Uses Quick Sort algorithm to move the top k items to the beginning of an array of indicies.
 */
public class TopPortionUnsorted {

    /**
     * The actual column of numbers
     */
    private float[] colData;

    /**
     * The indices
     */
    private int[] indices;

    /**
     * The number of top elements to be sorted.
     */
    private int k = 10;


    /**
     * Whether to flip the sign for the ordering.
     */
    private boolean flip = false;

    /**
     * Running count of comparisons, read through getComparisons.
     */
    private int comparisons = 0;

    /**
     * Method for quicksort. Only the partition containing position k is processed further.
     */
    private void quickSort(int start, int stop) {

        float v;
        int j;
        int i;

        // Ranges where stop - start is 2 or less (three or fewer elements) are finished by
        // insertion sort.
        int minSize = 2;

        if (stop - start > minSize) {
            // Median-of-three on the values behind start, middle and stop, giving getValue(start)
            // <= getValue(pivotPos) <= getValue(stop).
            int pivotPos = (stop + start) / 2;
            if (getValue(start) > getValue(pivotPos)) //swap start and pivotPos
            {
                swap(start, pivotPos);
            }
            if (getValue(start) > getValue(stop)) //swap start and stop
            {
                swap(start, stop);
            }
            if (getValue(pivotPos) > getValue(stop)) //swap mid and stop
            {
                swap(pivotPos, stop);
            }
            comparisons = comparisons + 3;
            i = start;
            j = stop - 1;

            // The median moves to stop - 1 and becomes the pivot v; the ends of the range bound
            // the scans below.
            swap(pivotPos, j);

            v = getValue(j);

            while (true) {
                // i stops at the first value not below v and j at the first value not above v;
                // out-of-place pairs are swapped until the scans cross.
                while (getValue(++i) < v) {
                    comparisons++;
                }
                while (getValue(--j) > v) comparisons++;

                // Stops when the scans meet too: swapping an entry with itself is not needed.
                if (j <= i) break;
                swap(i, j);
            }

            // Puts the pivot into its final position i.
            swap(i, stop - 1);

            // Only the side containing k is processed further, e.g. with k = 5 a pivot landing at
            // 8 continues on start..7 only; the pivot is in its final place, so it is left out and
            // every step shrinks the range. If i equals k the work stops.
            if (i > k) {
                // if sorting required for bottom half.
                quickSort(start, i - 1);
            } else if (i < k) {
                // if sorting required for top half.
                quickSort(i + 1, stop);
            }
        } else {
            insertionSort(start, stop);
        }
    }

    /**
     * Swaps two items in an array
     *
     * @param i
     * @param j
     */
    private void swap(int i, int j) {
        // Moves only entries of the index array; colData is never modified.
        int tmpIndex;
        tmpIndex = indices[i];
        indices[i] = indices[j];
        indices[j] = tmpIndex;
    }

    /**
     * Returns the float value of entry at position
     *
     * @param position
     * @return float value
     */
    private float getValue(int position) {
        // Negating makes larger values compare as smaller, so with flip they gather at the front.
        if (flip) {
            return -colData[indices[position]];
        } else {
            return colData[indices[position]];
        }
    }

    /**
     * Performs a insertion sort
     *
     */
    private void insertionSort(int i, int j) {
        for (int j2 = i + 1; j2 <= j; j2++) {
            try {
                float v = getValue(j2);
                int tmpIndex = indices[j2];
                int k = j2;
                for (; (k > i) && (getValue(k - 1) > v); k--) {
                    indices[k] = indices[k - 1];
                }
                indices[k] = tmpIndex;
            } catch (Exception ex) {
                System.out.println("debug  " + j2 + " " + i + " " + j);
                throw ex;
            }
        }
    }

    public int getComparisons() {
        return comparisons;
    }

    /**
     * Sorts the caller's indices array in place; the caller reads the result from its own array.
     */
    public TopPortionUnsorted(float[] colData, int[] indices, int k, boolean flip) {
        this.colData = colData;
        this.indices = indices;
        this.k = k;
        this.flip = flip;
        quickSort(0, indices.length - 1);
    }

    /**
     * @param args the command line arguments
     */
    public static void main(String[] args) {

        // Self-check with 20 random values and k2 = 5: prints the arrangement, then compares the
        // largest value among the first k2 positions with the smallest from position k2 + 1
        // onward.
        for (int k = 0; k < 1; k++) {
            int datalength = 20;
            float[] baseArray = new float[datalength];
            int[] indArray = new int[datalength];

            for (int i = 0; i < datalength; i++) {
                baseArray[i] = (int) (Math.random() * 1000);
                indArray[i] = i;
            }
            int k2 = 5;

            FloatColumn colmodel = new FloatColumn(baseArray, "test");
            colmodel.createNewBrushPrefSetting("default");
            colmodel.setCurrentlyActiveSettings("default");
            colmodel.setWeight(-1);

            new TopPortionUnsorted(colmodel.getColumnNumericalData(), indArray, k2, false);
            for (int i = 0; i < indArray.length; i++) {
                System.out.println(i + " : " + indArray[i] + " : " + baseArray[indArray[i]]);
            }
            float topcheck = Float.MIN_VALUE;
            for (int i = 0; i < k2; i++) {
                topcheck = Math.max(topcheck, baseArray[indArray[i]]);
            }
            float bottomcheck = Float.MAX_VALUE;
            for (int i = k2 + 1; i < indArray.length; i++) {
                bottomcheck = Math.min(bottomcheck, baseArray[indArray[i]]);
            }
            System.out.println("check " + (topcheck < bottomcheck) + " " + topcheck + " " + bottomcheck);
        }
    }


}
