/*
 * Sorts a copy of a float array ascending at construction and keeps, for each sorted position,
 * the position the value came from. getComparisons reports how many value comparisons the sort
 * made, the way BasicPartialQuickSort counts them.
 */
package nddv.data.operations;

public class BasicQuickSort
{
	/** sorted copy of the input */
	private float[] array;
	/** indices[k] is the input position of array[k] */
	private int[] indices;
	/**Number of comparisons*/
	private int comparisons = 0;

	public BasicQuickSort(float[] inputArr)
	{
		if (inputArr == null)
		{
			array = new float[0];
			indices = new int[0];
			return;
		}
		array = new float[inputArr.length];
		indices = new int[inputArr.length];
		for (int i = 0; i < inputArr.length; i++)
		{
			array[i] = inputArr[i];
			indices[i] = i;
		}
		if (array.length > 1)
		{
			quickSort(0, array.length - 1);
		}
	}

	private void quickSort(int lowerIndex, int higherIndex)
	{
		int i = lowerIndex;
		int j = higherIndex;
		float pivot = array[lowerIndex + (higherIndex - lowerIndex) / 2];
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
				exchangeNumbers(i, j);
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

	private void exchangeNumbers(int i, int j)
	{
		float temp = array[i];
		array[i] = array[j];
		array[j] = temp;

		int tempi = indices[i];
		indices[i] = indices[j];
		indices[j] = tempi;
	}

	public int getComparisons()
	{
		return comparisons;
	}

	public int[] getIndices()
	{
		return indices;
	}

	public float[] getSortedArray()
	{
		return array;
	}
}
