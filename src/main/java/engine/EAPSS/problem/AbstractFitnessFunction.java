package engine.EAPSS.problem;

import engine.EAPSS.structure.PerformanceTableModel;

/**
 * Abstract class that defines the interface for calculating the fitness value for a
 * given DE solution.
 * 
 */
public abstract class AbstractFitnessFunction 
{
	/**
	 * The set of values representing the fitness value for a
	 * DE solution/individual
	 */
	protected float[] values;
	
	/**
	 * Calculates the fitness value for a DE
	 * solution/individual
	 * 
	 * @param table Data of the DE solution/individual
	 * @param nbins Number of bins used to partition each column
	 * @return The fitness value
	 */
	public abstract float calculateFitness(PerformanceTableModel table, int nbins)throws Exception;
}
