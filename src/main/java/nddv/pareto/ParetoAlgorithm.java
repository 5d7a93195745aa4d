/*
 * Finds Pareto-optimal designs in a DesignSpace, either wrapped directly or built from raw arrays
 * with every column weighted -1. calcParetoDesigns takes the columns with nonzero weight, orders
 * candidate designs by a weighted preference score and drops those with a NaN in any included
 * column. It then calls cullAlgorithm repeatedly, each pass pulling out one front and removing it
 * from the candidates. The feasibility flag, set by includeFeasibility, switches candidates to
 * visible groups and compares their normalized group averages instead of raw values.
 */
package nddv.pareto;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.columnData.UncertaintyBrushColumn;
import nddv.data.operations.FastQuickSort;
import nddv.data.operations.FastQuickSortIntegers;

public class ParetoAlgorithm {
	protected DesignSpace ds = null;
	protected boolean feasibility = false;
	
	public ParetoAlgorithm(DesignSpace desSpace){ds = desSpace;}
	
	/**
	 * Each data[i] becomes one column titled i+"Col". Weights are set to -1 only after the
	 * DesignSpace is built, and updateATSV is called afterwards.
	 */
	public ParetoAlgorithm(double[][] data)
	{
		FloatColumn[] cols = new FloatColumn[data.length];
		
		for(int i=0; i < cols.length; i++)
		{
			float[] dataCol = new float[data[i].length];
			for( int j=0; j < data[i].length; j++)
			{
				dataCol[j] = (float)data[i][j];
			}
			cols[i] = new FloatColumn(dataCol, i+"Col");
		}
		
		ColumnModel model = new ColumnModel(cols);
		
		ds = new DesignSpace(model);
		
		for(int i=0; i < cols.length; i++)
		{
			cols[i].setWeight(-1);
		}
		ds.updateATSV();
	}
	
	/**
	 * Each objective ii yields three adjacent columns: its value, then its min and max ranges.
	 * Their titles are chosen so that "MINRANGEATSV_"+title and "MAXRANGEATSV_"+title find them
	 * during minima and maxima scoring. dataMin[ii] and dataMax[ii] need at least data[ii].length
	 * entries. All 3n columns get weight -1, so the range columns join the analysis too.
	 */
	public ParetoAlgorithm(double[][] data, double[][] dataMin, double[][] dataMax)
	{
		FloatColumn[] cols = new FloatColumn[3*data.length];
		
		for(int ii=0; ii < cols.length/3; ii++)
		{
			float[] dataCol = new float[data[ii].length];
			float[] dataMinCol = new float[dataMin[ii].length];
			float[] dataMaxCol = new float[dataMax[ii].length];
			for( int jj = 0; jj < data[ii].length; jj++)
			{
				dataCol[jj] = (float)data[ii][jj];
				dataMinCol[jj] = (float)dataMin[ii][jj];
				dataMaxCol[jj] = (float)dataMax[ii][jj];
			}
			cols[3*ii] = new FloatColumn(dataCol, ii+"_COL");
			cols[3*ii + 1] = new FloatColumn(dataMinCol,"MINRANGEATSV_" + ii+"_COL");	
			cols[3*ii+2] = new FloatColumn(dataMaxCol,"MAXRANGEATSV_" + ii+"_COL");	
		}
		
		ColumnModel model = new ColumnModel(cols);
		
		ds = new DesignSpace(model);
		
		for(int ii=0; ii < cols.length; ii++)
		{
			cols[ii].setWeight(-1);
		}
		ds.updateATSV();
	}
	
