package engine.analysiscodelinks;

/**
 * Contract for links that start and stop a model run.
 */
public interface CustomEngineLink {


	/**
	 * Run the model
	 *
	 */
	public void runModel();


	/**
	 * stop the model from running
	 *
	 */
	public void stopModel();
	
	
}
