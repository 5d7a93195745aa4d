/*
 * Vector of raw values bound to the model's captured variables, whose min and max drive
 * normalization. copy shares the backing Vector but duplicates the stored numbers, and it is
 * declared to return the base IndividualVector type. The dim-only constructor leaves tradeVector
 * null until copy sets it.
 */
package engine.ASDE.structure;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class TradeVector extends IndividualVector {
	private Vector<AbstractEngineVariable> tradeVector;

	protected TradeVector(int dim) {
		super(dim);
	}

	public TradeVector(EngineModel model) {
		super(model, model.getCapturedVariables());
		tradeVector = model.getCapturedVariables();
	}

	public IndividualVector copy() {
		TradeVector copy = new TradeVector(dim);
		copy.tradeVector = tradeVector;
		for (int i = 0; i < dim; i++) {
			copy.value[i] = value[i];
		}
		return copy;
	}

	@Override
	protected float getMax(int index) {
		return tradeVector.get(index).getMax();
	}

	@Override
	protected float getMin(int index) {
		return tradeVector.get(index).getMin();
	}

	@Override
	protected Vector<AbstractEngineVariable> getVector() {
		return tradeVector;
	}

}
