/*
 * Keeps one VariableRange for each column of a DesignSpace plus a final entry for preference
 * shading. Callers read and change each range's minimum, maximum, grid, precision, custom label
 * and numerical flag by title. Every accessor goes through a linear search by title. A title with
 * no match never throws to the caller; instead it prints a stack trace and falls back to a
 * default.
 */
package nddv.scatter.matrix.matrixhelpers;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.data.columnData.Column;

public class MatrixRanges {

	/**
	 * Holds dimension + 1 entries in column order, the last one being Preference Shading; a
	 * 3-column space, for example, gives 4 entries.
	 */
	private Vector<VariableRange> ranges;

	public MatrixRanges(final DesignSpace ds) {
		ranges = new Vector<VariableRange>(ds.getDimension());
		resetRanges(ds);
	}

	public void resetRanges(final DesignSpace ds) {

		// Clearing first makes each reset replace every entry, so any minimum, maximum, grid,
		// precision or label set since the last reset is lost.
		ranges.removeAllElements();
		for (int i = 0; i < ds.getDimension(); i++) {
			final Column col = ds.getColumn(i);
			// Each range's bounds come from the column's with-uncertainty minimum and maximum,
			// together with its numerical flag.
			ranges.add(new VariableRange(col.getTitle(), col.getMinimumWithUncertainty(),
					col.getMaximumWithUncertainty(), col.isNumericalColumn()));
		}
		// Appended after the columns. A column that is itself titled Preference Shading would be
		// found first by the lookup and would hide this entry.
		ranges.add(new VariableRange("Preference Shading", ds.getLowestPreference(), ds.getHighestPreference(), true));

	}

	/**
	 * @param title
	 *            which variables range to check
	 * @return returns the minimum value of the given variables range
	 */
	public float getMinimum(final String title) {
		// An unknown title yields 0 here and 1 from getMaximum, so a missing range reads as 0..1.
		// Grid and precision fall back to 1, the custom label to null, and isNumerical to true.
		try {
			return getSettingsWithTitle(title).getMin();
		} catch (final Exception e) {
			e.printStackTrace();
			return 0;
		}

	}

	/**
	 * @param title
	 *            which variables range to check
	 * @return returns the maximum value of the given variables range
	 */
	public float getMaximum(final String title) {
		try {
			return getSettingsWithTitle(title).getMax();
		} catch (final Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public int getGrid(final String title) {
		try {
			return getSettingsWithTitle(title).getGrid();
		} catch (final Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public int getPrecision(final String title) {
		try {
			return getSettingsWithTitle(title).getPrecision();
		} catch (final Exception e) {
			e.printStackTrace();
			return 1;
		}
	}

	public String getCustomLabel(final String title) {
		try {
			return getSettingsWithTitle(title).getCustomLabel();
		} catch (final Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void setMinimum(final String title, final float value) {
		try {
			// For an unknown title the setters change nothing; the only sign of it is the printed
			// stack trace.
			getSettingsWithTitle(title).setMin(value);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void setMaximum(final String title, final float value) {
		try {
			getSettingsWithTitle(title).setMax(value);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void setGrid(final String title, final int value) {
		try {
			getSettingsWithTitle(title).setGrid(value);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void setPrecision(final String title, final int value) {
		try {
			getSettingsWithTitle(title).setPrecision(value);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public void setCustomLabel(final String title, final String value) {
		try {
			getSettingsWithTitle(title).setCustomLabel(value);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	public boolean isNumerical(final String title) {
		try {
			return getSettingsWithTitle(title).isNumerical();
		} catch (final Exception e) {
			e.printStackTrace();
			return true;
		}
	}

	private VariableRange getSettingsWithTitle(final String title) throws Exception {

		// The first match wins, so with duplicate titles only the earliest entry is ever read or
		// written. Matching uses equals, so a null title matches nothing and ends in the
		// exception.
		for (int i = 0; i < ranges.size(); i++) {
			final VariableRange range = ranges.get(i);
			if (range.getTitle().equals(title)) {
				return range;
			}
		}
		throw new Exception("No element found with " + title);
	}

}
