/*
 * Counts how many reference-set points are matched, one to one, by a test Pareto point lying
 * within a per-column epsilon on every column. The constructor does all the work: for each
 * reference row it finds the nearest test row with getClosestParetoRow, checks each column with
 * withinTolerance, and on success increments count and overwrites that test row with positive
 * infinity. The test table passed in is therefore changed in place, and getCount only reports the
 * finished result.
 */
package engine.paretosampler;

import javax.swing.table.DefaultTableModel;

public class EpsilonPerformanceMetric {
	private DefaultTableModel referenceSet, testParetoSet;
	private int count = 0; 

	public EpsilonPerformanceMetric(DefaultTableModel referenceSet, DefaultTableModel testParetoSet, float[] epsilons) {
		// Check that the dimensions are the same
		if (referenceSet.getColumnCount() != testParetoSet.getColumnCount() || referenceSet.getColumnCount() != epsilons.length) {
			// On a column-count mismatch the fields stay null, nothing is scored and getCount
			// returns 0.
			System.out.println("Dimensions are not the same for the epsilon Pareto test");
			return;
		}
		this.referenceSet = referenceSet;
		this.testParetoSet = testParetoSet;
		
		// For each point in the reference set, find the closest point in the testParetoSet
  		for (int i=0; i<referenceSet.getRowCount() && testParetoSet.getRowCount() > 0; i++) {
			// Now, check each corresponding objective from the points is within epsilon
			int closestRow = getClosestParetoRow(i);
			
			boolean withinepsilon = true;
			for (int j=0; j<testParetoSet.getColumnCount(); j++) 
				if (!withinTolerance(i, closestRow, j, epsilons[j]))
					withinepsilon = false;

			// If point is within epsilon, then tick off one point that has epsilon-non dominated
			if (withinepsilon) {
 				count++;
				
				// Make the closest pareto row infinity - this is because, as a metric, we need to ensure that only one reference point
				// is matched to a single pareto row. Recall, a metric would say that two reference points are final if they're both
				// within epsilon of one pareto point
				for (int j=0; j<testParetoSet.getColumnCount(); j++) 
					testParetoSet.setValueAt(Float.POSITIVE_INFINITY, closestRow, j);
			}
			
			// Prints the matched test row as a 1-based design number, so row 0 is reported as
			// "Design 1".
			if (withinepsilon)
				System.out.println("Design " + (closestRow+1));			
		}
	}
	
	public int getCount() {return count;}

	
	
	private int getClosestReferenceRow(int row) {
		float minDistance = Float.MAX_VALUE;
		int minRow=0;
		
		for (int i=0; i<referenceSet.getRowCount(); i++) {
			float distance = getDistance(i, row);
			if (distance < minDistance) {
				minRow = i;
				minDistance = distance;
			}
		}
		
		return minRow;
	}
	
	private int getClosestParetoRow(int row) {
		float minDistance = Float.MAX_VALUE;
		int minRow=0;
		
		for (int i=0; i<testParetoSet.getRowCount(); i++) {
			float distance = getDistance(row, i);
			// Strict less-than keeps the first row on ties, and with no test rows minRow stays 0.
			if (distance < minDistance) {
				minRow = i;
				minDistance = distance;
			}
		}
		
		return minRow;		
	}
	
	private float getDistance(int referenceRow, int paretoRow) {
		float distance = 0;
		
		for (int j=0; j<referenceSet.getColumnCount(); j++) {
			float dist = (float) referenceSet.getValueAt(referenceRow, j) - (float) testParetoSet.getValueAt(paretoRow, j);
			distance += dist*dist;
		}
		
		return (float) Math.sqrt(distance);
	}
	
	private boolean withinTolerance(int referenceRow, int paretoRow, int colIndex, float tolerance) {
		// Cells must hold Float objects for these casts to unbox.
		float dist = (float) referenceSet.getValueAt(referenceRow, colIndex) - (float) testParetoSet.getValueAt(paretoRow, colIndex);

		// Strict comparison, so a difference exactly equal to the tolerance fails; a row already
		// set to infinity gives an infinite difference and can never pass again.
		return (Math.abs(dist) < tolerance);
	}
}
