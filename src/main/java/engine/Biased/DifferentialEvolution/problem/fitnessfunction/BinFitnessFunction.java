/*
 * Scores whether variable values fall inside or outside a set of selected bins, each bin being a
 * titled partition with minimum and maximum bounds. calculateFitness finds each partition's
 * variable by title in the inherited vars and checks its value against the inclusive bounds. The
 * other two scorings always return 0.
 */
package engine.Biased.DifferentialEvolution.problem.fitnessfunction;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.data.columnData.Partition;

public class BinFitnessFunction extends AbstractFitnessFunction{

	private Vector<Partition> selectedPartitions;
	private boolean insideAnalysis = true; // set to true if dealing with inside
											// analysis

	public BinFitnessFunction() {
		super();
	}

	/**
	 * 
	 * @param selectedPartitions
	 *            the partitions (bins) to select
	 * @param insideAnalysis
	 *            set to true if it is the inside analysis being performed
	 */
	public BinFitnessFunction(Vector<Partition> selectedPartitions,
			boolean insideAnalysis) {
		this.selectedPartitions = selectedPartitions;
		this.insideAnalysis = insideAnalysis;
	}

	@Override
	public float calculateFitness() throws Exception {
		float distance = 0;
		// check if variable within the bounds of the bins defined
		for (int i = 0; i < selectedPartitions.size(); i++) {
			try {
				Partition partition = selectedPartitions.get(i);
				String title = partition.getTitle();
				float min = partition.getMinBound();
				float max = partition.getMaxBound();
				AbstractEngineVariable var = getVariable(title);
				// get value of variable
				boolean inside = var.getValueAsNumber() >= min
						&& var.getValueAsNumber() <= max;

				// Counts a miss when the value is outside a bin in inside analysis, or inside it
				// otherwise; e.g. inside analysis with value 5 and bin [0, 3] adds 1.
				if (!inside && insideAnalysis || inside && !insideAnalysis)
					// value is on the wrong side of one of the bins selected
					distance += 1;
			} catch (Exception e) {
				// A failing partition, such as a title with no matching variable, is printed and
				// skipped without adding to the count.
				e.printStackTrace();
			}
		}
		// The cap makes the result 0 when every bin is satisfied and 1 otherwise.
		return Math.min(distance, 1);
	}
    @Override
    public double calculateFitnessInternalProblem(float[] fitnessValues, double[] Designvalues, double min, double max) {
        double distance=0;
        return Math.sqrt(distance);
    }

    @Override
    public float calculateFitnessExistingPoint(double[] point, String[] titles) throws Exception {
        return 0;
    }

}
