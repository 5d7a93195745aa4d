/*
 * Works out Pareto frontier designs of a design space through ParetoAlgorithm. Brush and row
 * variants all reach either the first Pareto level or the levels held in the design space. Private
 * helpers convert between int arrays and Vectors and estimate a 2D area below the frontier.
 */
package nddv.hybridpareto;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.pareto.ParetoAlgorithm;

public class HybridAlgorithmWrapper {
	private DesignSpace ds;

	public HybridAlgorithmWrapper(DesignSpace desSpace) {
		ds = desSpace;

	}

	public int[] getParetoFrontierBrush() {
		
		return getParetoFrontier(ds.getBrush());
	}
	
	/**
	 * The rows are passed on, but the result is always the level-1 frontier of the whole design
	 * space.
	 */
	public int[] getParetoFrontierofRows(int [] rows){
		return getParetoFrontier(rows); 
	}

	/**
	 * Calculates the H Pareto frontier of the designs in the designSpace
	 * brushed.
	 * 
	 * @return the H Pareto frontier of the designs in the designSpace brushed.
	 */
	public int[] getParetoFrontierofBrushWithLevels() {
		return getParetoFrontierofRowsWithLevels(ds.getBrush()); 		
	}
	
	public int[] getParetoFrontierofRowsWithLevels(int []rows){
		int[] noDesigns = new int[0];
		// The last entry is taken as the highest level: empty gives an empty array, a last value
		// of 1 gives level 1 only, and otherwise all entries are passed on; levels {1,2,3} give
		// the designs of levels 1, 2 and 3.
		int[] levels = ds.getParetoLevels();
		
		if(levels.length==0){
			return noDesigns;
		
		}
		
		int maxLavel = levels[levels.length-1];
		if (maxLavel==1){
			return getParetoFrontier(rows);
		}
				
		return getParetoFrontierLevels(levels);
	}


	/**
	 * Boxes each index into a Vector in the same order; getSetArray turns such a Vector back into
	 * an int array.
	 */
	private Vector<Integer> createSet(int[] designs) {
		Vector<Integer> allDesigns = new Vector<Integer>(designs.length);
		for (int i = 0; i < designs.length; i++) {
			allDesigns.add(Integer.valueOf(designs[i]));
		}
		return allDesigns;

	}

	private int[] getSetArray(Vector<Integer> vect) {
		int[] allIndices = new int[vect.size()];
		Integer[] designArray = vect.toArray(new Integer[0]);
		for (int i = 0; i < designArray.length; i++) {
			allIndices[i] = designArray[i].intValue();
		}
		return allIndices;
	}

	private int[] getParetoFrontierLevels(int[] levels) {
		ParetoAlgorithm parAlg = new ParetoAlgorithm(ds);	
		return parAlg.calcParetoDesigns(levels);

	}

	/**
	 * Calculates the first Pareto level of the design space.
	 * 
	 * @param indices
	 *            indices array (not used).
	 * @return the designs of the first Pareto level.
	 */
	private int[] getParetoFrontier(int[] indices) {
		
		ParetoAlgorithm parAlg = new ParetoAlgorithm(ds);	
			
		int [] levels = new int [] {1};
			
		return parAlg.calcParetoDesigns(levels);
		
	}

	/**
	 * Here data is indexed column first, data[column][row]. Each column's minimum over the Pareto
	 * rows starts at positive infinity, and those minima together with the data are handed to
	 * Pareto2DVolume for the area.
	 */
	private double calculateHyperVolume(double[][] data, int[] paretoRows) {		
		
		final int colCount = data.length;
		
		final int N = 10000;
		final int startImpSampN = 2000;
		final int impSampRegions = 4;
		
		// Minimum value of each column over the Pareto rows
		double[] minValues= new double[colCount];
		for (int j = 0; j<colCount; j++){
			minValues[j]=Double.POSITIVE_INFINITY;
			for (int i=0; i<data[0].length; i++){
				minValues[j]=Math.min(data[j][paretoRows[i]],minValues[j]);
			}
		
		}
			Pareto2DVolume vol2D = new Pareto2DVolume(data, minValues);
			double estimatedVolume = vol2D.getArea();
			return estimatedVolume;
	}

	
	/**
	 * Here data is indexed row first. A row is counted when every coordinate of dominates is less
	 * than or equal to it, so equal rows count too: with dominates {1,2}, the row {1,3} counts but
	 * {0,5} does not, because 1 > 0.
	 */
	private int howManyAreDominated(double[] dominates, double[][]data){
		int totalDom =0;
		
		for(int i=0; i<data.length;i++){
			boolean dominatesBoolean=true;
			for (int j=0; j<data[0].length; j++){
				if(dominates[j]>data[i][j]){
					dominatesBoolean=false;
				
				}
				
			}
			if(dominatesBoolean){
				totalDom++;
				
			}
		}
		return totalDom;
		
	}

}
