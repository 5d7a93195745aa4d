/*
 * Pairs an AbstractSurrogateModel with a string id and the range of each input, and passes point
 * queries on to the model.
 */
package sasm.client.data.model;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.Column;

public class SurrogateModelWithID {

	private AbstractSurrogateModel model;
	private String id = "";
	private InputRange[] ranges;

	public SurrogateModelWithID(AbstractSurrogateModel model, String id) {
		this.model = model;
		this.id = id;

		// The ranges are built once from the model given here, and setModel replaces the model
		// without rebuilding them.
		ranges = new InputRange[model.getInputs().length];
		for (int i = 0; i < model.getInputs().length; i++) {
			Column col = model.getColumn(model.getInputs()[i]);
			ranges[i] = new InputRange(model.getInputs()[i], col.getMinimum(), col.getMaximum());
		}
	}

	public AbstractSurrogateModel getModel() {
		return model;
	}

	public void setModel(AbstractSurrogateModel model) {
		this.model = model;
	}

	public double getExpectedValue(double[] input) {
		return model.expectedValue(input);
	}

	public double getMSE(double[] input) {
		return model.getMSE(input);
	}

	public InputRange[] getRanges() {
		return ranges;
	}

	public InputRange getRange(String title) throws Exception {
		// Returns the first range whose equals accepts the title and throws when none does.
		for (int i = 0; i < ranges.length; i++) {
			if (ranges[i].equals(title)) {
				return ranges[i];
			}
		}
		throw new Exception("No range found with title " + title);
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
