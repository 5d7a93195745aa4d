/*
 * Holds one column of float values on the fixed range 0 to 1, with a single continuous brush, the
 * interval lowBrush..highBrush, that decides which rows are visible. isVisible(int) tests one row
 * at a time. partition and customPartition sort row indices into equal-width bins. The methods
 * that change data (replaceValue, expandColumn, clearColumn, cullColumn, reduceRows) edit or
 * replace the internal array and then call recalculateAllBrushes. Brush state is written to and
 * read from XML attributes by getBrushElement and setBrushElement, and copyBrushPreferenceSetting
 * snapshots it into the inherited brushSettings list.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarFloat;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreContinuousBrushPref;
import nddv.data.operations.ATSVNumberFormatter;

import org.dom4j.Element;

public class UncertaintyBrushColumn extends AbstractColumn {

	/**
	 * Row values by row index. getData and getColumnNumericalData return this same array, so
	 * writes through them change the column.
	 */
	protected float[] data;
	// the internal representation of our array,

	protected float lowBrush = 0.0f;

	/**
	 * Together with lowBrush this starts at the full range 0..1, so a new column reports
	 * isBrushed() as false.
	 */
	protected float highBrush = 1.0f;

	/**
	 * Written by setWeight; getWeight returns 0 without reading it.
	 */
	protected float weight = 0;

	/**
	 * Written to and read from the XML attribute brushesVisible.
	 */
	protected boolean visibleBrush = false;

	/**
	 * Set by setToAllVisible and cleared by both bound setters, so setToAllVisible rewrites the
	 * data only once per brush change.
	 */
	protected boolean allVisible = false;
	/**
	 * Constructor
	 *
	 * @param title
	 *            the title of the column
	 */
	public UncertaintyBrushColumn(final String title) {
		// This constructor leaves data null, so size, getValue and the other row methods need data
		// assigned before use.
		super(title);
		type = Column.FLOAT; // column type
	}

	/**
	 * array initialize
	 *
	 * @param data
	 *            data being passed in
	 * @param title
	 *            title given to a new column
	 */
	public UncertaintyBrushColumn(final float[] data, final String title) {
		super(title);
		this.data = data;
		type = Column.FLOAT; // column type
		calculateVariableBounds();
	}

	/**
	 * an initialize constructor where data passed in is double array
	 *
	 * @param data
	 *            new data passed in
	 * @param title
	 *            title given to a column when a new one is created
	 */
	public UncertaintyBrushColumn(final double[] data, final String title) {
		super(title);

		// (Cast double[] to float[])
		final int n = data.length;
		// Each double is narrowed to float, so precision beyond float is lost.
		this.data = new float[n];
		for (int i = 0; i < n; i++) {
			this.data[i] = (float) data[i];
		}
		type = Column.FLOAT; // column type
		calculateVariableBounds();
	}

	/**
	 * Bounds are fixed to [0, 1], so there is nothing to calculate
	 */
	public void calculateVariableBounds() {
		return;
	}

	/**
	 * Overwrites every row value with 1, the top of the range, and returns true. A second call
	 * before any bound setter runs returns false and leaves the data alone. Rows then pass
	 * isVisible only while highBrush is at least 1.
	 */
	public boolean setToAllVisible(){
		if(!allVisible){
			for (int i = 0; i < size(); i++) {
				data[i] = 1;
			}
			allVisible = true;
			return true;
		}
		return false;
	}

	/**
	 * @return smallest possible value in this column
	 */
	public float getMinimum() {
		return 0f;
	}

	/**
	 * @return largest possible value in this column
	 */
	public float getMaximum() {
		return 1F;
	}

	/**
	 * @return smallest visible (brushed) value
	 */
	public float getLowerBound() {
		return lowBrush;
	}

	/**
	 * @return largest visible (brushed) value
	 */
	public float getUpperBound() {
		return highBrush;
	}

	/**
	 * Sets the lower bound of visible rows based on the brushes, it also gets called during scrolling brush
	 *
	 * @param lowerBound
	 *            Sets the lower bound of visible rows
	 */
	public void setLowerBound(final float lowerBound) {
		allVisible = false;
		lowBrush = lowerBound;
	}

	/**
	 * Sets the upper bound of visible rows based on the brushes. It also gets called during brush scrolling
	 *
	 * @param upperBound
	 *            Sets the upper bound of visible rows
	 */
	public void setUpperBound(final float upperBound) {
		allVisible = false;
		highBrush = upperBound;
	}

	/**
	 * Set the lower and upper brush bounds, This also sets the boolean value allVisible to false
	 */
	public void setBounds(final float lowBound, final float upperBound) {
		setLowerBound(lowBound);
		setUpperBound(upperBound);
	}

	/**
	 * Return value for i^{th}
	 *
	 * @param i
	 *            index of value to lookup
	 *
	 * @return the value of the i^{th} row
	 *
	 */
	public float getValue(final int i) {
		return data[i];
	}

	/**
	 * @return number of elements in this column
	 */
	public int size() {
		return data.length;
	}

	/**
	 * isVisible(i) simply returns true/false if internal data is within your
	 * brush bounds this is simple for a continuous column, if this is extended
	 * to a discrete column it could return only certain values and we would
	 * need to have a way of doing the same thing on a partition basis...
	 *
	 * @param i
	 *            index of row to check
	 *
	 * @return boolean value for if the row is outside of the l or h brush or
	 *         within it.
	 */
	public boolean isVisible(final int i) {
		// Both ends are inclusive: with a brush of 0.2..0.5, a value of 0.5 is visible and 0.51 is
		// not. NaN is never visible, because every comparison with NaN is false.
		return (this.data[i] >= this.lowBrush && this.data[i] <= this.highBrush);
	}

	/**
	 * Will throw an exception - columns with numeric data points in them
	 * shouldn't have visibility defined on their entries.
	 */
	public boolean isVisible(final String value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * @param row
	 *            index of a row
	 *
	 * @return returns a string representation of a data point
	 */
	public String getStringValue(final int row) {
		return data[row] + "";
	}

	/**
	 * @return true of any of the brushes has been changed
	 */
	public boolean isBrushed() {
		// Compares exactly against the fixed 0 and 1, so any brush move, however small, counts as
		// brushed.
		final boolean mintest = getMinimum() != getLowerBound();
		final boolean maxtest = getMaximum() != getUpperBound();
		return (mintest || maxtest);
	}

	/**
	 * Method for changing an item in a column can add or change objects in data
	 * array
	 *
	 * @param row
	 *            index of item to change in column
	 * @param value
	 *            value of the object to change/add
	 */
	public void replaceValue(final int row, final Object value) {
		// Row indices at or past the end are reported on standard output, and the call returns
		// without recalculating brushes.
		if (row >= size()) {
			System.out
					.println("The row index is outside the length of the array");
			return;
		}

		try {
			// convert the object to back to a data point and replace it
			data[row] = (Float.parseFloat(value.toString()));
		} catch (final Exception e) {
			// If the text does not parse, the trace is printed and the old value stays, but the
			// brushes below are still recalculated.
			e.printStackTrace();
		}
		// calculate new variable bounds because one value has been changed
		calculateVariableBounds();
		recalculateAllBrushes();

	}

	/**
	 * Add a value to the end of the array
	 *
	 * @param value
	 *            value of an object being added to the array
	 */
	public void expandColumn(final Object value) {
		final Object[] valueArray = { value };
		expandColumn(valueArray);
	}

	/**
	 * expandColumn Allows a single/multiple value to be added to the column and
	 * resizes the data array.
	 *
	 * @param values
	 *            value of the object being added
	 */
	public void expandColumn(final Object[] values) {

		final float[] addValues = new float[values.length];
		// If one value fails to parse, parsing stops there. That entry and all later ones stay 0
		// in the appended block, and the column still grows by values.length.
		try {

			for (int i = 0; i < addValues.length; i++) {
				addValues[i] = Float.parseFloat(values[i].toString());
			}
		} catch (final Exception e) {
			e.printStackTrace();
		}

		float[] oldData = new float[this.size()];
		System.arraycopy(data, 0, oldData, 0, data.length);

		// Example: 5 old rows and 2 new values give 7 slots, with the old rows at 0..4 and the new
		// values at 5 and 6.
		data = new float[oldData.length + values.length];
		// fill the first part of the field with the old stuff
		System.arraycopy(oldData, 0, data, 0, oldData.length);

		// now fill the rest with the new stuff
		for (int i = 0; i < values.length; i++) {
			data[oldData.length + i] = addValues[i];
		}
		oldData = null;

		recalculateAllBrushes();

	}

	/**
	 * Partition based upon data values and the number of bins
	 *
	 * @param numberOfBins
	 *            divide data into how many bins
	 * @param indices
	 *            indices of data values
	 *
	 * @return a list of Partitons
	 */
	public List partition(final int numberOfBins, final int[] indices) {
		// Splits the fixed range 0..1 into numberOfBins equal bins and adds each listed row index
		// to the bin that holds its value. Each bin gets its own min and max.
		final List result = new ArrayList(numberOfBins);// create a numberOfBins arraylist

		// calculate the range in float
		final float range = Math.abs(getMaximum() - getMinimum());
		final float step = range / numberOfBins;

		// fill the arraylist with empty sets
		for (int i = 0; i < numberOfBins; i++) {
			final float min = (i * step) + getMinimum();
			final float max = ((i + 1) * step) + getMinimum();
			final String title = getTitle() + " :" + i;
			result.add(i, new Partition(title, getTitle(), i, min, max));
		}

		// brute force fill with the indices
		for (int i = 0; i < indices.length; i++) {
			final float value = getValue(indices[i]);
			// With 4 bins, a value of 0.3 gives floor(1.2) = 1. A value of 1.0 gives 4, one past
			// the last bin, which the check below moves to 3. NaN casts to 0, so the lookup
			// succeeds, and the isNaN test then leaves that row out.
			int bin = (int) Math.floor(((value - getMinimum()) * numberOfBins) / range);
			// correct bin for the maximum value
			if (bin >= numberOfBins) {
				bin--;
			}
			final Partition correctSet = (Partition) result.get(bin);
			if(!Float.isNaN(value)){
				correctSet.getElements().add(new Integer(indices[i]));
			}
		}

		return result;
	}

	/**
	 * Same as Partition(int numberOfBins, int[] indices) but with custom
	 * min/max values. You can use all the data but scale
	 * the view to the min/max values.
	 *
	 * @param numberOfBins
	 *            divide data into how many bins
	 * @param indices
	 *            indices of data values
	 * @param customMin
	 *            minimum value of partitions to be calculated off of
	 * @param customMax
	 *            maximum value of partitions to be calculated off of
	 *
	 * @return a list of Partitions
	 */
	public List customPartition(final int numberOfBins, final int[] indices,
			final float customMin, final float customMax) {
		final List result = new ArrayList(numberOfBins);// create a numberOfBins arraylist

		// calculate the range in float
		final float range = Math.abs(customMax - customMin);
		// The bins span customMin..customMax instead of 0..1. With 0..8 and 4 bins the step is 2,
		// and the first bin is titled with 0.0 - 2.0.
		final float step = range / numberOfBins;

		// fill the arraylist with empty sets
		for (int i = 0; i < numberOfBins; i++) {
			final float min = (i * step) + customMin;
			final float max = ((i + 1) * step) + customMin;
			final String title = getTitle() + " :" + min + " - " + max;

			result.add(i, new Partition(title));
		}

		// brute force fill with the indices
		for (int i = 0; i < indices.length; i++) {
			final float value = getValue(indices[i]);
			int bin = (int) Math.floor(((value - customMin) * numberOfBins)
					/ range);
			// correct bin for the maximum value
			bin = Math.min(bin, numberOfBins - 1);
			bin = Math.max(bin, 0);

			final Partition correctSet = (Partition) result.get(bin);
			if(!Float.isNaN(value)){
				correctSet.getElements().add(new Integer(indices[i]));
			}
		}

		return result;
	}

	/**
	 * @param ds
	 *
	 * @return a float brush preference bar for this column
	 */
	public BrushPrefBar getBrushPreferenceControls(final DesignSpace ds) {
		return new BrushPreferenceBarFloat(ds, this);
	}

	/**
	 * Unbrush the data
	 */
	public void unbrushColumn() {
		// Assigns the fields directly instead of using the setters, so allVisible keeps its
		// current value.
		this.lowBrush = 0f;
		this.highBrush = 1f;
	}

	/**
	 * @return return list of data points strings
	 */
	public String[] getListValues() {
		final String[] objectValues = new String[data.length];
		for (int i = 0; i < objectValues.length; i++) {
			objectValues[i] = getStringValue(i);
		}
		return objectValues;
	}

	/**
	 * Not supported for this column.
	 *
	 * @param value
	 *            index of item
	 */
	public boolean getVisibleItem(final String value) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Not supported for this column.
	 *
	 * @param value
	 *            data point
	 * @param visible
	 *            item on graph's visual value
	 */
	public void setItemVisible(final String value, final boolean visible) {
		throw new UnsupportedOperationException();
	}

	public float getWeight() {
		return 0;
	}

	public void setWeight(final float weight) {
		this.weight = weight;
	}

	/**************************************************************************
    	* Stub methods for the interface needs....
    	* */

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#createNewBrushPrefSetting(java.lang.String)
	 */
	public void createNewBrushPrefSetting(final String name) {

	}

	/**
	 * @param identifier
	 * @param src
	 */
	public void copyBrushPreferenceSetting(final String identifier, final String src) {
		// setCurrentlyActiveSettings is empty here, so the new entry records the live bounds,
		// getWeight() and brush visibility under identifier, whatever src names.
		setCurrentlyActiveSettings(src);
		brushSettings.add(new StoreContinuousBrushPref(identifier,
				getLowerBound(), getUpperBound(), getWeight(),isBrushVisible()));
		calculateVariableBounds();
	}

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#setCurrentlyActiveSettings(java.lang.String)
	 */
	public void setCurrentlyActiveSettings(final String identifier) {

	}

	/**
	 * @return the corresponding settings in this Brush Preference
	 */
	public Object getSettings(final String identifier) {
		// Linear search by name, where the first match wins. Every entry met is cast to
		// StoreContinuousBrushPref, so another subtype before the match throws ClassCastException.
		// No match throws NoSuchElementException.
		for (int i = 0; i < brushSettings.size(); i++) {
			final StoreContinuousBrushPref contSettings = (StoreContinuousBrushPref) brushSettings
					.get(i);
			if (contSettings.getName().equals(identifier)) {
				return contSettings;
			}
		}
		throw new NoSuchElementException();
	}

	public void calculateBrush() {

	}

	/**
	 * @param currentBrushSettings
	 */
	@Override
	protected void calculateBrush(final AbstractBrushPref currentBrushSettings) {

	}

	/**
	 * Nothing to do for this class as always cached
	 */
	public void cacheDataOn() {

	}

	public float[] getColumnNumericalData() {
		return data;
	}

	/**
	 * writes out all brushing information to the given XML element.
	 *
	 * @param elem
	 *            the Element that receives the brushing attributes
	 */
	public void getBrushElement(final Element elem) {
		// setBrushElement reads these same attribute names back. The "brushed" value decides
		// whether it restores these bounds or the full range.
		elem.addAttribute("type", "float");
		elem.addAttribute("lowerbound", getLowerBound() + "");
		elem.addAttribute("upperbound", getUpperBound() + "");
		elem.addAttribute("preference", getWeight() + "");
		elem.addAttribute("brushed", isBrushed() + "");
		elem.addAttribute("brushesVisible", isBrushVisible() + "");
	}

	/**
	 * interprets column-specific brushing information from the XML file
	 *
	 * @param elem
	 *            the Element with all information for this column
	 */
	public void setBrushElement(final Element elem) {
		// discrete settings: derive the bounds from the listed items
		if (elem.attribute("type").getText().equals("discrete")) {
			// The bounds start at +infinity and -infinity and shrink to the smallest and largest
			// item name parsed as a float: names 3, 1 and 7 give 1..7. With no items the bounds
			// stay infinite. A non-numeric name stops the scan and prints a trace.
			try {
				// compute values from children
				this.lowBrush = Float.POSITIVE_INFINITY;
				this.highBrush = Float.NEGATIVE_INFINITY;

				final List<Element> tokens = elem.elements();
				for (int i = 0; i < tokens.size(); i++) {
					final Element token = tokens.get(i);
					final String title = token.attribute("name").getText();
					token.attribute("visible").getText();

					final float value = Float.parseFloat(title);

					lowBrush = Math.min(lowBrush, value);
					highBrush = Math.max(highBrush, value);
				}

			} catch (final Exception e) {
				e.printStackTrace();
			}
		}

		// read all the settings and create a UI change
		String lowBound = "" + lowBrush;
		String upBound = "" + highBrush;
		String brushed = "true";
		// The defaults are the current or just-derived bounds, with brushed=true. Attributes read
		// before a missing one keep their file values, and the rest keep these defaults.
		try {
			lowBound = elem.attribute("lowerbound").getText();
			upBound = elem.attribute("upperbound").getText();
			brushed = elem.attribute("brushed").getText();
		} catch (final Exception e) {
			System.out.println("Float Column : No lower and upper bounds for " + getTitle());
		}
		// These two reads sit outside the try, so a missing attribute ends the method with an
		// exception before any bound is applied.
		final String pref = elem.attribute("preference").getText();
		final String brushesVisible = elem.attribute("brushesVisible").getText();

		// set bounds
		if (Boolean.parseBoolean(brushed)) {
			// Going through the setters also clears allVisible. An unbrushed element resets the
			// brush to 0..1.
			this.setLowerBound(Float.parseFloat(lowBound));
			this.setUpperBound(Float.parseFloat(upBound));
		} else {
			this.setLowerBound(getMinimum());
			this.setUpperBound(getMaximum());
		}
		// set preferences
		this.setWeight(Float.parseFloat(pref));
		// set visible brushes
		this.setVisibleBrush(Boolean.parseBoolean(brushesVisible));
	}

	/**
	 * Clear out the data
	 */
	public void clearColumn() {
		data = new float[0];
		recalculateAllBrushes();
	}

	/**
	 * Keep only the first rows of this column
	 *
	 * @param count
	 *            the number of rows to keep
	 */
	public void cullColumn(final int count) {
		// Keeps rows 0..count-1. A count above the current size makes System.arraycopy throw
		// IndexOutOfBoundsException.
		final float[] oldData = new float[count];
		System.arraycopy(data, 0, oldData, 0, count);
		data = oldData;
		recalculateAllBrushes();
	}

	/**
	 * Keep the given rows, in ascending order
	 *
	 * @param rows
	 *            rows to keep
	 */
	public void reduceRows(final int[] rows) {
		// Sorts the caller's array in place, so the kept rows come out in ascending order. A row
		// listed twice is kept twice.
		Arrays.sort(rows);
		final float[] reduced = new float[rows.length];
		for (int i = 0; i < rows.length; i++) {
			reduced[i] = data[rows[i]];
		}
		data = reduced;
		// The ranges are copied first because the map is cleared before it is refilled. Each range
		// moves from its old row key to the row's new position: rows {5, 2} become {2, 5}, and old
		// row 5's range moves to key 1. Ranges of dropped rows are discarded.
		final Map<Integer,Range> copyUncertainty = new HashMap<Integer,Range>();
		for (final Integer key : uncertaintyRanges.keySet()) {
			copyUncertainty.put(key, uncertaintyRanges.get(key));
		}
		uncertaintyRanges.clear();
		for (int i = 0; i < rows.length; i++) {
			final Range range = copyUncertainty.get(rows[i]);
			if(range != null){
				uncertaintyRanges.put(i, range);
			}
		}
		recalculateAllBrushes();
	}

	/**
	 * Create a new column out of this one
	 *
	 * @param count
	 *            the size to travel backwards in the column
	 * @return the new column
	 */
	public FloatColumn getReverseCullColumn(final int count) {
		// Copies the last count rows into a new FloatColumn with the same title, leaving this
		// column unchanged. Example: 10 rows and count 3 take rows 7, 8 and 9.
		final float[] newData = new float[count];
		System.arraycopy(data, data.length - count, newData, 0, count);
		return new FloatColumn(newData, getTitle());
	}


	@Override
	public boolean isBrushVisible() {
		return visibleBrush;
	}

	@Override
	public void setVisibleBrush(final boolean vis) {
		this.visibleBrush  = vis;
	}

	public boolean recalculteBasedonDS(final DesignSpace ds) {
        return false;
	}

	public float[] getData() {
		return data;
	}

	@Override
	public boolean isVisible(final float value) {
		return true;
	}

	public String getRoundedStringValue(final int row) {
		return ATSVNumberFormatter.getFormat(data[row], 2);
	}

	/**
	 * Both uncertainty getters return NaN, and both setters ignore their argument.
	 */
	@Override
	public float getLowUncertaintyValue() {
		return Float.NaN;
	}

	@Override
	public void setLowUncertaintyValue(final float lowUncertaintyValue) {
		// Do nothing
	}

	@Override
	public float getHighUncertaintyValue() {
		return Float.NaN;
	}

	@Override
	public void setHighUncertaintyValue(final float highUncertaintyValue) {
		// DO nothing
	}

	public boolean isAllVisible() {
		return allVisible;
	}
}
