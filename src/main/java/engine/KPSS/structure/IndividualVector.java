/*
 * Wraps a vector of engine variables as one individual (one row of values) and records its length
 * once, when it is built. Because getVector returns the live vector, size() still reports the
 * construction-time length if elements are later added or removed.
 */
package engine.KPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class IndividualVector{
	
	protected int dim;
	private Vector<AbstractEngineVariable> vector;
	
	public IndividualVector(Vector<AbstractEngineVariable> vector){
		this.dim = vector.size();
		this.vector = vector;
	}
	
	public AbstractEngineVariable get(int index)  {
		Vector<AbstractEngineVariable> vector = getVector();
		return vector.get(index);
	}


	public Vector<AbstractEngineVariable> getVector() {
		return vector;
	}
	
	public int size() {
		return dim;
	}
}
