/*
 * Orders the caller's array of row indices ascending by the float value each one points to,
 * stopping early on the right side so that only the front of the order is fully worked out. The
 * constructor copies the indices, runs a recursive Hoare-style partition that swaps the caller's
 * array and the copy in step, and getIndices then returns the first `partial` entries of the copy.
 * main is a demo that prints random data and the chosen indices, then runs PartialFastQuickSort on
 * the same index array.
 */
package nddv.data.operations;

import nddv.data.columnData.FloatColumn;

public class BasicPartialQuickSort
{
	/** numeric data*/
	private float[] array;
	/**
	 * Copy of `included` made in the constructor; receives every swap made to `included`, so both
	 * hold the same order afterwards.
	 */
	private int[] indices;
	
	/**length of the *included* data*/
	private int length;
	/**Number of comparisons*/
	private int comparisons = 0;
	
	/**what to sort MAX to*/
	private int partial;
	/**
	 * The caller's array itself, not a copy; the sort reorders it in place.
	 */
	private int[] included;

	public BasicPartialQuickSort(float[] inputArr, int[] included, int partial)
	{

		// With null or empty data nothing is sorted and the fields keep their defaults.
		if (inputArr == null || inputArr.length == 0)
		{
			return;
		}
		this.array = inputArr;
		
		this.partial = partial;
		
		this.included = included;
		
		this.indices = new int[included.length];
		for(int i = 0; i < included.length; i++)
		{
			indices[i] = included[i];
		}
		
		this.length = included.length;
		// The sort runs at construction, so the getters only read results.
		if (length > 0)
		{
			quickSort(0, length - 1);
		}
	}

	private void quickSort(int lowerIndex, int higherIndex)
	{

		int i = lowerIndex;
		int j = higherIndex;
		// pivot is the middle element of the range
		float pivot = array[included[lowerIndex + (higherIndex - lowerIndex) / 2]];
		// Divide into two arrays
		while (i <= j)
		{
			/*
			 * In each iteration, we will identify a number from left side which
			 * is greater then the pivot value, and also we will identify a
			 * number from right side which is less then the pivot value. Once
			 * the search is done, then we exchange both numbers.
			 */
			while (array[included[i]] < pivot)
			{
				i++;
				comparisons++;
			}
			while (array[included[j]] > pivot)
			{
				j--;
				comparisons++;
				
			}
			// Elements equal to the pivot are swapped too, which keeps both scans moving past runs
			// of equal values.
			if (i <= j)
			{
				exchangeNumbers(i, j);
				// move index to next position on both sides
				i++;
				j--;
			}
		}
		// call quickSort() method recursively
		if (lowerIndex < j)
		{
			quickSort(lowerIndex, j);
		}

		// The right-hand range is only sorted when the left partition ended before `partial`; a
		// right side starting at or past that position cannot reach the first `partial` slots.
		if (i < higherIndex)
		{
			if(j < partial)
			{
				quickSort(i, higherIndex);
			}
		}
	}

	private void exchangeNumbers(int i, int j)
	{
		int temp = included[i];
		included[i] = included[j];
		included[j] = temp;
		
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
		// Length is always `partial`; if `partial` exceeds the number of included rows, the
		// remaining entries stay 0.
		int[] copy = new int[partial];
		if (indices != null)
		{
			System.arraycopy(indices, 0, copy, 0, Math.min(partial, indices.length));
		}
		return copy;
	}

	public static void main(String a[])
	{

		int N = 20;
		float[] input = new float[N];
		// Rows 10 to 19 are marked included, so only the second half of the data is ranked.
		int[] included = new int[N/2];
		
		for(int i = 0; i < N; i++)
		{
			input[i] = (int)(Math.random() * 100);
			
			if(i >= N/2)
			{
				included[i-(N/2)] = (i);
			}
		}

		BasicPartialQuickSort sorter = new BasicPartialQuickSort(input, included, 5);
		int[] indices = sorter.getIndices();

        for(float i: input)
        {
        	System.out.print(i);
        	System.out.print(" ");
        }
        
        System.out.println(" ");
        
        for(int i: indices)
        {
        	System.out.print(i + ":" + input[i]);
        	System.out.print(" ");
        }
        
        System.out.println("");
        System.out.println("Comparison " + sorter.getComparisons());

        FloatColumn fc = new FloatColumn(input, "test");
		fc.createNewBrushPrefSetting("default");
		fc.setCurrentlyActiveSettings("default");
		fc.setWeight((float)(-1));
		
		// Sorts the same `included` array again, already reordered by the first sorter, keeping
		// its first five positions.
		new PartialFastQuickSort(fc.getColumnNumericalData(), included, 5, false);
		int[] sortedIndices = new int[5];
		System.arraycopy(included, 0, sortedIndices, 0, 5);
		
		for (int i=0; i < sortedIndices.length; i++){
			System.out.println(sortedIndices[i]+ " : " + input[sortedIndices[i]]);
		}
	}
}
