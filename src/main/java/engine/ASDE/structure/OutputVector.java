/*
 * Vector of raw values bound to the model's captured output variables, whose min and max drive
 * normalization. copy shares the backing Vector but duplicates the stored numbers. The dim-only
 * constructor leaves outputVector null until copy assigns it.
 */
package engine.ASDE.structure;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class OutputVector extends IndividualVector {
	private Vector<AbstractEngineVariable> outputVector;

	public OutputVector(EngineModel model) {
		super(model, model.getCapturedOutputVariables());
		outputVector = model.getCapturedOutputVariables();
	}

	protected OutputVector(int dim) {
		super(dim);
	}

	public OutputVector copy() {
		OutputVector copy = new OutputVector(dim);
		copy.outputVector = outputVector;
		for (int i = 0; i < dim; i++) {
			copy.value[i] = value[i];
		}
		return copy;
	}

	protected float getMax(int index) {
		return outputVector.get(index).getMax();
	}

	protected float getMin(int index) {
		return outputVector.get(index).getMin();
	}

	protected Vector<AbstractEngineVariable> getVector() {
		return outputVector;
	}
}
