/*
 * Sorts a caller-supplied index array in place by the column values those indices point to,
 * ascending, or descending when flip is set. The constructor runs a median-of-three quicksort that
 * leaves ranges of up to four elements, then one insertion sort over the full range; all reads go
 * through getValue so the data array itself is never moved. main is a demo on random values.
 */
package nddv.data.operations;

import nddv.data.columnData.FloatColumn;

public class FastQuickSort1 
{
	private float[] colData;
	private int[] indices;
	
	private boolean flip = false;
	
	private void quickSort(int l, int r)
	  {
		 
	    int M = 3;
	    int i; int j; float v;

	    // With M = 3, ranges of four or fewer elements are left for the insertion sort.
	    if ((r-l) > M)
	    {
	        i = (r+l)/2;
	        if (getValue(l) > getValue(i)) {
	        	swap(l,i);
	        }

	        if (getValue(l) > getValue(r)) {
	        	swap(l,r);
	        }

	        if (getValue(i) > getValue(r)) {
	        	swap(i,r);
	        }

	        // After the compares the median sits at i; it is moved to r-1 as pivot, and the values
	        // at l and r bound the inner scans.
	        j = r-1; swap(i,j);
	        i = l;   v = getValue(j);

	        while(true)
	        {
	            i++; while(getValue(i) < v){i++;}
	            j--; while(getValue(j) > v){j--;}

	            if (j<i) {
	            	break;
	            }

	            swap(i,j);
	        } //inner while

	        swap(i,r-1);
	        quickSort(l,j);
	        quickSort(i+1,r);

	    } // outer if

	} //quickSort
	
	/**
	 * Only indices move; colData is read but never written.
	 */
	private void swap (int i, int j)
	{
	    int T;
	    
	    T = indices[i];
	    indices[i] = indices[j];
	    indices[j] = T;	    	    

	}
	
	private float getValue(int i)
	{
		if(flip)
		{
			// Negating the key turns the ascending sort into a descending one: values {5, 9, 1}
			// with indices {0, 1, 2} end as {1, 0, 2}.
			return -colData[indices[i]];
		}
		else
		{
		 return colData[indices[i]];
		}
	}
	
	private void insertionSort(int lo0, int hi0)
	{
		int i; int j; float v; int y;
		
		i = lo0 + 1;
		while(i<=hi0)
		{
			try
			{
	    // Keys are read through the current indices, so v must be taken before indices[i] is
	    // overwritten by the shift below.
	    v = getValue(i);
	    y = indices[i];
		
		
		j=i;
    
		while( (j>lo0) && (getValue(j-1)>v) )
	    {
	        indices[j] = indices[j-1];
	       
	        j--;	        
	    }
	     
	    indices[j] = y;
	    
		i++;			}
			catch(Exception e)
			{
				// Prints the loop position and bounds, then rethrows the same exception to the
				// caller.
				System.out.println("debug  " + i + " " + lo0 + " " + hi0);
				throw e;
			}
		}
	}
	
	public FastQuickSort1(float[] colData, int[] indices, boolean flip)
	{
		this.colData = colData;
		this.indices = indices;
		
		this.flip = flip;
		
		// An empty index array gives ranges (0, -1), and both sorts do nothing.
		quickSort(0, indices.length-1);
		insertionSort(0, indices.length-1);
	}
	
	 public static void main(String[] args)
	 {
		 int N  =  100;
		 float[] a = new float[N];
		 int[] b = new int[N];
		 for(int i = 0; i < N; i++)
		 {
			 a[i] = (int)(Math.random() * 1000);
			 b[i] = i;
			 System.out.println(i + " " + a[i]);
		 }
		 
		 System.out.println("------------------");
		 
		 FloatColumn fc = new FloatColumn(a, "test");
		 fc.createNewBrushPrefSetting("default");
		 fc.setCurrentlyActiveSettings("default");
		 fc.setWeight((float)(-1));
		 
		 new FastQuickSort1(fc.getColumnNumericalData(), b, false);
		 
		 for(int i = 0; i < b.length; i++)
		 {
			 System.out.println(b[i] + " : " + a[b[i]]);
		 }
	 }
	
}
