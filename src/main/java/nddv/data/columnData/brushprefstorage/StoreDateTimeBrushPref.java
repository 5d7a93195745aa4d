/*
 * Stores a named brush setting as a set of DateTimeBrush ranges instead of numeric bounds. The
 * bound setters do nothing, so the inherited lowBrush and highBrush stay at 0 and 1.
 */
package nddv.data.columnData.brushprefstorage;

import java.util.HashSet;
import java.util.Set;

public class StoreDateTimeBrushPref extends AbstractBrushPref {

	private Set<DateTimeBrush> datetimebrush=null;

	/**
	 * Constructor for null visibility values.
	 *
	 * @param identifier
	 *            identifier of this brush setting
	 */
	public StoreDateTimeBrushPref(final String identifier) {
		name= identifier;
		// DateTimeBrush defines no equals or hashCode, so this set keeps separate objects even
		// when their times match.
		datetimebrush = new HashSet<DateTimeBrush>();
	}

	/**
	 * Constructor for a brush setting with the date/time brushes already filled.
	 *
	 *  @param identifier
	 *            identifier of this brush setting
	 * @param datetimebrush
	 *            the date/time brushes of this setting
	 */
	public StoreDateTimeBrushPref(final String identifier, final Set<DateTimeBrush> datetimebrush) {
		name= identifier;
		// The caller's set is stored as given, so later changes to it show up here.
		this.datetimebrush = datetimebrush;
	}

	/**
	 *
	 * @return DateTimeBrush set associated with this setting
	 */
	public Set<DateTimeBrush> getDatetimebrush() {
		return this.datetimebrush;
	}

	/**
	 * Sets the DateTimeBrushset for this setting
	 * @param datetimebrush
	 */
	public void setDatetimebrush(final Set<DateTimeBrush> datetimebrush) {
		this.datetimebrush = datetimebrush;
	}

	@Override
	public void setLowerBrush(final float lowerBrush) {

	}

	@Override
	public void setUpperBrush(final float upperBrush) {

	}
}
