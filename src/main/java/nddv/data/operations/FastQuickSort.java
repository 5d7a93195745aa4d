/*
 * Sorts a copy of a float array ascending and records where each sorted value came from. sort()
 * fills the static index array, runs a median-of-three quicksort that leaves ranges of up to five
 * elements unsorted, then finishes with one insertion-sort pass over the whole array.
 * getSortedIndices() reads the static array, so it reflects only the latest sort() call.
 */
package nddv.data.operations;

// Array Sorter:
//  Quick sort followed by insertion sort.
//  The sorted array of indices is put in static b and
//  the sorted values are returned by sort.

public class FastQuickSort
{
	/**
	 * After sort(), b[k] is the original position of the k-th smallest value; shared by every
	 * caller of this class.
	 */
	static int[] b;
	
	private static void QuickSort(float[] a, int[] b, int l, int r)
    {
		    int M = 4;
		    int i; int j; float v;

		    // Ranges of five or fewer elements are left for the final insertion sort.
		    if ((r-l) > M)
		    {
		        i = (r+l)/2;
		        if (a[l] > a[i]) {
		        	swap(a,b, l,i);
		        }

		        if (a[l] > a[r]) {
		        	swap(a,b, l,r);
		        }

		        if (a[i] > a[r]) {
		        	swap(a,b, i,r);
		        }

		        // After the three compares a[l] <= a[i] <= a[r]; the median is parked at r-1 as
		        // pivot, and a[l] and a[r] stop the inner scans without bounds checks.
		        j = r-1; swap(a,b, i,j);
		        i = l;   v = a[j];

		        while(true)
		        {
		            i++; while(a[i] < v){i++;}
		            j--; while(a[j] > v){j--;}

		            if (j<i) {
		            	break;
		            }

		            swap(a,b,i,j);
		        } //inner while

		        // Moves the pivot from r-1 to its final slot i; the two sides then exclude it.
		        swap(a,b,i,r-1);
		        QuickSort(a,b, l,j);
		        QuickSort(a,b, i+1,r);

		    } // outer if

    } //QuickSort

	private static void swap (float[] a, int[] b, int i, int j)
    {
		float T;
	  T = a[i];
	  a[i] = a[j];
	  a[j] = T;

	  int U;
	  U = b[i]; b[i] = b[j]; b[j] = U;
    }

	/**************************************************
	 * insertion sort
	 */
	private static void InsertionSort(float[] a, int[] b, int lo0, int hi0)
	    {
	        int i; int j; float v; int w;

	        // Each value and its index shift together so b keeps matching a.
	        for(i=lo0+1; i<=hi0; i++)
	        {
	            v = a[i];
	            w = b[i];

	            j = i;
	            while( (j>lo0) && (a[j-1]>v) )
	            {
	                a[j] = a[j-1];
	                b[j] = b[j-1];
	                j--;
	            }

	            a[j] = v;
	            b[j] = w;
	        }

	}

	public static float[] sort(float[] c) 
	{
		//sort floats
		b = new int[c.length];
		// The input is copied, so the caller's array keeps its order.
		float[] a = new float[c.length];
		for(int i = 0; i < a.length; i++) 
		{
			b[i] = i;
			a[i] = c[i];
		}

	  // For c = {3, 1, 2} the range is too short for partitioning, and insertion sort yields {1,
	  // 2, 3} with b = {1, 2, 0}. An empty array passes through both sorts untouched.
	  QuickSort(a, b, 0, a.length - 1);
	  InsertionSort(a, b, 0, a.length - 1);

	  return a;

	} //sort

	/**Returns the indices of the sorted array*/
	  public static int[] getSortedIndices() 
	  {
	    return b;
	  }



} //FastQuickSort
