/*
 * Scores a performance table by how evenly each column's values spread over bins. Each column's
 * partition counts become proportions, and their Shannon entropy is divided by the log of the
 * partition count so it falls in 0..1. The result is the mean over all columns, where higher means
 * more uniform coverage.
 */
package engine.EAPSS.problem;

import engine.EAPSS.structure.PerformanceTableModel;
import engine.model.EngineModel;

import java.util.List;

import nddv.data.columnData.Partition;

/**
 * Entropy fitness function to calculate the fitness of a DE population for a table of data
 * 
 * 
 */
public class EntropyFitnessFunction extends AbstractFitnessFunction 
{

	private EngineModel model;

	public EntropyFitnessFunction(EngineModel model) 
	{
		this.model = model;
	}

	public float calculateFitness(PerformanceTableModel table, int nbins) throws Exception 
	{

		int dim = table.getColumnCount();
		float[] e = new float[dim];
		float maxE = 0;
		List<Partition> lst;
		float[] N;
		int count;

		for (int i = 0; i < dim; i++) 
		{
			e[i] = 0;
			lst = table.getPartitionedList(i, nbins);
			count = 0;
			N = new float[lst.size()];
			for (int j = 0; j < lst.size(); j++) 
			{
				N[j] = lst.get(j).getElements().size();
				count += N[j];
			}
			for (int j = 0; j < lst.size(); j++) 
			{
				// For example, four partitions holding 5, 5, 5 and 5 give proportions of 0.25 and
				// an entropy of ln 4, which normalizes to 1; counts of 20, 0, 0 and 0 give 0.
				N[j] = N[j] / count;
				// Empty partitions are skipped, taking 0·log 0 as 0; otherwise Math.log(0) would
				// make the product NaN.
				if (N[j] > 0) 
				{
					e[i] -= N[j] * Math.log(N[j]);
				}
			}
			// Normalize by the maximum entropy for this number of partitions
			if (lst.size() > 1) 
			{
				e[i] /= (float) Math.log(lst.size());
			}
			maxE += e[i];
		}

		return maxE / dim;
	}
}
