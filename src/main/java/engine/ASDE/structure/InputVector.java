/*
 * Design-variable vector bound to the model's sampled variables, whose min and max drive
 * normalization. copy shares the backing Vector but duplicates the raw values, so a copy can
 * change its numbers without touching the original's. The dim-only constructor leaves the backing
 * Vector null, and copy sets it right after.
 */
package engine.ASDE.structure;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class InputVector extends IndividualVector {
	private Vector<AbstractEngineVariable> inputVector;

	protected InputVector(int dim) {
		super(dim);
	}

	public InputVector(EngineModel model) {
		super(model, model.getSampledVariables());
		inputVector = model.getSampledVariables();
	}

	public InputVector copy() {
		InputVector copy = new InputVector(dim);
		copy.inputVector = inputVector;
		for (int i = 0; i < dim; i++) {
			copy.value[i] = value[i];
		}
		return copy;
	}

	@Override
	protected float getMax(int index) {
		return inputVector.get(index).getMax();
	}

	@Override
	protected float getMin(int index) {
		return inputVector.get(index).getMin();
	}

	@Override
	protected Vector<AbstractEngineVariable> getVector() {
		return inputVector;
	}
}
