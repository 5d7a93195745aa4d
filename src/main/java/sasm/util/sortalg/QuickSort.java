/*
 * Produces a permutation that sorts a double or float array ascending and leaves the caller's
 * array unchanged. A copy of the keys and an index array are reordered in step by a
 * median-of-three quicksort that leaves short ranges unsorted, and then one insertion sort over
 * the whole array finishes them. For {3.0, 1.0, 2.0} the result is {1, 2, 0}.
 */
package sasm.util.sortalg;

/**
 * Index sorting routines for float and double arrays. The returned array holds
 * the indices of the input elements in ascending order of their values.
 * 
 */
public class QuickSort
{

	public static int[] indexSort(final double array[]) {

		final int[] indices = new int[array.length];
		final double[] keys = array.clone();

		// intialize the array of indices
		for (int i = 0; i < keys.length; i++) {
			indices[i] = i;
		}

		// An empty array gives right = -1, so both sorts do nothing and an empty index array is
		// returned.
		int left = 0, right = keys.length - 1;

		QSort(keys, indices, left, right);
		InsertionSort(keys, indices, 0, keys.length - 1);
		return indices;
	}

	// Median-of-three quicksort; ranges of M or fewer elements are left for
	// the final insertion sort.
	private static void QSort(double[] a, int[] z, int l, int r) {
		int M = 4;
		// Only ranges of at least six elements are partitioned, since r - l must exceed 4.
		if (r - l > M) {
			int i = (r + l) / 2;
			// Ordering a[l], a[i] and a[r] makes a[l] no larger and a[r] no smaller than the
			// pivot, so they stop the inner scans without bounds checks.
			if (a[l] > a[i])
				swap(a, z, l, i);
			if (a[l] > a[r])
				swap(a, z, l, r);
			if (a[i] > a[r])
				swap(a, z, i, r);

			int j = r - 1;
			// The pivot is parked at r - 1, where it also halts the upward scan.
			swap(a, z, i, j);
			i = l;
			double v = a[j];
			while (true) {
				while (a[++i] < v)
					;
				while (a[--j] > v)
					;
				if (j < i)
					break;
				swap(a, z, i, j);
			}
			swap(a, z, i, r - 1);
			QSort(a, z, l, j);
			QSort(a, z, i + 1, r);
		}
	}

	private static void swap(double[] a, int[] z, int i, int j) {
		double tA = a[i];
		a[i] = a[j];
		a[j] = tA;

		// Every move of a key is mirrored in z, so each index stays with its value.
		int tZ = z[i];
		z[i] = z[j];
		z[j] = tZ;
	}

	private static void InsertionSort(double[] a, int[] z, int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			double v = a[i];
			int w = z[i];
			int j = i;
			while (j > lo && a[j - 1] > v) {
				a[j] = a[j - 1];
				z[j] = z[j - 1];
				j--;
			}
			a[j] = v;
			z[j] = w;
		}
	}

	/**
	 * Same algorithm as the double overload, applied to float keys.
	 */
	public static int[] indexSort(final float array[]) {

		final int[] indices = new int[array.length];
		final float[] keys = array.clone();

		// intialize the array of indices
		for (int i = 0; i < keys.length; i++) {
			indices[i] = i;
		}

		int left = 0, right = keys.length - 1;

		QSort(keys, indices, left, right);
		InsertionSort(keys, indices, 0, keys.length - 1);
		return indices;
	}

	// Median-of-three quicksort; ranges of M or fewer elements are left for
	// the final insertion sort.
	private static void QSort(float[] a, int[] z, int l, int r) {
		int M = 4;
		if (r - l > M) {
			int i = (r + l) / 2;
			if (a[l] > a[i])
				swap(a, z, l, i);
			if (a[l] > a[r])
				swap(a, z, l, r);
			if (a[i] > a[r])
				swap(a, z, i, r);

			int j = r - 1;
			swap(a, z, i, j);
			i = l;
			float v = a[j];
			while (true) {
				while (a[++i] < v)
					;
				while (a[--j] > v)
					;
				if (j < i)
					break;
				swap(a, z, i, j);
			}
			swap(a, z, i, r - 1);
			QSort(a, z, l, j);
			QSort(a, z, i + 1, r);
		}
	}

	private static void swap(float[] a, int[] z, int i, int j) {
		float tA = a[i];
		a[i] = a[j];
		a[j] = tA;

		int tZ = z[i];
		z[i] = z[j];
		z[j] = tZ;
	}

	private static void InsertionSort(float[] a, int[] z, int lo, int hi) {
		for (int i = lo + 1; i <= hi; i++) {
			float v = a[i];
			int w = z[i];
			int j = i;
			while (j > lo && a[j - 1] > v) {
				a[j] = a[j - 1];
				z[j] = z[j - 1];
				j--;
			}
			a[j] = v;
			z[j] = w;
		}
	}

}
