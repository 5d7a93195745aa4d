/*
 * Converts table columns into a double array indexed by objective and then row, holding values
 * where smaller is always better, either by sign-flipping maximised columns or by scoring distance
 * from allowed bounds.
 */
package engine.paretosampler;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class TableToArray {
	private double[][] dataArray;
	
	public TableToArray(DefaultTableModel model, int[] paretoColIndices, boolean[] minDirection) {
		// Objective-major layout, the transpose of the table.
		dataArray = new double[paretoColIndices.length][model.getRowCount()];
		
		for (int i = 0; i < model.getRowCount(); i++) {
			for (int j = 0; j < paretoColIndices.length; j++) {
				dataArray[j][i] = new Double(((Float)model.getValueAt(i, paretoColIndices[j])).floatValue());
				// Negating maximised objectives lets every column be minimised.
				if (!minDirection[j])
					dataArray[j][i] = -dataArray[j][i];
				// NaN stays NaN after negation, so this check still catches it and pushes it to
				// the worst value.
				if (Double.isNaN(dataArray[j][i]))
					dataArray[j][i] = Float.MAX_VALUE;
			}
		}
	}

	public TableToArray(DefaultTableModel model, List<Float[]> paretoBounds) {

		// Get the columns which are using the Pareto Bounds, as an array
		List<Integer> constrainedCols = new ArrayList<Integer>();
		// A column counts as constrained when its lower bound is set, and its upper bound must
		// then be non-null too or unboxing max fails; list positions are model column indices.
		for (int col=0; col<paretoBounds.size(); col++)
			if (paretoBounds.get(col)[0] != null)
				constrainedCols.add(col);

		dataArray = new double[constrainedCols.size()][model.getRowCount()];

		for (int row=0; row<model.getRowCount(); row++)	{
			for (int col=0; col<constrainedCols.size(); col++) {
				int constraint = constrainedCols.get(col);
				float min = paretoBounds.get(constraint)[0];
				float max = paretoBounds.get(constraint)[1];
				float val = (float) model.getValueAt(row, constraint);
				
				// With bounds [2,5]: 7 scores 2, 1 scores 1 and 3 scores 0, so every in-bounds
				// value ties for best.
				if (Float.isNaN(val))
					val = Float.MAX_VALUE;
				else if (val < min)
					val = Math.abs(val - min);
				else if (val > max) 
					val = Math.abs(val - max);
				else
					val = 0;

				dataArray[col][row] = val;
			}
		}
	}
	
	public double[][] getArray() { return dataArray; }
}
