/*
 * Ties IndividualVector to a static list of input variables and takes each index's min and max
 * from that list. Building an instance from a Vector replaces the list for every InputVector.
 * copy() duplicates only the raw values through the dim constructor, so the shared list is left as
 * it is.
 */
package engine.PSO.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class InputVector extends IndividualVector {
	
	protected static Vector<AbstractEngineVariable> inputVector;
	
	protected InputVector(int dim){
		super(dim);
	}
	
	public InputVector(Vector<AbstractEngineVariable> vector){
		super(vector);
		InputVector.inputVector = vector;
	}
	

	@Override
	public InputVector copy() {
		InputVector copy = new InputVector(dim);
		for(int i = 0; i < dim; i++)
			copy.value[i] = this.value[i];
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
