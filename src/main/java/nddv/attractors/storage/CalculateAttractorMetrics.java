/*
 * Static helpers that score a point attractor. For each input variable of the engine model,
 * calculateDiversity builds a kernel density from that input's column in the design space's
 * unfiltered column model. The density is sampled at nBins points over the variable's min to max
 * range and then reduced to a Shannon entropy. The results are indexed in the same order as
 * model.getInputVariables().
 */
package nddv.attractors.storage;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;

public class CalculateAttractorMetrics {
	
	public static float calculateAccuracy(PointAttractor attractor, DesignSpace ds){
		return PointAttractor.getDistanceFromAttractor(attractor, ds);
		
	}
	
	public static float[] calculateDiversity(PointAttractor attractor, DesignSpace ds, EngineModel model) {
		// Calculate diversity from the column model - the non-filtered values
		Vector<AbstractEngineVariable> inputs = model.getInputVariables();
		ColumnModel columnSpace = ds.getModel();
		int inputSize = inputs.size();
		// The bin count is the ceiling of the square root of the design count; 10 designs give
		// ceil(3.16) = 4 bins.
		int points = ds.getDesignCount();
		// Use a rule of thumb for the number of bins
		int nBins = Math.round(new Float(Math.ceil(Math.sqrt(points)))
				.floatValue());
		// [i] entry will indicate diversity of one input variable

		float[] results = new float[inputSize];

		for (int i = 0; i < inputSize; i++) {
			// Get input variables min and max range
			String inputTitle = inputs.get(i).getTitle();
			float inputMin = inputs.get(i).getMin();
			float inputMax = inputs.get(i).getMax();
			Column input = columnSpace.getColumnWithTitle(inputTitle);
			double[] density = density(input, inputMin, inputMax, nBins);
			results[i] = (float) entropy(density);
		}
		return results;
	}

	private static double[] density(Column input, float min, float max,
			int nBins) {
		// Use normal distribution kernel with default bandwidth
		double[] result = new double[nBins];
		float[] x = new float[nBins];
		
		for (int i = 0; i < nBins;i++){
			x[i] = min + ((max - min) * (i + 0.5f))/nBins;
		}

		// Calculate value of function at each point x
		for (int i = 0; i < nBins; i++){
			// Sum the contribution of each point in the input data
			for (int j = 0; j < input.size(); j++){
				float norm_xy = x[i] - input.getValue(j);
				// Each row adds a normal density with mean 0 and variance exp(-1) evaluated at
				// norm_xy, so result[i] is a sum over every row of the column.
				result[i] += Math.exp(-norm_xy * norm_xy / (2 * Math.exp(-1))) / Math.sqrt(2 * Math.PI * Math.exp(-1));

			}
		}
		
		return result;
	}

	private static double entropy(double[] density){
		double result = 0;
		double densitySum = 0;
		
		for (int i = 0; i < density.length; i++){
			densitySum += density[i];
		}
		
		double[] rho = new double[density.length];
		double[] entropy = new double[density.length];
		
		for (int i = 0; i < density.length; i++){
			// Densities are normalised into proportions summing to 1 before the -p ln p sum, so
			// the result does not depend on the density's overall scale; nBins equal proportions
			// give ln(nBins).
			rho[i] = density[i]/densitySum;
			result += -rho[i] * Math.log(rho[i]);
		}
		return result;

	}

}
