/*
 * Base for the fitness functions used by the differential evolution engine. It keeps the variables
 * being optimised, a float array of constants that the design-array calculations read, and an id.
 * Subclasses supply three scorings: one over the stored variables, one over a plain design array
 * with a shared min and max, and one over an existing point given with column titles.
 */
package engine.Biased.DifferentialEvolution.problem.fitnessfunction;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public abstract class AbstractFitnessFunction {

	protected Vector<AbstractEngineVariable> vars;
	protected float[] values;
	protected String id = "";

	public AbstractFitnessFunction() {

	}

	/**
	 * 
	 * @param vars
	 *            vars to be used, these should be initialized with values as
	 *            these are the values which shall be optimized
	 */
	public AbstractFitnessFunction(Vector<AbstractEngineVariable> vars) {
		this.vars = vars;
	}

	public String getId() {
		return id;
	}
         public void setId(String id) {
		this.id = id;
	}

	public float[] getValues() {
		return values;
	}
         

	public void setValues(float[] values) {
		this.values = values;
	}

	public Vector<AbstractEngineVariable> getVariables() {
		return vars;
	}

	public void setVariables(Vector<AbstractEngineVariable> vars) {
		this.vars = vars;
	}

	public abstract float calculateFitness() throws Exception;
    public abstract double calculateFitnessInternalProblem(float[] fitnessValues,double[] Designvalues,double min, double max);


	public void setVariableValues(Vector<AbstractEngineVariable> variables) {
		// copies values onto the matching variables, unknown ones are skipped
		for (int i = 0; i < variables.size(); i++) {
			// indexOf matches by equals, and only the first equal entry receives the string value.
			int index = vars.indexOf(variables.get(i));
			if (index != -1)
				vars.get(index).setStringValue(variables.get(i).getStringValue());
		}
	}

	public AbstractEngineVariable getVariable(String title) {
		// Linear search by title; the first match wins, and null means no variable has that title.
		for (int i = 0; i < vars.size(); i++) {
			if (vars.get(i).getTitle().equals(title))
				return vars.get(i);
		}
		return null;
	}

        public abstract float calculateFitnessExistingPoint(double[] point, String[] titles) throws Exception;
}
