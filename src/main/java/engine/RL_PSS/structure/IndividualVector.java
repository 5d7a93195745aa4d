/*
 * Holds one individual as a vector of engine variables, stored by reference rather than copied.
 * Its length is cached at construction, so size() keeps that count even if the vector later grows
 * or shrinks. print() joins each variable's string value, ending every entry with a tab.
 */
package engine.RL_PSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public class IndividualVector {
	private Vector<AbstractEngineVariable> vector;
	private int dim;

	public IndividualVector(Vector<AbstractEngineVariable> vector) {
		this.vector = vector;
		dim = vector.size();
	}

	public AbstractEngineVariable get(int index) {
		Vector<AbstractEngineVariable> vector = getVector();
		return vector.get(index);
	}

	public Vector<AbstractEngineVariable> getVector() {
		return vector;
	}

	protected AbstractEngineVariable getVariable(int index) {
		return vector.get(index);
	}

	public int size() {
		return dim;
	}

	public String print() {
		StringBuffer sb = new StringBuffer();

		for (int i = 0; i < vector.size(); i++) {
			sb.append(vector.get(i).getStringValue());
			sb.append("\t");
		}

		return sb.toString();

	}
}
