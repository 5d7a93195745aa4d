/*
 * Sorts a copy of an int (or Integer) array ascending: a median-of-three quicksort that leaves ranges of up to
 * five elements unsorted, then one insertion-sort pass over the whole array, as FastQuickSort does
 * for floats. The caller's array keeps its order.
 */
package nddv.data.operations;

public class FastQuickSortIntegers
{
	private static void QuickSort(int[] a, int l, int r)
	{
		int M = 4;
		int i; int j; int v;

		if ((r-l) > M)
		{
			i = (r+l)/2;
			if (a[l] > a[i]) {
				swap(a, l, i);
			}
			if (a[l] > a[r]) {
				swap(a, l, r);
			}
			if (a[i] > a[r]) {
				swap(a, i, r);
			}

			j = r-1; swap(a, i, j);
			i = l;   v = a[j];

			while(true)
			{
				i++; while(a[i] < v){i++;}
				j--; while(a[j] > v){j--;}

				if (j<i) {
					break;
				}
				swap(a, i, j);
			}

			swap(a, i, r-1);
			QuickSort(a, l, j);
			QuickSort(a, i+1, r);
		}
	}

	private static void swap(int[] a, int i, int j)
	{
		int T = a[i];
		a[i] = a[j];
		a[j] = T;
	}

	private static void InsertionSort(int[] a, int lo0, int hi0)
	{
		int i; int j; int v;
		for(i=lo0+1; i<=hi0; i++)
		{
			v = a[i];
			j = i;
			while( (j>lo0) && (a[j-1]>v) )
			{
				a[j] = a[j-1];
				j--;
			}
			a[j] = v;
		}
	}

	public static int[] sort(int[] c)
	{
		int[] a = new int[c.length];
		System.arraycopy(c, 0, a, 0, c.length);
		QuickSort(a, 0, a.length - 1);
		InsertionSort(a, 0, a.length - 1);
		return a;
	}

	public static int[] sort(Integer[] c)
	{
		int[] a = new int[c.length];
		for(int i = 0; i < a.length; i++)
		{
			a[i] = c[i];
		}
		QuickSort(a, 0, a.length - 1);
		InsertionSort(a, 0, a.length - 1);
		return a;
	}
}
