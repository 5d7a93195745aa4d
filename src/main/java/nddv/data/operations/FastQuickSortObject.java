/*
 * Sorts numbers held in several primitive and boxed array types ascending and keeps, beside them,
 * the original position of each value. Each constructor converts the input to a float array, fills
 * the position array with 0..n-1, and runs a median-of-three quicksort followed by one insertion
 * sort over everything. The getters then return the sorted floats, the positions and a running
 * comparison count.
 */
package nddv.data.operations;

public class FastQuickSortObject
{
	private float[] a;
	private int[] b;
	/**
	 * Counts only the compares tallied below, so it is a work measure for this run rather than an
	 * exact total.
	 */
	private int comparisons = 0;

	private void quickSort(float[] a, int[] b, int l, int r)
	{
		int M = 4;
		int i;
		int j;
		float v;

		// Ranges of five or fewer elements are left for the insertion sort.
		if ((r - l) > M)
		{
			i = (r + l) / 2;
			if (a[l] > a[i])
			{
				swap(a, b, l, i);
			}

			if (a[l] > a[r])
			{
				swap(a, b, l, r);
			}

			if (a[i] > a[r])
			{
				swap(a, b, i, r);
			}

			// Counts the three median-of-three compares whether or not any swap happened.
			comparisons += 3;

			// The median is moved to r-1 as pivot; the values at l and r then bound both scans.
			j = r - 1;
			swap(a, b, i, j);
			i = l;
			v = a[j];

			while (true)
			{
				i++;
				while (a[i] < v)
				{
					i++;
					comparisons++;
				}
				j--;
				while (a[j] > v)
				{
					j--;
					comparisons++;
				}

				if (j < i)
				{
					break;
				}
				swap(a, b, i, j);
			} // inner while

			swap(a, b, i, r - 1);
			quickSort(a, b, l, j);
			quickSort(a, b, i + 1, r);

		} // outer if

	} // quickSort

	private void swap(float[] a, int[] b, int i, int j)
	{
		float T;
		T = a[i];
		a[i] = a[j];
		a[j] = T;

		int U;
		U = b[i];
		b[i] = b[j];
		b[j] = U;
	}

	/**************************************************
	 * insertion sort
	 */
	private void insertionSort(float[] a, int[] b, int lo0, int hi0)
	{
		int i;
		int j;
		float v;
		int w;

		for (i = lo0 + 1; i <= hi0; i++)
		{
			v = a[i];
			w = b[i];

			j = i;
			while ((j > lo0) && (a[j - 1] > v))
			{
				// Adds two per shift; the compare that ends the loop is not counted.
				comparisons += 2;
				a[j] = a[j - 1];
				b[j] = b[j - 1];
				j--;
			}

			a[j] = v;
			b[j] = w;
		}

	}

	/**
	 * Returned directly, not copied, so changes by the caller show up in this object.
	 */
	public float[] getSortedValues()
	{
		return a;
	}
	
	public int[] getSortedIndices()
	{
		return b;
	}
	
	public FastQuickSortObject(Float[] c)
	{
		// sort floats
		b = new int[c.length];
		a = new float[c.length];
		for (int i = 0; i < a.length; i++)
		{
			b[i] = i;
			a[i] = c[i].floatValue();
		}

		quickSort(a, b, 0, a.length - 1);
		insertionSort(a, b, 0, a.length - 1);
	}

	public FastQuickSortObject(int[] c)
	{
		// sort ints
		b = new int[c.length];
		a = new float[c.length];
		for (int i = 0; i < a.length; i++)
		{
			b[i] = i;
			a[i] = (float) (c[i]);
		}

		quickSort(a, b, 0, a.length - 1);
		insertionSort(a, b, 0, a.length - 1);
	}
	
	public FastQuickSortObject(Double[] c)
	{
		// sort doubles
		b = new int[c.length];
		a = new float[c.length];
		for (int i = 0; i < a.length; i++)
		{
			b[i] = i;
			// Unboxes each Double and narrows it to float.
			a[i] = (new Float((c[i]).floatValue()));
		}

		quickSort(a, b, 0, a.length - 1);
		insertionSort(a, b, 0, a.length - 1);
	}
	
	public FastQuickSortObject(float[] c)
	{
		// sort floats in place
		b = new int[c.length];
		// Unlike the other constructors this one keeps the caller's array, so the input itself
		// ends up sorted.
		a = c;
		for (int i = 0; i < a.length; i++)
		{
			b[i] = i;
			// Storing each value back into itself leaves the array unchanged before sorting.
			a[i] = (new Float(c[i]));
		}

		quickSort(a, b, 0, a.length - 1);
		insertionSort(a, b, 0, a.length - 1);
	}
	
	public FastQuickSortObject(double[] c)
	{
		// sort doubles
		b = new int[c.length];
		a = new float[c.length];
		for (int i = 0; i < a.length; i++)
		{
			b[i] = i;
			// Each double is narrowed to float, so values that differ only beyond float precision
			// sort as equal.
			a[i] = (new Float(c[i]));
		}

		quickSort(a, b, 0, a.length - 1);
		insertionSort(a, b, 0, a.length - 1);
	}
	
	public static void main(String[] args)
	{
		float[] r = new float[40];
		for(int i = 0; i < 40; i++)
		{
			r[i] = (40-i);
		}
		
		// r = {40, 39, ..., 1} is sorted in place, so it prints 1 to 40 and the indices print 39
		// down to 0.
		FastQuickSortObject o = new FastQuickSortObject(r);
		int[] ind = o.getSortedIndices();
		for(float rf: r)
		{
			System.out.print(rf + ",");
		}
		System.out.println("");
		
		for(int i: ind)
		{
			System.out.print( i + ",");
		}
		System.out.println("");
		
	}
	
	public int getComparisons()
	{
		return comparisons;
	}

} // FastQuickSortObject
