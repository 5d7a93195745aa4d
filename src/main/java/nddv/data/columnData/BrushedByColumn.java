/*
 * Presents the design space's per-design brushed-by values as a read-only numeric column used for
 * shading. Every value, the size and the maximum are read live from the DesignSpace on each call,
 * so the column tracks it without storing any data, and the minimum is fixed at 0. Mutating,
 * brushing, partitioning and persistence methods do nothing or return null, 0, false or NaN, so
 * callers must handle those results.
 */
package nddv.data.columnData;

import java.util.List;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;

import org.dom4j.Element;

public class BrushedByColumn extends AbstractColumn{

	private DesignSpace ds;
	/**
	 * The fixed title has no prefix, so this column is never an input, flag or sequence column.
	 */
	public BrushedByColumn(DesignSpace ds)
	{
		super("BrushedBy Shading");
		this.ds = ds;
	}
	public float getMinimum() {
		return 0;
	}

	public float getMaximum() {
		return ds.getHighestBrushedby();
	}

	public float getValue(int row) {
		return ds.getBrushedByValue(row);
	}

	public String getStringValue(int row) {
		return ds.getBrushedByValue(row) + "";
	}

	public int size() {
		return ds.getDesignCount();
	}

	/**
	 * Every row and every string item counts as visible, while isVisible(float) below always
	 * returns false.
	 */
	public boolean isVisible(int row) {
		return true;
	}
	public boolean isVisible(String item)
	{
		return true;
	}
	public boolean isBrushed() {
		return false;
	}

	public void setLowerBound(float lowerBound) {
	}

	public void setUpperBound(float upperBound) {
	}

	public void setBounds(float lowerBound, float upperBound) {
	}

	/**
	 * The bounds mirror the fixed range, because the bound setters ignore their arguments.
	 */
	public float getLowerBound() {
		return getMinimum();
	}

	public float getUpperBound() {
		return getMaximum();
	}


	public void replaceValue(int row, Object value) {
	}

	public void expandColumn(Object value) {

	}

	public void expandColumn(Object[] values) {
	}


	public List partition(int numberOfBins, int[] indices) {
		return null;
	}

	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
		return null;
	}


	public void getBrushElement(Element element) {	

	}



	public void setBrushElement(Element brushElement) {
	}

	public void calculateVariableBounds() {

	}
	public void clearColumn() {
	}


	public List customPartition(int numberOfBins, int[] indices,
			float minBound, float maxBound) {
		return null;
	}

	public void cullColumn(int cullIndex) {

	}

	public AbstractColumn getReverseCullColumn(int cullIndex) {

		return null;
	}


	@Override
	public boolean recalculteBasedonDS(DesignSpace ds) {
		return false;
	}


	public void reduceRows(int[] remainingIndices) {

	}
	public boolean isVisible(float value) {

		return false;
	}
	@Override
	public void unbrushColumn() {

	}


	@Override
	public void setItemVisible(String item, boolean visible) {

	}


	@Override
	public String[] getListValues() {

		// Lists the counts from the highest brushed-by value down to 1 as strings: a value of 3
		// gives "3", "2", "1", and 0 gives an empty array. The value is cast to int before use;
		// no design is brushed by more columns than there are, which also caps the
		// Float.MAX_VALUE given when no counts exist.
		int topValue = (int) Math.min(ds.getHighestBrushedby(), ds.getDimension());
		String [] ret = new String [topValue];
		for(int i=0;i<topValue;i++)
			ret[i] = ""+(topValue-i);
		return ret;
	}


	@Override
	public boolean getVisibleItem(String item) {
		return false;
	}


	@Override
	public void createNewBrushPrefSetting(String settingName) {

	}


	@Override
	public void setWeight(float weight) {

	}


	@Override
	public float getWeight() {

		return 0;
	}


	@Override
	public void setCurrentlyActiveSettings(String settingName) {

	}


	@Override
	public Object getSettings(String name) {

		return null;
	}


	@Override
	public void copyBrushPreferenceSetting(String dsetName, String settingName) {

	}


	@Override
	public float[] getColumnNumericalData() {

		return null;
	}


	@Override
	public void calculateBrush() {

	}


	@Override
	public void cacheDataOn() {

	}


	@Override
	protected void calculateBrush(AbstractBrushPref contSettings) {

	}


	@Override
	public boolean isBrushVisible() {

		return false;
	}


	@Override
	public void setVisibleBrush(boolean b) {

	}
    public void setLowUncertaintyValue(float lowUncertaintyValue) {
        
    }
    public void setHighUncertaintyValue(float highUncertaintyValue) {
        
    }
    public float getLowUncertaintyValue() {
        // NaN marks that no uncertainty value applies; the matching setters discard their input.
        return Float.NaN;
    }
    public float getHighUncertaintyValue() {
        return Float.NaN;
    }


}
