/*
 * Maps variable titles to VariableVectorHelper entries and turns a slider position into a value
 * for one variable. The slider position is scaled by that variable's vector component across the
 * variable's minimum-to-maximum range. The title and the map are both replaceable through setters,
 * and getValues returns the live map.
 */
package nddv.attractors.engine.panels.helpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds the user input for showing an attractor based off a vector.
 * 
 */
public class PointSamplerVector {
	private String title;
	private Map<String, VariableVectorHelper> values = new HashMap<String, VariableVectorHelper>();

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Map<String, VariableVectorHelper> getValues() {
		return values;
	}

	public void setValues(Map<String, VariableVectorHelper> values) {
		this.values = values;
	}

	/**
	 * Generates the value for the specified title and the position on the
	 * slider
	 * 
	 * @param title
	 *            The variable being examined
	 * @param sliderPosition
	 *            The value of the modified slider
	 * @return The value to set the variable to
	 */
	public float getVariableValue(String title, float sliderPosition) {
		// An unknown title gives NaN rather than an exception, so callers must test the result
		// with Float.isNaN, since NaN never equals itself.
		if (!this.values.containsKey(title))
			return Float.NaN;
		VariableVectorHelper hp = this.values.get(title);
		// The value is min + component × position × (max − min). For component 1, min 2, max 10
		// and position 0.5 this gives 2 + 0.5 × 8 = 6, and position 0 gives the minimum.
		return hp.getVectorValue() * sliderPosition
				* (hp.getVariableMaxValue() - hp.getVariableMinValue())
				+ hp.getVariableMinValue();
	}
}