	// returns the designs in the pareto cullings
	public int[] calcParetoDesigns(int[] levels)
	{
		// Levels are 1-based front numbers and must be ascending, because recordlevel only moves
		// forward: {3,1} records front 3 only. Empty levels give maxlev -1 and an empty result.
		int[] columnsIncluded = getVarInParAnalysis();
		
		//no columns to do the analysis...just skip
		if(columnsIncluded.length == 0)
		{
			return new int[0];
		}

		ds.calcPreference();

		int[] findPar;
		
		if(!feasibility){
			findPar = getRankingBrushedDesigns();
		} else {
			findPar = getUncertaintyDesigns(columnsIncluded);
		}
		
		int maxlev = -1;
		
		for(int i=0; i < levels.length; i++)
		{
			maxlev = Math.max(maxlev, levels[i]);
		}
		
		//Now that we have all sorted designs...let's cull them but add to a list what we want to keep
		Vector<Integer> alldesigns = new Vector<Integer>();
		Vector<Integer> pardesigns = new Vector<Integer>();
		
		//skip designs with a missing value in any included column
		for(int i=0; i < findPar.length; i++)
		{
			boolean include = true;
			
			for (int j : columnsIncluded) {
				include = include && !Float.isNaN(getValueofAnalysis(j, findPar[i]));
				
				if(!include)
					break;
			}
			
			if(include)
				alldesigns.add(new Integer(findPar[i]) );
		}
		
		int recordlevel = 0;
		
		// Each pass culls the current front from what remains. For levels {1,3}, fronts 1 and 3
		// are added to the result, while front 2 is only removed.
		for(int i=0; i < maxlev; i++)
		{
			int[] findPardes = new int[alldesigns.size()];
			
			for(int j=0; j < alldesigns.size(); j++)
			{
				findPardes[j] = alldesigns.elementAt(j);
			}
			
			int[] pardes = cullAlgorithm(findPardes,columnsIncluded);
			
			// When the deepest requested level is 1, the first front is returned directly.
			if(maxlev == 1)
				return FastQuickSortIntegers.sort(pardes);
			
			if((i+1) == levels[recordlevel])
			{
				for(int j=0; j < pardes.length; j++)
				{
					pardesigns.add(new Integer(pardes[j]) );
				}
				recordlevel++;
			}
			
			for(int j=0; j < pardes.length; j++)
			{
				// The Integer object selects Vector.remove(Object), which removes by value; a
				// plain int would remove by position.
				alldesigns.remove(new Integer(pardes[j]) );
			}
		}
		
		int[] paretoDesigns = new int[pardesigns.size()];
		
		for(int i=0; i < pardesigns.size(); i++)
		{
			paretoDesigns[i] = pardesigns.get(i);
		}
		
		return FastQuickSortIntegers.sort(paretoDesigns);
	}
	
	// returns the designs in the pareto cullings
	public int[] calcParetoDesigns()
	{
		// Asks for the first front only.
		return calcParetoDesigns(new int[]{1});
	}
	
	/**
	 * Read by calcParetoDesigns and getValueofAnalysis, so it must be set before calcParetoDesigns
	 * runs.
	 */
	public void includeFeasibility(boolean feasible)
	{
		feasibility = feasible;
	}
	
