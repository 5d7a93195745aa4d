/*
 * Shared base for the historical data fits. In calculateModels, subclasses fill indices with the
 * input column positions and coefficients with one array per output title; calculate then
 * evaluates them. getInputTitles and getInputVariableObjects read indices, so calculateModels must
 * have run first.
 */
package nddv.costmodelling.historicaldata;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nddv.costmodelling.VariableObject;
import nddv.data.DesignSpace;

public abstract class HistoricalDataModel {

	protected DesignSpace ds;
	protected Map<String, double[]> coefficients;
	protected int[] indices;

	public HistoricalDataModel(final DesignSpace ds) {
		this.ds = ds;
		coefficients = new HashMap<String, double[]>();
	}

	public abstract void calculateModels(String[] inputVariables, String[] outputVariables) throws Exception;

	public abstract Map<String, Float> calculate(Map<String, Float> inputs);

	public DesignSpace getDesignSpace() {
		return ds;
	}

	public void setDesignSpace(final DesignSpace ds) {
		this.ds = ds;
	}

	public Map<String, double[]> getCoefficients() {
		return coefficients;
	}

	public String[] getInputTitles() {
		final String[] titles = new String[indices.length];
		for (int i = 0; i < titles.length; i++)
			titles[i] = ds.getColumn(indices[i]).getTitle();

		return titles;
	}

	public List<VariableObject> getInputVariableObjects() {
		final List<VariableObject> objs = new ArrayList<VariableObject>(indices.length);
		// Each VariableObject carries the column title and its minimum and maximum, in indices
		// order.
		for (int i = 0; i < indices.length; i++)
			objs.add(new VariableObject(ds.getColumn(indices[i]).getTitle(), ds.getColumn(indices[i]).getMinimum(), ds.getColumn(indices[i]).getMaximum()));

		return objs;
	}
}
