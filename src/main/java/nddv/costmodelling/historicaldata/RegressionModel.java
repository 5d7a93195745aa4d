/*
 * Fits one least-squares regression for each output column over the design space's included rows,
 * all sharing one sorted set of input columns, and then evaluates those fits for new input values.
 * calculateModels fills the inherited indices and coefficients fields, so it has to run before
 * calculate or getInputVariableObjects. Input values are matched to columns by title, in the order
 * of the sorted column indices.
 */
package nddv.costmodelling.historicaldata;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import nddv.costmodelling.VariableObject;
import nddv.data.DesignSpace;
import nddv.polyRegression.LeastSquaresCalculation;
import nddv.polyRegression.LeastSquaresRegression;

/**
 * This class defines the historical data estimation model based on regression.
 * Input values are used to predict the output values from least squares regression coefficients.
 * @see HistoricalDataModel
 *
 */
public class RegressionModel extends HistoricalDataModel{
	
	/**
	 * 
	 * @param ds The design space the regression models are fitted to.
	 * @see DesignSpace
	 */
	public RegressionModel(DesignSpace ds){
		super(ds);
		
	}
	

	
	/**
	 * Calculates regression coefficients
	 */
	public void calculateModels(String[] inputTitles, String[] outputTitles) throws Exception {
		// Clearing drops fits for outputs left out of this call, so only the outputs named here
		// can be evaluated afterwards.
		coefficients.clear();


		indices = new int[inputTitles.length];
		for (int i = 0; i < inputTitles.length; i++) {
			indices[i] = ds.getColumnWithTitle(inputTitles[i]);
		}
		// After sorting, the regression inputs follow column position rather than the order of
		// inputTitles. For example, titles {"b","a"} at columns 3 and 1 give indices {1,3}.
		// calculate and getInputVariableObjects read indices in this same order.
		Arrays.sort(indices);

		for (String title : outputTitles) {
			LeastSquaresRegression regression = new LeastSquaresRegression(ds);

			// Each output gets its own fit over the same rows and inputs, and the printed figure
			// is the square root of its R squared.
			coefficients.put(title, regression.getCoefficients(ds.getIncludedRows(), indices, ds.getColumnWithTitle(title)));
			// this should say something about the goodness of fits (RSq)
			// which should be put in the table somehow
			System.out.println(title+" "+Math.sqrt(regression.RSquareValue()));
		}
		

	}

	
	public Map<String,Float> calculate(Map<String,Float> values) {

		
		float inputValues[] = new float[indices.length];
		for (int i = 0; i < indices.length; i++) {
			// values needs an entry for every input title; a missing key unboxes a null Float and
			// throws NullPointerException.
			inputValues[i] = values.get(ds.getColumn(indices[i]).getTitle());

		}
		Map<String, Float> regressionValues = new HashMap<String, Float>();

		for (String key : coefficients.keySet()) {
			// Every output is evaluated with its own coefficients against the one shared input
			// vector.
			regressionValues.put(key, (float) LeastSquaresCalculation.getResults(coefficients.get(key), inputValues));

		}

		return regressionValues;
	}



	public List<VariableObject> getInputVariableObjects(){
		List<VariableObject> objs = new ArrayList<VariableObject>();
		for(int index:indices){
			// The ranges come from each input column's minimum and maximum.
			objs.add(new VariableObject(ds.getColumn(index).getTitle(),ds.getColumn(index).getMinimum(),ds.getColumn(index).getMaximum()));
		}
		return objs;
	}

	@Override
	public DesignSpace getDesignSpace() {
		return ds;
	}


}