	protected int[] getRankingBrushedDesigns()
	{
		//STANDARD ANALYSIS; uncertainty is visible
		boolean standardAnalyisis = ds.getColumnWithTitle("UncertaintyBrush") == -1;
		
		if(!standardAnalyisis)
		{
			UncertaintyBrushColumn col = (UncertaintyBrushColumn)ds.getColumn(ds.getColumnWithTitle("UncertaintyBrush"));
			standardAnalyisis = col.isAllVisible();
		}
		
		if(standardAnalyisis)
		{
			// Brushed designs are ordered by their ranking. getSortedIndices takes no argument, so
			// it is read right after the sort it belongs to, and sorted positions map back to
			// designs through brusharray.
			int[] brusharray = ds.getBrush();
		
			float[] prefvals = new float[brusharray.length];
			
			for(int i=0; i < prefvals.length; i++)
			{
				prefvals[i] = ds.getRanking(brusharray[i]);
			}
			
			FastQuickSort.sort(prefvals);
			
			int[] retval = FastQuickSort.getSortedIndices();
			int[] findPar = new int[retval.length];
			
			for(int i=0; i < findPar.length; i++)
			{
				findPar[i] = brusharray[retval[i]];
			}
			
			return findPar;
		}
		else
		{
			// Each design's score is the weighted sum of its scaled values; the UncertaintyBrush
			// column counts only when it is weighted. NEGATIVE_INFINITY marks a design that no
			// column contributed to.
			float[] prefvals =  new float[ds.getDesignCount()];
			
			for (int i = 0; i < ds.getDesignCount(); i++) {
				prefvals[i] = Float.NEGATIVE_INFINITY;
				for (int j = 0; j < ds.getDimension(); j++) {
					if (!ds.getColumn(j).getTitle().equals("UncertaintyBrush") || ds.getColumn(j).getWeight() != 0)
						if (prefvals[i] == Float.NEGATIVE_INFINITY) {
							prefvals[i] = ds.getColumn(j).getWeight() * ds.getScaledValue(j, i);
						} else {
							prefvals[i] += ds.getColumn(j).getWeight() * ds.getScaledValue(j, i);
						} 
				} 
			} 
			
			FastQuickSort.sort(prefvals);
			int[] retVal = FastQuickSort.getSortedIndices();
			
			List<Integer> paretoInclude = new ArrayList<Integer>();
			for (int i : retVal) {
				try
				{
					// Designs with no score or with a NaN UncertaintyBrush value are left out. An
					// exception is printed and drops only that design.
					if(prefvals[i] == Float.NEGATIVE_INFINITY || Float.isNaN(ds.getColumn("UncertaintyBrush").getValue((i))))
						continue;
						
					paretoInclude.add(i);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			} 
			
			int[] rowsToInclude = new int[paretoInclude.size()];
			for (int i = 0; i < paretoInclude.size(); i++) {
				rowsToInclude[i] = paretoInclude.get(i).intValue();
			} 
			
			return rowsToInclude;
		}
	}
	
	protected int[] getUncertaintyDesigns(int[] columnsIncluded)
	{
		// Each visible group is scored by the relative weights times its average in each included
		// column, and group ids are returned in that order.
		int[] uncertainarray = ds.getVisibleGroups();
		float[] getweights = ds.getRelativeWeightings();

		float[] prefvals = new float[uncertainarray.length];
		
		for(int i=0; i < prefvals.length; i++)
		{
			prefvals[i] = 0;
		}
		
		for(int i=0; i < prefvals.length; i++)
		{
			for(int j=0; j < columnsIncluded.length; j++)
			{
				prefvals[i] += getweights[columnsIncluded[j]]*ds.getGroupAverage(uncertainarray[i], columnsIncluded[j]);
			}
		}
		
		//find ranking of all of the designs and sort them
		FastQuickSort.sort(prefvals);
		
		int[] retval = FastQuickSort.getSortedIndices();
		int[] findPar = new int[retval.length];
		
		for(int i=0; i < findPar.length; i++)
		{
			findPar[i] = uncertainarray[retval[i]];
		}
		return findPar;
	}
	
	protected int[] getUncertaintyDesignsMinimas(int[] columnsIncluded)
	{
		// Brushed designs are scored using each column's MINRANGEATSV_ counterpart when one
		// exists, and the column itself otherwise. An exception ends scoring silently, leaving
		// unfinished sums as they stood, and the designs are still sorted.
		int[] brusharray = ds.getBrush();
		float[] getweights = ds.getRelativeWeightings();
		float value;

		float[] prefvals = new float[brusharray.length];
		
		for(int i=0; i < prefvals.length; i++)
		{
			prefvals[i] = 0;
		}
				
		try{
		for(int ii=0; ii < prefvals.length; ii++)
		{
			for(int jj=0; jj < columnsIncluded.length; jj++)
			{
				String colTitle = ds.getColumn(columnsIncluded[jj]).getTitle();
				String intTitle = "MINRANGEATSV_" + colTitle;
				int inDesSpace = ds.getColumnWithTitle(intTitle);
	
				if(inDesSpace == -1){
					value = ds.getColumn(colTitle).getValue(brusharray[ii]);
				}
				else{ 
					value = ds.getColumn(intTitle).getValue(brusharray[ii]);
				}
	
				prefvals[ii] += getweights[columnsIncluded[jj]]*value;
					
			}
		}
		}catch (Exception e){
		}

		//find ranking of all of the designs and sort them
		FastQuickSort.sort(prefvals);
		
		int[] retval = FastQuickSort.getSortedIndices();
		int[] findPar = new int[retval.length];
		
		for(int ii=0; ii < findPar.length; ii++)
		{
			findPar[ii] = brusharray[retval[ii]];
		}
		return findPar;
	}
	
	protected int[] getUncertaintyDesignsMaximas(int[] columnsIncluded)
	{
		// Mirrors the minima scoring, using MAXRANGEATSV_ columns.
		int[] brusharray = ds.getBrush();
		float[] getweights = ds.getRelativeWeightings();
		float value;

		float[] prefvals = new float[brusharray.length];
		
		for(int i=0; i < prefvals.length; i++)
		{
			prefvals[i] = 0;
		}
				
		try{
		for(int ii=0; ii < prefvals.length; ii++)
		{
			for(int jj=0; jj < columnsIncluded.length; jj++)
			{
				String colTitle = ds.getColumn(columnsIncluded[jj]).getTitle();
				String intTitle = "MAXRANGEATSV_" + colTitle;
				int inDesSpace = ds.getColumnWithTitle(intTitle);

				if(inDesSpace == -1){
					value = ds.getColumn(colTitle).getValue(brusharray[ii]);
				}
				else{ 
					value = ds.getColumn(intTitle).getValue(brusharray[ii]);
				}
	
				prefvals[ii] += getweights[columnsIncluded[jj]]*value;
					
			}
		}
		}catch (Exception e){
		}

		//find ranking of all of the designs and sort them
		FastQuickSort.sort(prefvals);
		
		int[] retval = FastQuickSort.getSortedIndices();
		int[] findPar = new int[retval.length];
		
		for(int ii=0; ii < findPar.length; ii++)
		{
			findPar[ii] = brusharray[retval[ii]];
		}
		return findPar;
	}
	
	protected int[] getVarInParAnalysis()
	{
		// A column joins the analysis when its weight is nonzero, whether negative or positive.
		Vector<Integer> weightsIncluded = new Vector<Integer>();
		
		for(int i=0; i < ds.getDimension(); i++)
		{
			if( Math.abs(ds.getColumn(i).getWeight()) > 0)
				weightsIncluded.add( new Integer(i));
		}	
		
		int[] colInclude = new int[weightsIncluded.size()];
		
		for(int i=0; i < weightsIncluded.size(); i++)
			colInclude[i] = weightsIncluded.elementAt(i).intValue();
		
		return colInclude;
	}
	
	protected float getValueofAnalysis(int index, int design){
		
		//non-uncertainty analysis...just get value
		if(!feasibility)
		{
			return ds.getColumn(index).getValue(design);
		}
		else
		{
			// With feasibility on, the group average is scaled by the column's range: min 2, max 6
			// and average 5 give 0.75. A constant column returns 0.5 instead of dividing by zero.
			float minval = ds.getColumn(index).getMinimum();
			float maxval = ds.getColumn(index).getMaximum();
			
			float avgval = ds.getGroupAverage(design,index);
		
			if( minval != maxval )
			{
				return (avgval - minval)/(maxval - minval);
			}
			else
				return 0.5f;
		}
	}
	
	//assumes that designs are already sorted
	public int[] cullAlgorithm(int[] designsIncluded, int[] columnsIncluded)
	{
		// Walking from the last design back, each unmarked design i enters the result, and every
		// earlier unmarked j that i dominates is set to -1 in the caller's array. A design is
		// therefore kept unless a later one dominates it, so the input order must put dominating
		// designs after those they dominate. Kept designs come out in reverse input order.
		Vector<Integer> paretoholder = new Vector<Integer>();	
		float[] weights = ds.getWeightingIndices();
		
		for(int i = designsIncluded.length - 1; i > -1; i--)
		{
			if( designsIncluded[i] == -1 )
				continue;
			
			paretoholder.add( new Integer(designsIncluded[i]) );

			for(int j = i-1; j > -1; j--)
			{
				if( designsIncluded[j] == -1 )
					continue;
				
				boolean test = false;
				boolean allAtLeastAsGoodAs = true;
				boolean atLeastOneBetter = false;

				// j is marked when it is worse than i in some column and better in none; designs
				// equal in every column both stay.
				for(int k = 0; k < columnsIncluded.length; k++)
				{
				
					float vala = getValueofAnalysis(columnsIncluded[k],designsIncluded[j]);
					float valb = getValueofAnalysis(columnsIncluded[k],designsIncluded[i]);
					
					// A negative weighting index means smaller is better, so j is better wherever
					// vala is below valb.
					if( weights[columnsIncluded[k]] < 0.0)
					{
						test = test | (vala < valb);
						allAtLeastAsGoodAs &= (vala <= valb);
						atLeastOneBetter |= (vala < valb);
					}
					else
					{
						test = test | (vala > valb);	
						allAtLeastAsGoodAs &= (vala >= valb);
						atLeastOneBetter |= (vala > valb);
					}
				}
				
				// mark design j as removed from further comparisons
				if(!( atLeastOneBetter | allAtLeastAsGoodAs) )
				{
					designsIncluded[j] = -1;
					designsIncluded[j] = -1;	
				}
			}
		}
		int[] paretoDesigns = new int[paretoholder.size()];
		for(int i=0; i < paretoholder.size(); i++)
			paretoDesigns[i] = paretoholder.get(i);
		
		return paretoDesigns;
	}
}
