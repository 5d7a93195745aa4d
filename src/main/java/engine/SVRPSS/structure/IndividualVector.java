/*
 * Wraps a Vector of engine variables as one row, giving indexed access and a size.
 */
package engine.SVRPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class IndividualVector {

	//Attributes
	protected int dim;
	private Vector<AbstractEngineVariable> vector;
	
	//Constructor
	public IndividualVector(Vector<AbstractEngineVariable> vector){
		// dim is fixed here, so size() ignores later changes to the wrapped vector, which is
		// stored by reference.
		this.dim = vector.size();
		this.vector = vector;
	}
	
	//Methods
	public AbstractEngineVariable get(int index){
		
		Vector<AbstractEngineVariable> vector = this.getVector();
		
		return vector.get(index);
	}
	
	public Vector<AbstractEngineVariable> getVector() {
		return vector;
	}
	
public int size(){
		
		return dim;
	}
}
