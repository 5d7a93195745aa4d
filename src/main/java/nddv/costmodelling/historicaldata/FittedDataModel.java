/*
 * Fits and evaluates radial basis function surrogates for each chosen output column of the design
 * space, delegating to RBFSurrogateModel and RBFSurrogateCalculation with the same parameters.
 * calculateModels must run first, because it sets the sorted input column indices and the
 * per-output coefficients that calculate and getRValue read.
 */
package nddv.costmodelling.historicaldata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.rbf.RBFSurrogateCalculation;
import nddv.rbf.RBFSurrogateModel;

public class FittedDataModel extends HistoricalDataModel {

	private RBFSurrogateModel surrogateModel;

	public FittedDataModel(final DesignSpace ds) {
		super(ds);
	}

	@Override
	public void calculateModels(final String[] inputVariables, final String[] outputVariables) throws Exception {

		indices = new int[inputVariables.length];

		for (int i = 0; i < indices.length; i++)
			indices[i] = ds.getColumnWithTitle(inputVariables[i]);

		// Sorting fixes the input order by column position; calculate and getInputTitles rely on
		// this same order.
		Arrays.sort(indices);

		// Drops the coefficients of outputs that are no longer selected.
		coefficients.clear();

		surrogateModel = new RBFSurrogateModel(ds, 4, "2");

		for (final String title : outputVariables) {
			final int output = ds.getColumnWithTitle(title);
			final double[] modelCoefficients = (surrogateModel.getCoefficients(ds.getIncludedRows(), indices, output));
			coefficients.put(title, modelCoefficients);
		}

	}

	@Override
	public Map<String, Float> calculate(final Map<String, Float> inputs) {
		// Every input column title must be a key in inputs; a missing one fails when its value is
		// unboxed.
		final float[] inputValues = new float[indices.length];

		for (int i = 0; i < indices.length; i++)
			inputValues[i] = inputs.get(ds.getColumn(indices[i]).getTitle()).floatValue();

		final RBFSurrogateCalculation calculation = new RBFSurrogateCalculation(ds, 4, "2");
		final Map<String, Float> outputValues = new HashMap<String, Float>(coefficients.size());

		for (final String title : coefficients.keySet()) {
			final float result = calculation.getResults(coefficients.get(title), inputValues, ds.getIncludedRows(), indices);
			outputValues.put(title, result);
		}

		return outputValues;
	}

	/**
	 * Compares each row's actual value with its fitted value and returns the square root of 1 -
	 * ssRes/ssTotal. For example, ssRes 1 and ssTotal 4 give sqrt(0.75), about 0.866. Any
	 * exception yields -1.
	 */
	public float getRValue(final String output) {
		try {

			final Column col = ds.getColumn(output);

			final float[] actualValues = col.getColumnNumericalData();
			final float mean = Operations.getMean(actualValues);

			float ssTotal = 0.0f;
			for (int i = 0; i < actualValues.length; i++)
				ssTotal += (actualValues[i] - mean) * (actualValues[i] - mean);

			float ssRes = 0.0f;
			for (int i = 0; i < actualValues.length; i++) {
				final RBFSurrogateCalculation calculation = new RBFSurrogateCalculation(ds, 4, "2");

				final float[] inputValues = new float[indices.length];

				for (int j = 0; j < indices.length; j++)
					inputValues[j] = ds.getColumn(indices[j]).getValue(i);

				final float fittedResult = calculation.getResults(coefficients.get(output), inputValues, ds.getIncludedRows(), indices);

				ssRes += (actualValues[i] - fittedResult) * (actualValues[i] - fittedResult);
			}

			return (float) Math.sqrt(1.0f - (ssRes / ssTotal));

		} catch (final Exception e) {
			e.printStackTrace();
		}
		return -1.0f;
	}

}
