/*
 * Immutable record pairing an output title, its equation text (used for display and XML) and the
 * FunctionStorage that EquationPanel.calculate evaluates.
 */
package nddv.costmodelling.equationdata;

import nddv.useroperations.addcolumn.FunctionStorage;

/**
 * Equation Object class.
 * This object stores the title of an output variable, its equation text and the stored function
 * used to evaluate it.
 */
public class EquationObject {

	private String title;
	private String equation;
	private FunctionStorage storage;



	public EquationObject(String title, String equation, FunctionStorage storage) {
		this.title = title;
		this.equation = equation;
		this.storage = storage;
	}

	public String getTitle() {
		return title;
	}

	public String getEquation() {
		return equation;
	}

	public FunctionStorage getStorage(){
		return storage;
	}

}
