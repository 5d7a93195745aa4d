/*
 * Adapts a ProbabilisticModelCalculator into a queryable model. The constructor hands the
 * calculator's arrays to a new AbstractProbabilisticModel, records the output name and the input
 * ranges from the surrogate model, and initializes the model. The get methods then pass point
 * queries to it.
 */
package sasm.client.data.model;

import sasm.client.data.Column;

public class JavaProbabilisticModel {

	private AbstractProbabilisticModel model;
	private ProbabilisticModelCalculator pmc;
	private String outputVariable;
	private InputRange[] ranges;
	private String id = "";

	public JavaProbabilisticModel(ProbabilisticModelCalculator pmc) {
		this.pmc = pmc;

		model = new AbstractProbabilisticModel();

		// These assignments share the arrays by reference, so later edits to the calculator's
		// arrays reach the model, while z and F keep the values initialize computed.
		model.Rinv = pmc.Rinv;
		model.Qinv = pmc.Qinv;
		model.y = pmc.y;
		model.X = pmc.X;
		model.trendCoefficients = pmc.trendCoefficients;
		model.trendForm = pmc.trendForm;
		model.correlationCoefficients = pmc.correlationCoefficients;
		model.processVariance = pmc.processVariance;
		outputVariable = pmc.getSurrogateModel().getOutput();
		String[] inputs = pmc.getSurrogateModel().getInputs();

		ranges = new InputRange[inputs.length];
		for (int i = 0; i < inputs.length; i++) {
			Column col = pmc.getSurrogateModel().getColumn(inputs[i]);
			ranges[i] = new InputRange(inputs[i], col.getMinimum(), col.getMaximum());
		}

		// This call must come after every field above is assigned, since it derives sizes, scales
		// and z from them.
		model.initialize();
	}

	public AbstractProbabilisticModel getModel() {
		return model;
	}

	public double getExpectedValue(double[] input) {
		return model.expectedValue(input);
	}

	public double getMSE(double[] input) {
		return model.mse(input);
	}

	public double getRandomValue(double[] input) {
		return model.randomValue(input);
	}

	public double getProbValue(double[] input, double c) {
		return model.probValue(input, c);
	}

	public String getOutputVariable() {
		return outputVariable;
	}

	public InputRange[] getRanges() {
		return ranges;
	}

	/**
	 * Returns the first range whose equals accepts the title and throws when none does.
	 */
	public InputRange getRange(String title) throws Exception {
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

	public ProbabilisticModelCalculator getProbabilisticModel() {
		return pmc;
	}

	@Override
	public String toString() {
		String str = "id=" + id + " Output=" + outputVariable + " Inputs=";
		for (InputRange range : ranges) {
			str += range.getTitle() + " ";
		}
		return str;
	}
}
