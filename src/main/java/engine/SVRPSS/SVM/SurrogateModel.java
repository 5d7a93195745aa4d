/*
 * Declares the operations of a surrogate model: adding and removing named inputs, setting or
 * clearing its single output, checking that this structure is usable, and estimating its
 * parameters for a given thread and count, a step that may be interrupted.
 */
package engine.SVRPSS.SVM;

public interface SurrogateModel {
	/**Function returns true if the dataModel associated
	 * with the surrogate model is ok
	 */
	public boolean dataValid();
	/**Add an input to the data set
	 */
	public void addInput(int index, String element);
	/**Add an input to the data set
	 */
	public void addInput(String element);
	/**Remove the input at index
	 */
	public String removeInput(int index);
	/**remove input by name
	 * remove it if found
	 */
	public String removeInput(String colName);
	/**Set the output
	 */
	public void setOutput(String outputName);
	/**Remove the output from the structure
	 */
	public void removeOutput();
	/**Estimates the parameters of the surrogate model.
	 */
	public void estimateParameters(Thread thread, Integer count) throws InterruptedException, Exception;
}
