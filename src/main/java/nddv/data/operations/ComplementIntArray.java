/*
 * Returns the sorted values that appear in `a` but not in `b`, with duplicates collapsed. Both
 * arrays are loaded into HashSets, b's set is subtracted from a's, and the remainder is unboxed
 * and sorted.
 */
package nddv.data.operations;

import java.util.HashSet;
import java.util.Set;

public class ComplementIntArray 
{
public static int[] getComplement(int[] a, int[] b)
{
	
		Set cpa = new HashSet();
		for(int i = 0; i < a.length; i++)
		{
			Integer ihold = new Integer(a[i]);
			cpa.add(ihold);
		}
		
		Set cpb = new HashSet();
		for(int i = 0; i < b.length; i++)
		{
			Integer ihold = new Integer(b[i]);
			cpb.add(ihold);
		}
		
		// Set difference: for a = {4, 1, 4, 7}, b = {7} the set keeps {1, 4}.
		cpa.removeAll(cpb);
		
		
		Integer[] iCompa = (Integer[]) cpa.toArray(new Integer[0]);
		
		int[] unsortedcomp = new int[iCompa.length];
		
		for(int j=0; j<unsortedcomp.length; j++)
		unsortedcomp[j]=iCompa[j];
		
		
		// HashSet iteration order is unspecified, so the values are passed through
		// FastQuickSortIntegers.sort before being returned.
		int[] complimentSet = FastQuickSortIntegers.sort(unsortedcomp);
		
		return complimentSet;
}
}
