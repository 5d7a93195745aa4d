/*
 * Counts distinct values shared by two arrays by walking both in a single merge pass. Both arrays
 * must be sorted ascending and b must be non-empty, since b[0] is read on the first step.
 */
package nddv.data.operations;

import java.util.HashSet;
import java.util.Set;

public class IntersectionInt
{
	public static int getIntersection(int[] a, int[] b)
	{
		int posb = 0;
		Set hs = new HashSet();
		
		for(int i = 0; i < a.length; i++)
		{
			// b's position only moves forward; it stops at b's last element so the read never goes
			// past the end.
			while(a[i] > b[posb] && posb != b.length - 1)
			{
				posb++;
			}
			
			if(a[i] == b[posb])
			{
				Integer ii = new Integer(a[i]);
				// The set keeps repeated matches from being counted twice. For a = {1, 2, 2, 4}
				// and b = {2, 4} the result is 2.
				hs.add(ii);
				
				// Once b's last value has matched, nothing later in a can match, so the scan ends.
				if(posb == b.length - 1)
				{
					break;
				}
				posb++;
			}
			
		}
		
		return hs.size();
	}
}
