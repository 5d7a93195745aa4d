/*
 * Ties IndividualVector to a static list of output variables and takes each index's bounds from
 * it. The package-private Vector constructor replaces that list for all OutputVector instances.
 * copy() duplicates only the raw values, so it does not touch the list.
 */
package engine.PSO.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class OutputVector extends IndividualVector {
	
	protected static Vector<AbstractEngineVariable> outputVector;
	
	OutputVector(Vector<AbstractEngineVariable> vector){
		super(vector);
		OutputVector.outputVector = vector;
		
	}
	
	protected OutputVector(int dim){
		super(dim);
	}
	

	@Override
	public OutputVector copy() {
		OutputVector copy = new OutputVector(dim);
		for(int i = 0; i < dim; i++)
			copy.value[i] = this.value[i];
		return copy;
	}

	@Override
	protected float getMax(int index) {
		return outputVector.get(index).getMax();
	}

	@Override
	protected float getMin(int index) {
		return outputVector.get(index).getMin();
	}

	@Override
	protected Vector<AbstractEngineVariable> getVector() {
		return outputVector;
	}

}
