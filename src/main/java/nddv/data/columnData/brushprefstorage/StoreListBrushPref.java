/*
 * Stores a named brush setting for a list column as a map from item name to Boolean visibility.
 * Items are added with addItem and then toggled with setVisible, which rejects unknown names.
 * Moving either numeric bound recomputes the visibility of every item whose name parses as a
 * float, so a list of numbers can be brushed like a range.
 */
package nddv.data.columnData.brushprefstorage;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public class StoreListBrushPref extends AbstractBrushPref {


	/**
	 * List of item names and corresponding visibility
	 */
	private Map pairs=null;

	/**
	 * no parameter constructor. initialize the map of visibility values. (Has
	 * set of item names (strings) and corresponding boolean visibility values)
	 */
	public StoreListBrushPref() {
		pairs = new HashMap();
	}

	/**
	 * Constructor for null visibility values.
	 *
	 * @param identifier
	 *            identifier of this brush setting
	 */
	public StoreListBrushPref(final String identifier) {
		name= identifier;
		pairs = new HashMap();
	}

	/**
	 * Constructor for a brush setting with the entire visibility pairs already
	 * filled.
	 *
	 * @param identifier
	 *            identifier of this brush setting
	 * @param visibilityPairs
	 *            the pairs of values and corresponding visibility
	 */
	public StoreListBrushPref(final String identifier, final Map visibilityPairs) {
		name = identifier;
		// The given map is stored, not copied, so the caller and this setting see the same
		// changes.
		pairs = visibilityPairs;
	}

	public StoreListBrushPref(final String identifier, final Map visibilityPairs,
			final float weight,final boolean visibleBrush) {
        this.name = identifier;
        this.pairs = visibilityPairs;
        this.preference = weight;
        this.visibleBrush=visibleBrush;
    }

	/**
	 * Adds the item with the given key to the map. Specifies the pair for the
	 * visibility.
	 *
	 */
	public void addItem(final String key, final boolean visibility) {
		pairs.put(key, visibility);
	}

	/**
	 * get the visibility value for the given key.
	 *
	 * @return the visibility of the given key
	 */
	public boolean isVisible(final String value) {
		// A name never added yields null from the map, so unboxing throws NullPointerException.
		return ((Boolean) pairs.get(value)).booleanValue();
	}

	/**
	 * sets the visibility of the given item to the given value.
	 *
	 * @param value
	 *            name of the item that is being set
	 * @param visible
	 *            the visibility value
	 */
	public void setVisible(final String value, final boolean visible) {
		// Only existing names can change, so the key set stays as built by the constructors and
		// addItem.
		if (pairs.containsKey(value)) {
			pairs.put(value, visible);
		} else {
			throw new NoSuchElementException("No element of type " + value
					+ " in brush settings " + name);
		}
	}

	/**
	 * Sets the lowBrush.
	 */
	public void setLowerBrush(final float lowerBrush) {
		lowBrush = lowerBrush;
		// Each bound setter recomputes using the other bound's current value, so moving both
		// bounds runs setNumericalBrush twice.
		setNumericalBrush();
	}

	/**
	 * Sets the highBrush.
	 */
	public void setUpperBrush(final float upperBrush) {
		highBrush = upperBrush;
		setNumericalBrush();
	}

	/**
	 *
	 * @return Map of pairs
	 */
	public Map getPairs() {
		return pairs;
	}

	/**
	 * Conversion methods for Updating the values from the Movable Brush and
	 * brush point. Primarily for use in Movable brush, this sets the visibility
	 * of the "numerical" listItems to match the data points brushed by the
	 * movable brush.
	 */
	private void setNumericalBrush() {
		// Both ends are inclusive. Example: keys "1", "5" and "x" with bounds 2..6 hide "1" and
		// show "5"; "x" fails to parse, so its trace is printed and its visibility is left
		// unchanged.
		final String[] keys = (String[]) pairs.keySet().toArray(new String[0]);
		for (int i = 0; i < keys.length; i++) {
			try {
				final float value = Float.parseFloat(keys[i]);
				if (value >= lowBrush && value <= highBrush) {
					setVisible(keys[i], true);
				} else {
					setVisible(keys[i], false);
				}
			} catch (final NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}
