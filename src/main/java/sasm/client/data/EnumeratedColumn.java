/*
 * Stores a column of strings with one visibility flag per distinct value, and places each value in
 * a bin given by its rank among the sorted distinct values. Hiding a value hides every row holding
 * it and notifies listeners. Scaled values spread the bins evenly over 0 to 1.
 */
package sasm.client.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

public class EnumeratedColumn extends AbstractColumn
{

	private String[] data;
	/**
	 * Maps each distinct value to whether its rows are visible. All values start visible.
	 */
	private Map<String, Boolean> distinctPairs;
	/**
	 * Holds the distinct values once each, sorted in natural String order, which is
	 * case-sensitive.
	 */
	private List<String> ordering;

	public EnumeratedColumn(String[] data, String title) {
		super(title);
		this.data = data;
		ordering = new ArrayList<String>();
		distinctPairs = new HashMap<String, Boolean>();
		for (int i = 0; i < data.length; i++)
		{
			if (!distinctPairs.containsKey(data[i]))
			{
				distinctPairs.put(data[i], Boolean.TRUE);
				ordering.add(data[i]);
			}
		}

		// sort ordering
		String[] unsorted = ordering.toArray(new String[0]);
		Arrays.sort(unsorted);
		ordering.clear();
		for (int i = 0; i < unsorted.length; i++) {
			ordering.add(unsorted[i]);
		}

	}

	public EnumeratedColumn(String title) {
		super(title);
	}

	public void setVisible(String key, boolean visible) {
		if (distinctPairs.containsKey(key)) {
			distinctPairs.put(key, visible);
			this.fireStateChanged();
		}
		else {
			throw new NoSuchElementException("No element of type " + key + " in column " + getTitle());
		}
	}
	/**
	 * The key must be one of the column's values. A key that is not present leaves get returning
	 * null, and unboxing it throws.
	 */
	public boolean isVisible(String key) {
		return distinctPairs.get(key).booleanValue();
	}

	public boolean isVisible(int i) {
		return isVisible(data[i]);
	}

	public float getMinimum() {
		return 0;
	}

	public float getMaximum() {
		// The maximum is the number of distinct values minus one, so with 3 distinct values the
		// bins run from 0 to 2.
		return distinctPairs.size() - 1;
	}

	public float getRange() {
		return getMaximum() - getMinimum();
	}

	@Override
	public Object getValue(int row) {
		return data[row];
	}

	public int size() {
		return data.length;
	}

	/**
	 * Returns each row's bin, not a sort permutation. For example, ["b", "a", "c", "a"] gives [1,
	 * 0, 2, 0].
	 */
	public int[] getSortedIndeces() {
		int[] sortedData = new int[data.length];
		for (int i = 0; i < sortedData.length; i++){
			sortedData[i] = ordering.indexOf(data[i]);
		}
		return sortedData;
	}

	public void resetBounds() {
		String keys[] = distinctPairs.keySet().toArray(new String[0]);
		for (int i = 0 ; i < keys.length ; i++) {
			distinctPairs.put(keys[i], Boolean.TRUE);
		}
		this.fireStateChanged();
	}

	public int getBinPosition(int design) {
		return ordering.indexOf(data[design]);
	}

	/**
	 * Bin divided by the highest bin. With the distinct values a, b and c, "b" scales to 0.5 and
	 * "c" to 1.0. A column with a single distinct value returns 0.5.
	 */
	public float getScaledValue(int row) {
		Integer val = new Integer(getBinPosition(row));
		float retval = .5f;
		if (getMaximum() > 0)
			retval = val.floatValue()/getMaximum();
		return retval;
	}

	public String getStringValue(int row) {
		return data[row];
	}

	public String[] getOrderedData() {
		return ordering.toArray(new String[0]);
	}

	public int getOrderedSize() {
		return ordering.size();
	}

	public Object[] getData() {
		return data;
	}

	public void setValue(Object aValue, int i) {
		data[i] = (String)aValue;
		if (!distinctPairs.containsKey(data[i])) {
			distinctPairs.put(data[i], Boolean.TRUE);
			ordering.add(data[i]);
			Collections.sort(ordering);
		}
	}

	public String print() {
		StringBuffer sb = new StringBuffer();
		int length = data.length;
		for (int i = 0; i < length ; i++) {
			sb.append(data[i]);
			sb.append("\n");
		}
		return sb.toString();
	}

	@Override
	public double getScaledValue(Object value) {

		try {
			int bin = ordering.indexOf((String)value);
			double retval = .5;
			if (getMaximum() > 0)
				retval = (1.0 * bin/getMaximum());
			return retval;

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

}
