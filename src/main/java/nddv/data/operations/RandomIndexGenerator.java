/*
 * Draws numPoints distinct integers from 0..maxIndex-1 by removing each pick from a pool of all
 * candidates, then returns them passed through FastQuickSortIntegers.sort.
 */
package nddv.data.operations;

import java.util.Vector;

/**
 * This class is used to generates a unique set of random integers 0 to maxIndex-1, returned sorted.
 * Used to randomly sample a dataset.
 */
public class RandomIndexGenerator {


    public static int[] getIndices(int maxIndex, int numPoints) throws Exception {

        // numPoints equal to maxIndex is allowed and selects every index.
        if (numPoints > maxIndex) {
            throw new Exception("Number of points is greater than the maximum index of the array.");
        }

        Vector indexArray = new Vector();
        int[] randIndexArray = new int[numPoints];

        for (int i = 0; i < maxIndex; i++) {
            indexArray.add(new Integer(i));
        }

        // Each pick is removed from the pool, so no value repeats, e.g. pool [0,1,2,3,4] and
        // position 2 yields 2 and leaves [0,1,3,4].
        for (int i = 0; i < numPoints; i++) {
            int index = (int) (Math.random() * indexArray.size());
            randIndexArray[i] = ((Integer) indexArray.get(index)).intValue();
            indexArray.remove(index);
        }

        return FastQuickSortIntegers.sort(randIndexArray);
    }
}
