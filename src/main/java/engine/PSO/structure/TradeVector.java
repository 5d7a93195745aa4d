/*
 * Ties IndividualVector to a static list holding all captured variables, and takes each index's
 * bounds from it. Particle builds one instance per evaluation, and each construction replaces the
 * list for every TradeVector. copy() duplicates only the raw values and returns the base type.
 */
package engine.PSO.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class TradeVector extends IndividualVector {
	
	protected static Vector<AbstractEngineVariable> tradeVector;
	
	protected TradeVector(int dim){
		super(dim);
	}
	
	public TradeVector(Vector<AbstractEngineVariable> vector){
		super(vector);
		TradeVector.tradeVector = vector;
	}
	

	@Override
	public IndividualVector copy() {
		TradeVector copy = new TradeVector(dim);
		for(int i = 0; i < dim; i++)
			copy.value[i] = this.value[i];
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
