/*
 * Runs a MATLAB function for one model sample through matlabcontrol. Input variables are placed
 * into an argument array at the positions given by their custom data, and the function named by
 * the model's analysis file is called with that array. Each returned value goes to the output
 * variable whose custom data holds its index, and then a snapshot of all variables is cached. The
 * factory and proxy are static and shared by every instance.
 */
package engine.analysiscodelinks;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import matlabcontrol.MatlabProxy;
import matlabcontrol.MatlabProxyFactory;

/**
 * A class that encapsulates the handling of running Matlab analysis code from
 * within the model engine.
 */

public class MatlabLinkHelper {
	private static MatlabProxyFactory factory = null;
	private static MatlabProxy proxy = null;
	
	/**
	 * Creation is attempted whenever either static is null. If it fails, the trace is printed and
	 * proxy may stay null, so a later construction tries again.
	 */
	public MatlabLinkHelper(){
		
		//here we initialize the Matlab proxy only once and
		//set it as static to avoid overhead when running
		//batch simulations
		
		if(factory == null || proxy == null){
		
			try {
				factory = new MatlabProxyFactory();
				proxy = factory.getProxy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}

	/**
	 * The current model execution results are only written to the model class
	 * cache and not to the Matlab cache
	 * @param model
	 */
	public void run(final EngineModel model) {
		try {

			// Make input map
			Map<Integer, Object> values = new HashMap<Integer, Object>();
			for (AbstractEngineVariable var : model.getInputVariables()) {

				// String / float abstraction of Matlab values
				Object  value = var.getStringValue();
				// Values that parse as a float are passed as Float; all others stay String.
				try{
					// Check if the stringValue is numeric and parse it to float if so
					value = Float.parseFloat(value.toString());
				}catch(Exception e){
					System.out.println("matlab link : "+value+" is a string");
				}
				// Custom data must be an integer index from 0 to inputs - 1; for example, "2" puts
				// the value in objs[2]. An index outside that range throws and ends the run in the
				// outer catch.
				values.put(Integer.parseInt(var
						.getCustomData()), value);
			}

			// Set model inputs
			Object[] objs = new Object[model.getInputVariables()
					.size()];

			for (Integer i : values.keySet())
				objs[i] = values.get(i);

			// Requests as many return values as there are output variables.
			Object[] result = proxy.returningFeval(model.getAnalysisFile(),
					model.getOutputVariables().size(), objs);

			// Get output results as map
			Map<Integer, String> results = new HashMap<Integer, String>();
			for (int i = 0; i < model.getOutputVariables().size(); i++){
				try{
				// Numeric results arrive as double arrays and only their first element is kept, so
				// {3.5} becomes "3.5". String arrays give their first element, and anything else
				// leaves no entry for that index.
				results.put(i, ((double[])result[i])[0]+"");
				}
				catch(Exception e){
					   try{
						   results.put(i, ((String[])result[i])[0]);
						}catch(Exception f){
							System.out.println("matlab link : output is a string ");
						}
				}
			}

			// Apply results to the model
			for (AbstractEngineVariable var : model.getOutputVariables()) {
				// Get the variable number result from the results map
				String resultF = results.get(Integer
						.parseInt(var.getCustomData()));
				// Determine of the result is numeric or a string
				Float f;
				// A missing result entry yields null, which fails parsing, so the variable's
				// string value is set to null.
				try {
					// Parse the string to floating point value
					f = Float.parseFloat(resultF.toString());
					// Assign the the value to the var
					var.setNumericalValue(f);
				} catch (Exception e) {
					// Assign the string value to the variable
					var.setStringValue(resultF);
					System.out.println("matlab link : output is a string ");
				}
			}

			// Copies all model variables, not only the captured ones, into the cached row.
			Vector<AbstractEngineVariable> varCopy = EngineModel
					.copyVariableVector(model.getVariables());
			model.addRowToCachedValues(varCopy);

		} catch (Exception e) {
			e.printStackTrace();
			// A failed call is cached as a failed run, as the command-line link does:
			// getOutputVariablesFailedRuns sets the captured outputs to their error values.
			model.getOutputVariablesFailedRuns();
			model.addRowToCachedValues(EngineModel.copyVariableVector(model.getVariables()));
		}
	}
	
	public  void close() {
	     // Disconnects the static proxy that every instance shares.
	     if (proxy != null) {
	         proxy.disconnect();
	         proxy = null;
	     }
	   }
}
