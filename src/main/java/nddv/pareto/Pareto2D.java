/*
 * Peels 2D points into successive non-dominated fronts. Points are visited in the order
 * FastQuickSortObject gives for col1. Each pass gives the current level to every unassigned point
 * whose col2 is below every col2 taken earlier in that pass.
 */
package nddv.pareto;

import nddv.data.operations.FastQuickSortObject;
import nddv.hybridpareto.dataGen;

public class Pareto2D
{
	private int[] results;
	
	// level 0 is the first front; points not reached within maxlevel stay -1
	public Pareto2D(double[] col1, double[] col2, int maxlevel)
	{
		results = new int[col1.length];
		
		for(int i=0; i < results.length; i++)
		{
			results[i] = -1;
		}
		
		FastQuickSortObject sort = new FastQuickSortObject(col1);
		int[] sortedindices = sort.getSortedIndices();
		
		boolean remaining = true;
		
		// Passes stop once one leaves no point unassigned; with maxlevel 0 every result stays -1.
		for(int i=0; i < maxlevel; i++)
		{
			if( remaining )
				remaining = pareto(col2, sortedindices, i);
		}
	}
	
	/**
	 * Example: col2 values 5, 3, 4, 1 in visiting order give this level to 5, 3 and 1. Point 4 is
	 * skipped, so the pass returns true, and 4 becomes the next level's only point.
	 */
	private boolean pareto(double[] col2, int[] sortedindices, int level)
	{
		double marker = Double.MAX_VALUE;
		boolean remaining = false;
		
		for(int index : sortedindices)
		{
			if( results[index] == -1)
			{
				if( col2[index] < marker )
				{
					results[index] = level;
					marker = col2[index];
				}
				else
				{
					remaining = true;
				}
			}
		}
		
		return remaining;
	}
	
	public int[] getResults()
	{
		return results;
	}
	
	public static void main(String[] args)
	{
		double[][] data = dataGen.genDataConvex(10, 8, 2, 0.01);
		
		double[] col1 = data[0];
		double[] col2 = data[1];
		
		Pareto2D paretoAlg = new Pareto2D(col1, col2, 100);
			
		int[] results = paretoAlg.getResults();
		
		for(int i=0; i < results.length; i++)
		{
			System.out.println(results[i] + " " +col1[i] + " " +col2[i]);
		}
	}
}
