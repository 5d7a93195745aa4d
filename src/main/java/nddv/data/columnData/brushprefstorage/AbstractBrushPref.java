/*
 * Base record for one named brush setting. It holds a name that defaults to "Default", lower and
 * upper brushes that default to 0 and 1, a preference weight, a visibility flag and an optional
 * BitVector. Subclasses decide what setting a bound does, since both bound setters are abstract.
 * The getters return the stored fields.
 */
package nddv.data.columnData.brushprefstorage;

import nddv.cern.colt.bitvector.BitVector;

public abstract class AbstractBrushPref {

	protected  String name ="Default";
	/**
	 * The lowest value to be shown on the graph.
	 */
	protected float lowBrush = 0;
	/**
	 * The highest value to be shown on the graph.
	 */
	protected float highBrush = 1;

	/**
	 * The weight or order in which this brush should be applied.
	 */
	protected float preference = 0;

	/**
	 * BitVector version of this class.
	 */
	protected BitVector bv;

	protected boolean visibleBrush =false;

	/**
	 * Returns the name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * Returns the lowBrush.
	 */
	public float getLowerBrush() {
		return lowBrush;
	}

	/**
	 * Sets the lowBrush.
	 */
	public abstract void setLowerBrush(float lowerBrush);

	/**
	 * Returns the highBrush.
	 */
	public float getUpperBrush() {
		return highBrush;
	}

	/**
	 * Sets the highBrush.
	 *
	 */
	public abstract void setUpperBrush(float upperBrush);

	/**
	 * Returns the weight.
	 */
	public float getPreference() {
		return preference;
	}

	/**
	 * Sets the value for the preference of this brush.
	 *
	 * @param weight
	 *            the value for the preference of this brush
	 */
	public void setPreference(final float weight) {
		this.preference = weight;
	}

	/**
	 *
	 * @return BitVector interpretation of this brush setting
	 */
	public BitVector getBitVector() {
		// Null until setBitVector has been called.
		return bv;

	}

	/**
	 * Sets the BitVector for this brush setting
	 */
	public void setBitVector(final BitVector bv) {
		this.bv = bv;
	}

	public boolean isBrushVisible(){
		return visibleBrush;
	}

	public void setVisibleBrush(final boolean vis){
		this.visibleBrush =vis;
	}
}
