/*
 * Stores text values as float codes so that large enumerations can reuse the float column's
 * brushing and binning. Each distinct string gets an index in order of first appearance, and the
 * data array holds those indices. Text lookups then map an index back through the values list.
 */
package nddv.data.columnData;

import java.util.Vector;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarLargeEnumeration;
import nddv.data.DesignSpace;

/**
 * This is the implementation of a column of enumerated data that has many, many possible values. This class allows
 * easy access to important information as well as the normal float column methods for faster performance. See
 * EnumeratedColumn and FloatColumn for more.
 * 
 * 
 */
public class LargeEnumeratedColumn extends FloatColumn {
	/**
	 * A mapping of every Integer to the correct value
	 */
	Vector<String> values;

	/**
	 * Constructor to create float column
	 * 
	 * @param data
	 * @param title
	 */
	public LargeEnumeratedColumn(String[] data, String title) {
		super(title);
		// The constructor that takes only a title leaves data unset, so it is filled here before
		// the bounds are computed.
		this.data = convertNumericalData(data);
		type = Column.FLOAT;
		calculateVariableBounds();
	}

	private float[] convertNumericalData(String[] data) {
		values = new Vector<String>();
		float[] fdata = new float[data.length];
		for (int i = 0; i < data.length; i++) {
			// indexOf scans the list in a straight line, so the conversion slows as the number of
			// distinct strings grows. For example, {"a","b","a"} becomes {0,1,0}, and values holds
			// ["a","b"].
			int index = values.indexOf(data[i]);
			if (index != -1)
				fdata[i] = index;
			else {
				values.add(data[i]);
				fdata[i] = values.size() - 1;
			}
		}
		return fdata;
	}

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#getStringValue(int)
	 */
	@Override
	public String getStringValue(int row) {
		// The float code is cast back to an index into values.
		return values.get((int) data[row]);
	}

	/**
	 * This method returns the index of a given String term within this column
	 * 
	 * @param query the term to look for
	 * @return the index within the possible values that the term is stored in
	 */
	public int getIndexofTerm(String query) {
		// The result is -1 when the term never occurs in the data.
		return values.indexOf(query);
	}

	@Override
	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
		return new BrushPreferenceBarLargeEnumeration(ds, this);
	}
	////////////////////////////////////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#clearColumn()
	 */
	@Override
	public void clearColumn() {
		data = new float[0];
		recalculateAllBrushes();
	}

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#cullColumn(int)
	 */
	@Override
	public void cullColumn(int count) {
		// Only the data is shortened. The values list keeps every string seen so far.
		float[] oldData = new float[count];
		System.arraycopy(data, 0, oldData, 0, count);
		data = oldData;
		recalculateAllBrushes();
	}

	/* (non-Javadoc)
	 * @see nddv.data.columnData.AbstractColumn#recalculteBasedonDS(nddv.data.DesignSpace)
	 */
	@Override
	public boolean recalculteBasedonDS(DesignSpace ds) {
		return false;
		//Do nothing.
	}

	/* (non-Javadoc)
	 * @see nddv.data.columnData.FloatColumn#isVisible(float)
	 */
	@Override
	public boolean isVisible(float value) {
		// Brush limits here are index codes, so a row is visible when its code lies between them.
		return (value >= currentSetting.getLowerBrush() && value <= currentSetting.getUpperBrush());
	}
}
