/*
 * Partly sorts a caller-supplied index array in place by the column values it points to, ascending
 * or, with flip, descending, aiming at the first k positions. The constructor runs a
 * median-of-three quicksort that skips right-hand ranges starting at or after k, then an insertion
 * sort over the first k+7 positions only. getValue reads every key through the index array, and
 * compares are tallied for getComparisons.
 */
package nddv.data.operations;

import nddv.data.columnData.FloatColumn;

public class PartialFastQuickSort
{
	private float[] colData;
	private int[] indices;

	/**partially-sorted until the kth element*/
	private int k = 10;
	private boolean flip = false;
	
	/** number of comparisons made*/
	private int comparisons = 0;

	private void quickSort(int l, int r)
	{
		int M = 3;
		int i;
		int j;
		float v;

		// With M = 3, ranges of four or fewer elements are left unsorted here.
		if ((r - l) > M)
		{
			i = (r + l) / 2;
			if (getValue(l) > getValue(i))
			{
				swap(l, i);
			}

			if (getValue(l) > getValue(r))
			{
				swap(l, r);
			}

			if (getValue(i) > getValue(r))
			{
				swap(i, r);
			}
			comparisons += 3;

			j = r - 1;
			swap(i, j);
			i = l;
			// The median has been moved to r-1 and serves as pivot; values at l and r bound the
			// inner scans.
			v = getValue(j);

			while (true)
			{
				while (getValue(i) < v)
				{
					i++;
					comparisons++;
				}

				j--;
				while (getValue(j) > v)
				{
					j--;
					comparisons++;
				}
				comparisons++;

				if (j < i)
				{
					break;
				}
				swap(i, j);
			} // inner while

			swap(i, r - 1);
			// The left side is always recursed because it holds the smaller values, which belong
			// in the first k positions.
			quickSort(l, j);

			//partition i+1 to r if it covers top k values
			if (i + 1 < k)
			{
				quickSort(i + 1, r);
			}

		} // outer if

	} // quickSort

	private void swap(int i, int j)
	{
		int T;

		T = indices[i];
		indices[i] = indices[j];
		indices[j] = T;

	}

	private float getValue(int i)
	{
		if (flip)
		{
			// Negation reverses the order, so the largest values come first.
			return -colData[indices[i]];
		}
		else
		{
			return colData[indices[i]];
		}
	}

	private void insertionSort(int lo0, int hi0)
	{
		int i;
		int j;
		float v;
		int y;

		i = lo0 + 1;
		while (i <= hi0)
		{
			try
			{
				v = getValue(i);
				y = indices[i];

				j = i;

				while ((j > lo0) && (getValue(j - 1) > v))
				{
					indices[j] = indices[j - 1];

					j--;
					comparisons++;
				}

				indices[j] = y;

				i++;
			}
			catch (Exception e)
			{
				System.out.println("debug  " + i + " " + lo0 + " " + hi0);
				throw e;
			}
		}
	}


	public int getComparisons()
	{
		return comparisons;
	}
	
	public PartialFastQuickSort(float[] colData, int[] indices, int k, boolean flip)
	{
		this.colData = colData;
		this.indices = indices;

		this.k = k;
		this.flip = flip;

		// An empty index array gives the range (0, -1) and nothing is done.
		quickSort(0, indices.length - 1);
		
		//insertion sort of the top k elements
		insertionSort(0, Math.min(k+6, indices.length-1));
	}

	public static void main(String[] args)
	{
		int N = 100;
		float[] a = new float[N];
		int[] b = new int[N];
		for (int i = 0; i < N; i++)
		{
			a[i] = (int) (Math.random() * 1000);
			b[i] = i;
			System.out.println(i + " " + a[i]);
		}

		System.out.println("------------------");

		FloatColumn fc = new FloatColumn(a, "test");
		fc.createNewBrushPrefSetting("default");
		fc.setCurrentlyActiveSettings("default");
		fc.setWeight((float)(-1));

		// Sorts b in place, so the loop below prints rows in the new order, the first 20 by value.
		new PartialFastQuickSort(fc.getColumnNumericalData(), b, 20, false);

		for (int i = 0; i < b.length; i++)
		{
			System.out.println(b[i] + " : " + a[b[i]]);
		}
	}

}
