/*
 * Wraps a vector of engine variables for indexed access, serving as the type of the optimizer's
 * design and performance vectors.
 */
package engine.EAPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class IndividualVector{
	private Vector<AbstractEngineVariable> vector;
	private int dim;

	public IndividualVector(Vector<AbstractEngineVariable> vector){
		this.vector = vector;
		// dim is fixed here, so size() ignores later changes to the wrapped vector.
		dim = vector.size();
	}

	public AbstractEngineVariable get(int i){
		Vector<AbstractEngineVariable> vector = getVector();
		return vector.get(i);
	}
	
	public Vector<AbstractEngineVariable> getVector(){
		return vector;
	}
	
	protected AbstractEngineVariable getVariable(int i) {
		return vector.get(i);
	}

	public int size() {
		return dim;
	}
}
