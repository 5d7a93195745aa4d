/*
 * Sorts a float array in place into increasing order while moving a parallel array of original
 * positions along with it, putting most effort into the front of the result. The constructor fills
 * the index array with 0..n-1 and runs a quicksort that leaves ranges of five or fewer elements
 * alone and skips right-hand partitions that start at or beyond topCount. It then finishes with an
 * insertion sort over the first numTop+7 positions. Both arrays are exposed afterwards; the value
 * array is the caller's own array, now reordered.
 */
package nddv.data.operations;

/**
 * This sorts the float and does not create Comparable objects. This
 * speeds up the sort routine considerably. Sorts in increasingNumber order
 */
public class PartialFastQuickSortObject {

    /**
     * The actual values
     */
    private float[] values;

    /**
     * The indices in increasing order of values.
     */
    private int[] indices;

    /**
     * The number of top elements to be sorted.
     */
    private int topCount = 10;

    /**
     * Method for quicksort. Sorts both arrays in step, leaving ranges of fewer than
     * five elements unsorted.
     *
     * @param a     The array to sort.
     * @param index The indices moved along with the values
     * @param start The beginning index
     * @param stop  The ennding index
     */
    private void quickSort(float[] a, int[] index, int start, int stop) {
        // Ranges with stop - start of 4 or less (five or fewer elements) are not partitioned here
        // and are left in their current order.
        if ((stop - start) > 4) {
            int i = start - 1;
            int j = stop;
            float tmp;
            int tmpIndex;
            float v = 0.0f;
            // Median-of-three: after the three compare-and-swaps a[start] <= a[pivotPos] <=
            // a[stop], e.g. 5, 1, 3 at start, middle and stop become 1, 3, 5.
            int pivotPos = (stop + start) / 2;
            if (a[start] > a[pivotPos]) {
                tmp = a[start];
                tmpIndex = index[start];
                a[start] = a[pivotPos];
                index[start] = index[pivotPos];
                a[pivotPos] = tmp;
                index[pivotPos] = tmpIndex;

            }
            if (a[start] > a[j]) {
                tmp = a[start];
                a[start] = a[j];
                a[j] = tmp;
                tmpIndex = index[start];
                index[start] = index[j];
                index[j] = tmpIndex;

            }
            if (a[pivotPos] > a[j]) {
                tmp = a[pivotPos];
                a[pivotPos] = a[j];
                a[j] = tmp;
                tmpIndex = index[pivotPos];
                index[pivotPos] = index[j];
                index[j] = tmpIndex;
            }

            // The median is moved to stop - 1 and used as pivot v; a[start] <= v and a[stop] >= v
            // then act as sentinels, so the scans below cannot leave the range.
            i = start;
            j = stop - 1;
            tmp = a[j];
            tmpIndex = index[j];
            a[j] = a[pivotPos];
            index[j] = index[pivotPos];
            a[pivotPos] = tmp;
            index[pivotPos] = tmpIndex;
            v = a[j];

            // i advances to the first element not below v and j retreats to the first not above v;
            // out-of-place pairs are swapped until the two scans cross.
            while (true) {
                while (a[++i] < v) ;
                while (a[--j] > v) ;

                if (j < i) break;
                tmp = a[i];
                a[i] = a[j];
                a[j] = tmp;
                tmpIndex = index[i];
                index[i] = index[j];
                index[j] = tmpIndex;
            }
            // The pivot is swapped from stop - 1 into position i, its final place, with everything
            // left of it no larger.
            tmp = a[i];
            a[i] = a[stop - 1];
            a[stop - 1] = tmp;
            tmpIndex = index[i];
            index[i] = index[stop - 1];
            index[stop - 1] = tmpIndex;

            // The left part is always recursed into. The right part is processed only when it
            // starts before topCount, e.g. with topCount 10 and the pivot landing at 40, positions
            // 41..stop stay unsorted.
            quickSort(a, index, start, j);
            // if sorting not required for bottom half retun
            if ((i + 1) < topCount) {
                quickSort(a, index, i + 1, stop);
            }
        }
    }

    private void swap(float[] a, int[] index, int i, int j) {
        float tmp = a[i];
        a[i] = a[j];
        a[j] = tmp;

        int tmpIndex;
        tmpIndex = index[i];
        index[i] = index[j];
        index[j] = tmpIndex;
    }

    /**
     * Performs a insertion sort
     */
    private void insertionSort(float[] a, int[] index, int i, int j) {

        // Insertion sort over the inclusive range i..j: each element is shifted left past larger
        // predecessors, and its index travels with it.
        for (int j2 = i + 1; j2 <= j; j2++) {
            try {
                float tmp = a[j2];
                int tmpIndex = index[j2];
                int k = j2;
                for (; (k > i) && (a[k - 1] > tmp); k--) {
                    a[k] = a[k - 1];
                    index[k] = index[k - 1];
                }
                a[k] = tmp;
                index[k] = tmpIndex;
            } catch (Exception ex) {
                // Prints the array lengths and bounds, then rethrows so the failure still reaches
                // the caller.
                System.out.println("debug " + a.length + " " + index.length + " " + j2 + " " + i + " " + j);
                throw ex;
            }
        }
    }

    /**
     * Returns the same array passed to the constructor, not a copy.
     */
    public float[] getSortedValues() {
        return values;
    }

    public int[] getSortedIndices() {
        return indices;
    }

    /**
     * An empty array passes through: quickSort gets stop -1 and insertionSort gets j = -1, so
     * neither loop runs.
     */
    public PartialFastQuickSortObject(float[] vals, int numTop) {
        indices = new int[vals.length];
        values = vals;
        this.topCount = numTop;
        for (int i = 0; i < values.length; i++) {
            indices[i] = i;
        }

        // The insertion pass covers positions 0..min(numTop + 6, length - 1), e.g. numTop 10 with
        // 100 values orders positions 0..16 among themselves.
        quickSort(values, indices, 0, values.length - 1);
        // insertion sort on values
        insertionSort(values, indices, 0, Math.min(numTop + 6, values.length - 1));
    }

    /**
     * Demo on 100 random whole numbers in 0..999; the printed array is already reordered, because
     * the sorter works on it directly.
     */
    public static void main(String[] args) {
        float[] array = new float[100];
        for (int i = 0; i < 100; i++) {
            array[i] = (int) (1000 * Math.random());
        }
        PartialFastQuickSortObject sorter = new PartialFastQuickSortObject(array, 10);
        int[] ints = sorter.getSortedIndices();
        for (float currentValue : array) {
            System.out.print(currentValue + ",");
        }
        System.out.println("");
        for (int index : ints) {
            System.out.print(index + ",");
        }
        System.out.println("");

    }

}
