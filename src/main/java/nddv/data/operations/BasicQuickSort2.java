/*
 * Sorts the caller's int array ascending, in place, at construction. getComparisons reports how
 * many value comparisons the sort made.
 */
package nddv.data.operations;

public class BasicQuickSort2
{
	/** the caller's array, sorted in place */
	private int[] array;
	/**Number of comparisons*/
	private int comparisons = 0;

	public BasicQuickSort2(int[] inputArr)
	{
		this.array = inputArr;
		if (inputArr != null && inputArr.length > 1)
		{
			quickSort(0, array.length - 1);
		}
	}

	private void quickSort(int lowerIndex, int higherIndex)
	{
		int i = lowerIndex;
		int j = higherIndex;
		int pivot = array[lowerIndex + (higherIndex - lowerIndex) / 2];
		while (i <= j)
		{
			while (array[i] < pivot)
			{
				i++;
				comparisons++;
			}
			while (array[j] > pivot)
			{
				j--;
				comparisons++;
			}
			if (i <= j)
			{
				int temp = array[i];
				array[i] = array[j];
				array[j] = temp;
				i++;
				j--;
			}
		}
		if (lowerIndex < j)
		{
			quickSort(lowerIndex, j);
		}
		if (i < higherIndex)
		{
			quickSort(i, higherIndex);
		}
	}

	public int getComparisons()
	{
		return comparisons;
	}
}
