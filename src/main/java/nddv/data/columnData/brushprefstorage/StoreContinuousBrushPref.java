/*
 * Stores a continuous brush setting: a name, inclusive lower and upper bounds, a preference and a
 * visibility flag, plus two uncertainty values that start as NaN. The on-bound flags support a
 * two-step update. First call checkLowBrushonBound and checkHighBrushonBound with the old data
 * limits. Then call resetLowBrush and resetHighBrush with the new limits. A brush that sat on a
 * limit follows it, while a brush the user moved stays put.
 */
package nddv.data.columnData.brushprefstorage;

public class StoreContinuousBrushPref extends AbstractBrushPref {

	/**
	 * Both flags start true, so a reset with no earlier check always moves the brush.
	 */
	private boolean lowBrushonBound=true;
	private boolean highBrushonBound =true;

	/**
	 * Stay NaN until the setters are called.
	 */
	private float lowUncertaintyValue = Float.NaN;
	private float highUncertaintyValue = Float.NaN;

	/**
	 * no argument constructor.
	 */
	public StoreContinuousBrushPref() {

	}

	/**
	 * Constructorfor a new brush setting of the identified.
	 *
	 * @param identifier
	 *            the name of this brush setting
	 */
	public StoreContinuousBrushPref(final String identifier) {
		name = identifier;
	}

	/**
	 * Constructor for new brush setting.
	 *
	 * @param lowerBrush
	 *            the lowest value to which the data is visible.
	 * @param upperBrush
	 *            the highest value to which the data is visible.
	 */
	public StoreContinuousBrushPref(final float lowerBrush, final float upperBrush) {
		lowBrush = lowerBrush;
		highBrush = upperBrush;
	}


	/**
	 * Constructor for a new brush setting for the Identified column.
	 *
	 * @param identifier
	 *            the name of this brush setting
	 * @param lowerBrush
	 *            the lowest value to which the data is visible.
	 * @param upperBrush
	 *            the highest value to which the data is visible.
	 */
	public StoreContinuousBrushPref(final String identifier, final float lowerBrush,
			final float upperBrush) {
		name = identifier;
		lowBrush = lowerBrush;
		highBrush = upperBrush;
	}

	/**
	 * Constructor for a new brush setting for the Identified column.
	 *
	 * @param identifier
	 *            the name of this brush setting
	 * @param lowerBrush
	 *            the lowest value to which the data is visible.
	 * @param upperBrush
	 *            the highest value to which the data is visible.
	 * @param weight
	 *            the value for the preference of this brush
	 */
	public StoreContinuousBrushPref(final String identifier, final float lowerBrush,
			final float upperBrush, final int weight) {
		name = identifier;
		lowBrush = lowerBrush;
		highBrush = upperBrush;
		this.preference = weight;
	}

	/**
	 * The full form that copyBrushPreferenceSetting uses. It fills every inherited field,
	 * including the visibility flag.
	 */
	public StoreContinuousBrushPref(final String identifier, final float lowerBrush,
			final float upperBrush, final float weight, final boolean visibleBrush) {
        this.name = identifier;
        this.lowBrush = lowerBrush;
        this.highBrush = upperBrush;
        this.preference = weight;
        this.visibleBrush = visibleBrush;
    }

	/**
	 * Sets the lowBrush.
	 */
	public void setLowerBrush(final float lowerBrush) {
		lowBrush = lowerBrush;
	}

	/**
	 * Sets the highBrush.
	 */
	public void setUpperBrush(final float upperBrush) {
		highBrush = upperBrush;
	}

	/**
	 * sets whether the low brushing Value was on the bound or not
	 */
	public boolean checkLowBrushonBound(final float lowValue){
		// Exact float comparison. With lowBrush 0, checking 0 gives true, and a later
		// resetLowBrush(-2) moves the brush to -2. With lowBrush 0.5, the check is false and the
		// reset leaves 0.5.
		lowBrushonBound = lowBrush == lowValue;
		return lowBrushonBound;
	}
	/**
	 * sets whether the high brushing Value was on the bound or not
	 */
	public boolean checkHighBrushonBound(final float highValue){
		highBrushonBound = highBrush == highValue;
		return highBrushonBound;
	}

	/**
	 * updates the low brushing value with the new value if it was on the bound
	 * @param lowValue
	 */
	public void  resetLowBrush(final float lowValue){
		if(lowBrushonBound){
			lowBrush=lowValue;
		}
	}

	/**
	 *  updates the high brushing value with the new value if it was on the bound
	 * @param highValue
	 */
	public void resetHighBrush(final float highValue){
		// Uses the flag recorded by the last checkHighBrushonBound call, not the current
		// highBrush.
		if(highBrushonBound){
			highBrush = highValue;
		}
	}

	public float getLowUncertaintyValue() {
		return lowUncertaintyValue;
	}

	public void setLowUncertaintyValue(final float lowUncertaintyValue) {
		this.lowUncertaintyValue = lowUncertaintyValue;
	}

	public float getHighUncertaintyValue() {
		return highUncertaintyValue;
	}

	public void setHighUncertaintyValue(final float highUncertaintyValue) {
		this.highUncertaintyValue = highUncertaintyValue;
	}
}
