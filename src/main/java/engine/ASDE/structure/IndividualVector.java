/*
 * Holds one double per engine variable in raw units and converts to and from normalized 0..1 using
 * the min and max that subclasses read from their backing variable Vector. Genes are the
 * normalized view of those values. get writes the normalized values back into the backing
 * variables, so any holder of the same Vector sees the change.
 */
package engine.ASDE.structure;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.Vector;

abstract class IndividualVector {
	protected double[] value;
	protected int dim;
	protected EngineModel engineModel;

	protected IndividualVector(int dim) {
		this.dim = dim;
		value = new double[this.dim];
	}

	/**
	 * Numerical variables store their raw number; other variables store their normalized value as
	 * the stored number.
	 */
	protected IndividualVector(EngineModel model, Vector<AbstractEngineVariable> vector) {
		engineModel = model;
		dim = vector.size();
		value = new double[dim];
		for (int i = 0; i < vector.size(); i++) {
			AbstractEngineVariable aev = vector.get(i);
			if (aev.isNumerical()) {
				value[i] = aev.getValueAsNumber();
			} else {
				value[i] = aev.getNormalizedValue();
			}
		}
	}

	public void setGenes(double[] genes) {
		for (int i = 0; i < dim; i++) {
			setNormalizedValue(i, genes[i]);
		}
	}

	/**
	 * Returns the backing Vector itself after writing each value into it as a float, not a copy.
	 */
	public Vector<AbstractEngineVariable> get() {
		Vector<AbstractEngineVariable> vector = getVector();
		for (int i = 0; i < dim; i++) {
			float norm = (float) getNormalizedValue(i);
			vector.get(i).setNormalizedValue(norm);
		}
		return vector;
	}
	
	public AbstractEngineVariable get(int index) {
		Vector<AbstractEngineVariable> vector = getVector();
		float norm = (float) getNormalizedValue(index);
		vector.get(index).setNormalizedValue(norm);
		return vector.get(index);
	}

	protected abstract float getMin(int index);

	protected abstract float getMax(int index);

	public double[] getGenes() {
		double[] genes = new double[dim];
		for (int i = 0; i < dim; i++) {
			genes[i] = getNormalizedValue(i);
		}
		return genes;
	}

	/**
	 * Computes (value - min) / (max - min); e.g. min 10, max 20 and a stored 15 give 0.5, and a
	 * variable whose max equals its min divides by zero.
	 */
	public double getNormalizedValue(int index) {
		double min = getMin(index);
		double max = getMax(index);
		return (1.0 *(value[index] - min)/(max - min));
	}

	/**
	 * Inverse of getNormalizedValue: 0.5 with min 10 and max 20 stores 15; inputs outside 0..1 are
	 * not clamped.
	 */
	public void setNormalizedValue(int index, double value) {
		double min = getMin(index);
		double max = getMax(index);
		this.value[index] = min + (max - min ) * value;
	}

	/**
	 * Copies raw numbers, reading as many variables as this vector has slots.
	 */
	public void setValues(Vector<AbstractEngineVariable> vector) {
		int size = value.length;
		for (int i = 0; i < size; i++) {
			value[i] = vector.get(i).getValueAsNumber();
		}
	}

	public abstract IndividualVector copy();

	protected abstract Vector<AbstractEngineVariable> getVector();

	public int size() {
		return dim;
	}
}
