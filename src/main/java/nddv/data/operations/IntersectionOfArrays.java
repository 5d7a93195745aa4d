/*
 * Returns the elements of the first array that also occur in the second, in the first array's
 * order, with the first array's duplicates kept. Both arrays are boxed into Vectors and
 * Vector.retainAll does the filtering, so the inputs need not be sorted.
 */
package nddv.data.operations;

import java.util.Vector;

public class IntersectionOfArrays
{

	/**
	 * Calculates the intersection of two arrays
	 */
	
	public static int[] intersect(int[] n, int[] m)
	{
		int[] result;
		
		Vector ma = getVector(n);
		Vector mb = getVector(m);
		// For n = {1, 2, 2, 3} and m = {2, 3} this leaves {2, 2, 3}.
		ma.retainAll(mb);
		
		result = new int [ma.size()];
		
		for (int t = 0; t < result.length; t++)
		{
			result[t] = ((Integer)ma.get(t)).intValue();
		}
		
		return result;
	}
	
    private static Vector getVector(int[] a)
	{
        Vector aVect = new Vector(a.length);
        for(int i=0; i<a.length; i++) aVect.add(new Integer(a[i]));
        return aVect;
    }
}
