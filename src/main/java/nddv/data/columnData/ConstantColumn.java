/*
 * Represents a numerical column in which every row holds the same float, so no per-row data is
 * stored. Only the value and a row count are kept, and every per-row query answers from those two
 * fields. Bounds, minimum and maximum all equal the value, and the brushing and weight setters do
 * nothing. Partitioning always gives one bin holding every index passed in. Growing the column
 * only raises the row count, so appended values are never looked at.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.List;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarConstant;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;

import org.dom4j.Element;

/**
 * Class for handling constant variables.
 * 
 * @see AbstractColumn
 */
public class ConstantColumn extends AbstractColumn {

	/**
	 * The single value returned for every row, bound and statistic; nothing after construction
	 * changes it.
	 */
	private float value;
	/**
	 * Row count reported by size(); it also sizes getListValues and getColumnNumericalData, and
	 * only the expandColumn overloads change it.
	 */
	private int collength;

	/**
	 * Constructor.
	 * 
	 * @param value
	 *            constant value.
	 * @param title
	 *            column title.
	 * @param colLength
	 *            number of elements.
	 */
	public ConstantColumn(float value, String title, int colLength) {
		super(title);
		this.value = value;
		collength = colLength;
		type = Column.CONSTANT;
		isNumerical = true;
	}

	@Override
	public void calculateVariableBounds() {
	}

	@Override
	public float getMinimum() {
		return value;
	}

	@Override
	public float getMaximum() {
		return value;
	}

	@Override
	public float getLowerBound() {
		return value;
	}

	@Override
	public float getUpperBound() {
		return value;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List partition(int numberOfBins, int[] indices) {
		// Returns a one-element list whatever numberOfBins is: a Partition titled with the column
		// title and value, e.g. "Load : Value = 2.0", holding every entry of indices in order. An
		// empty indices array still yields that one, empty, partition.
		List result = new ArrayList();
		String title = this.getTitle() + " : Value = " + this.value;
		result.add(0, new Partition(title));
		Partition correctSet = (Partition) result.get(0);
		for (int i = 0; i < indices.length; i++) {
			correctSet.getElements().add(new Integer(indices[i]));
		}
		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public List customPartition(int numberOfBins, int[] indices,
			float customMin, float customMax) {
		// The custom range is ignored, since a single value has nothing to split.
		return this.partition(numberOfBins, indices);
	}

	public int getMaximumNumberOfBins() {
		// Pairs with getBin, which puts every row in bin 0.
		return 1;
	}

	public int getBin(int row, int numberOfBins) {
		return 0;
	}

	@Override
	public void setLowerBound(float lowerBound) {
	}

	@Override
	public void setUpperBound(float upperBound) {
	}

	@Override
	public void setBounds(float lowerBound, float upperBound) {
	}

	@Override
	public float getValue(int i) {
		return value;
	}

	@Override
	public int size() {
		return collength;
	}

	@Override
	public boolean isVisible(int i) {
		return true;
	}

	@Override
	public boolean isVisible(String item) {
		return true;
	}

	@Override
	public float getScaledValue(float input) {
		// Every input maps to 0.5, the middle of the 0 to 1 scaled range, as there is no spread to
		// scale by.
		return 0.5f;
	}

	@Override
	public String getStringValue(int row) {
		return Float.toString(value);
	}

	@Override
	public boolean isBrushed() {
		return false;
	}

	@Override
	public void replaceValue(int row, Object value) {
	}

	@Override
	public void expandColumn(Object value) {
		// Only the row count grows; the value passed in is discarded, so the added rows still read
		// back as the constant.
		this.collength++;
	}
	
	@Override
	public void expandColumn(Object[] values) {
		this.collength+=values.length;
	}

	@Override
	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
		// getValue ignores its index, so this works even when the row count is zero.
		return new BrushPreferenceBarConstant(this.getValue(0), this.getTitle());
	}

	@Override
	public void unbrushColumn() {
	}

	@Override
	public String[] getListValues() {
		// Builds collength copies of the same string; a zero row count gives an empty array.
		String[] objectValues = new String[collength];
		for (int i = 0; i < objectValues.length; i++) {
			objectValues[i] = this.getStringValue(i);
		}
		return objectValues;
	}

	@Override
	public boolean getVisibleItem(String value) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setItemVisible(String value, boolean visible) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getWeight() {
		return 0;
	}

	@Override
	public void setWeight(float i) {
	}

	@Override
	public void createNewBrushPrefSetting(String name) {
	}

	@Override
	public void copyBrushPreferenceSetting(String identifier, String src) {
	}

	@Override
	public void setCurrentlyActiveSettings(String identifier) {
	}

	@Override
	public Object getSettings(String identifier) {
		return null;
	}

	@Override
	public float[] getColumnNumericalData() {
		// A fresh array of collength entries, all equal to value; each call builds a new one.
		float[] values = new float[this.collength];
		for (int i = 0; i < collength; i++) {
			values[i] = value;
		}
		return values;
	}

	@Override
	public void calculateBrush() {
	}

	@Override
	public void cacheDataOn() {
	}

	@Override
	public void calculateBrush(AbstractBrushPref b) {
	}

	@Override
	public void getBrushElement(Element elem) {
	}

	@Override
	public void setBrushElement(Element elem) {
	}

	@Override
	public void clearColumn() {
	}

	@Override
	public void cullColumn(int i) {
	}

	@Override
	public ConstantColumn getReverseCullColumn(int i) {
		return null;
	}

	@Override
	public boolean isBrushVisible() {
		return false;
	}

	@Override
	public void setVisibleBrush(boolean vis) {
	}

	@Override
	public boolean recalculteBasedonDS(DesignSpace ds) {
		return false;
	}

	@Override
	public void reduceRows(int[] rows) {
	}

	@Override
	public boolean isVisible(float value2) {
		return true;
	}

	@Override
	public void setLowUncertaintyValue(float lowUncertaintyValue) {
		
	}

	@Override
	public void setHighUncertaintyValue(float highUncertaintyValue) {
		
	}

	@Override
	public float getLowUncertaintyValue() {
		// No uncertainty is kept, so both uncertainty getters report NaN and the setters do
		// nothing.
		return Float.NaN;
	}

	@Override
	public float getHighUncertaintyValue() {
		return Float.NaN;
	}
}
