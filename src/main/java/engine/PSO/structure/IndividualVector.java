/*
 * Stores one raw float per variable and converts each entry to and from a 0..1 form, using a
 * per-index min and max that subclasses read from a variable list. Each subclass keeps that list
 * in a static field that its Vector constructor sets, so all instances of a subclass share the
 * list passed most recently. get() writes normalized values back into that shared list and returns
 * it. The normalized form is never stored; it is computed from the raw value each time it is asked
 * for.
 */
package engine.PSO.structure;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

/**
 * IndividualVector is an abstract PSO-derived class that describes the basic structure of solution vectors
 * for use with the particle swarm.
 */
abstract class IndividualVector {
	
	/**
	 * Raw values indexed like the shared list. getNormalizedValue and setNormalizedValue convert
	 * on each call, so changing a list's bounds changes what these values mean.
	 */
	protected float[] value;
	
	protected int dim;
	
	protected IndividualVector(int dim){
		this.dim = dim;
		this.value = new float[this.dim];
		
	}
	
	
	/**
	 * Numerical variables give their number as the raw entry; the rest give their normalized
	 * value, which is then read back through getMin and getMax like any other entry.
	 */
	@SuppressWarnings("unchecked")
	protected IndividualVector(Vector<AbstractEngineVariable> vector){
		this.dim = vector.size();
		this.value = new float[this.dim];
		
		//initialize the values
		AbstractEngineVariable aev;
		
		for(int i = 0; i < vector.size(); i++){
			aev = vector.get(i);
			if(aev.isNumerical())
				this.value[i] = aev.getValueAsNumber();
			else
				this.value[i] = aev.getNormalizedValue();
		}
		
		
	}
	
	/**
	 * genes needs at least dim entries. Each one is mapped from the 0..1 range into the min..max
	 * range of its index.
	 */
	public void setGenes(float[] genes){
		for(int i = 0; i < dim; i++)
			this.setNormalizedValue(i, genes[i]);
	}
	
	
	/**
	 * Returns the Vector representation of the individual, with the normalized values
	 * of the carriers set to the internal representation
	 */
	
	public Vector<AbstractEngineVariable> get(){
		// Writes every normalized value into the shared list in place and returns that same list,
		// so any other instance that reads the list sees these values.
		Vector<AbstractEngineVariable> vector = this.getVector();
		float norm;
		for(int i = 0; i < dim; i++){
			norm = this.getNormalizedValue(i);
			vector.get(i).setNormalizedValue(norm);
			
		}
		return vector;
	}

	/**
	 * Writes back only the requested index before returning that element.
	 */
	public AbstractEngineVariable get(int index){
		Vector<AbstractEngineVariable> vector = this.getVector();
		float norm = this.getNormalizedValue(index);
		vector.get(index).setNormalizedValue(norm);
		return vector.get(index);
	}
	
	protected abstract float getMin(int index);
	protected abstract float getMax(int index);
	
	/**
	 * getGenes() - returns the current vector as an array of normalized doubles
	 */
	
	public double[] getGenes(){
		double[] genes = new double[this.dim];
		for(int i = 0; i < dim; i++)
			genes[i] = this.getNormalizedValue(i);
		
		return genes;
	}
	
	
	
	/**
	 * getNormailzedValue() - calculates normalized value of the specified index
	 */
	public float getNormalizedValue(int index){
		float min, max;
		
		min = this.getMin(index);
		max = this.getMax(index);
		
		// Example: min 2, max 6 and raw 5 give (5 - 2) / (6 - 2) = 0.75; a min equal to max makes
		// the divisor zero.
		return 1.0f * (value[index] - min)/(max - min);
	}
	
	public void setNormalizedValue(int index, float value){
		float min = this.getMin(index);
		float max = this.getMax(index);
		
		// Inverse of getNormalizedValue: 0.75 with min 2 and max 6 stores 2 + 4 * 0.75 = 5. Inputs
		// outside 0..1 are not clamped.
		this.value[index] = min + (max-min)*value;
		
	}
	
	@SuppressWarnings("unchecked")
	public void setValues(Vector<AbstractEngineVariable> vector){
		// Copies raw numbers only and reads as many entries as this vector has, so the argument
		// must be at least that long.
		int size = value.length;
		for(int i = 0; i < size; i++){
			value[i] = vector.get(i).getValueAsNumber();
		}
	}

	public abstract IndividualVector copy();
	
	
	protected abstract Vector<AbstractEngineVariable> getVector();
	
	public int size(){
		return this.dim;
	}
	

}
