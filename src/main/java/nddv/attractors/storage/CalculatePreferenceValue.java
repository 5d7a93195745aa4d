/*
 * Scores attractor values as a weighted sum over the design-space columns: each value found by
 * title is scaled to 0 to 1 by its column's min and max, then added either linearly or squared, as
 * ds.isLinearPreference() selects. Example: range 0 to 10, value 5 and weight 2 give 1.0 linear or
 * 0.5 squared.
 */
package nddv.attractors.storage;

import java.util.Vector;

import nddv.data.DesignSpace;

public class CalculatePreferenceValue {

	public static float calculate(Vector<AttractorValue> values, DesignSpace ds) {
		float preference = 0;
		float[] weightings = ds.getRelativeWeightings();
		String[] titles = ds.getTitles();
		for (int i = 0; i < titles.length; i++) {
			AttractorValue val = new AttractorValue(titles[i], 0);
			int index = values.indexOf(val);
			if (index != -1) {
				float min = ds.getColumn(i).getMinimum();
				float max = ds.getColumn(i).getMaximum();
				float scaled = (values.get(index).getValue() - min)
						/ (max - min);
				if (ds.isLinearPreference()) {
					preference += weightings[i] * scaled;
				} else
					preference += weightings[i] * Math.pow(scaled, 2);
			}
		}
		return preference;

	}

}
