/*
 * Declares the contract every data column fulfils: title and type, per-row numeric and string
 * access, minimum and maximum, visibility filtering, bounds, partitioning into bins, brush
 * preference settings and their persistence to dom4j elements, culling and row reduction, and
 * uncertainty ranges. AbstractColumn implements the title, scaling, unique-count and uncertainty
 * parts on top of size, getValue, getStringValue, getMinimum and getMaximum, and leaves data
 * storage and brushing to subclasses. BrushedByColumn reads its values from a DesignSpace and
 * leaves most operations as no-ops. Callers must handle null from partition, customPartition and
 * getReverseCullColumn, which BrushedByColumn returns.
 */
package nddv.data.columnData;

import java.util.List;
import java.util.Map;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.data.DesignSpace;

import org.dom4j.Element;

public interface Column {
	
	/**
	 * Type codes returned by getType; AbstractColumn starts every column at UNKNOWN. The switch in
	 * createColumn reads the engine variable's own type code, not these constants.
	 */
	public static final int UNKNOWN = 0;
	public static final int FLOAT = 1;
	public static final int ENUMERATED = 2;
	public static final int DISCRETE = 3;
	public static final int MULTITOKEN = 4;
	public static final int CONSTANT = 5;
	public static final int VALUEBOOLEAN = 6;
	public static final int DATETIME = 7;
	/**
	 * Only a type code; isRecalculateable reads the separate recalculatable field in
	 * AbstractColumn, which defaults to false.
	 */
	public static final int RECALCULATEABLE = 8;


	/**
	 * Retrieves the column title
	 * @return The column title
	 */
	public String getTitle();
	

	/**
	 * Returns a constant that corresponds to the type of column this is
	 * @return a constant that corresponds to the type of column this is
	 */
	public int getType();


	/**
	 * Retrieves the smallest value from this column
	 * @return The smallest value from this column
	 */
	public float getMinimum();


	/**
	 * Retrieves the largest value from this column
	 * @return The largest value from this column
	 */
	public float getMaximum();


	/**
	 * Retrieves a value from this column based on an index
	 * @param row Index of a value
	 * @return The value located at the index 'row'
	 */
	public float getValue(int row);


	/**
	 * Retrieves the stored value of this column based on an index
	 * @param row Index of a value
	 * @return The value located at the index 'row'
	 */
	public float getStoredValue(int row);
	
	/**
	 * Retrieves a value from this column based on an index
	 * @param row Index of a value
	 * @return The value at index 'row' (as a String)
	 */
	public String getStringValue(int row);


	/**
	 * Returns the number of rows contained in this column
	 * @return the number of rows contained in this column
	 */
	public int size();


	/**
	 *  Determines if the value at the specified row is visible
	 * @param row The specified row
	 * @return True if the value at the indicated index is visible
	 */
	public boolean isVisible(int row);

	
	/**
	 * Returns the existence of a row in the filtered result array
	 * Applicable primarily to DiscreteColumn
	 * @param item The string value of an item in a DiscreteColumn
	 * @return True if the item is set visible, false if not
	 */
	public boolean isVisible(String item);


	/**
	 * Determines if the current column is brushed and has brushing settings
	 * @return True if the current column is brushed, false if not
	 */
	public boolean isBrushed();
	
	
	/**
	 * Returns the existence of a row in the filtered result array
	 * Applicable primarily to FloatColumn
	 * @param item The value of an item in a FloatColumn
	 * @return True if the item is set visible, false if not
	 */
	public boolean isVisible(float item);

	
	/**
	 * Checks if this column has numeric data or not
	 * @return True if this column has numeric data, false if not
	 */
	public boolean isNumericalColumn();


	/**
	 * Sets the smallest value to keep in the column
	 * Filters the column
	 * Only applies to Float columns
	 */
	public void setLowerBound(float lowerBound);


	/**
	 * Sets the largest value to keep in the column
	 * Filters the column
	 * Only applies to Float columns
	 */
	public void setUpperBound(float upperBound);


	/**
	 * Sets the smallest and largest value to keep in the column
	 * Filters the column
	 * Only applies to Float columns
	 * @param lowerBound The smallest value
	 * @param upperBound The largest value
	 */
	public void setBounds(float lowerBound, float upperBound);


	/** 
	 * Returns the smallest value to keep in the column
	 * Does not filter the column
	 * Only applies to Float columns
	 * @return The smallest value to keep in this column
	 */
	public float getLowerBound();

	
	/**
	 * Returns the largest value to keep in the column
	 * Does not filter the column
	 * Only applies to Float columns
	 * @return The largest value to keep in this column
	 */
	public float getUpperBound();
	
	
	/**
	 * Enables or disables showing only the last token of the column title
	 * and sets the delimiter to split it by
	 * @param bool Disable/Enable flag
	 * @param dlim Delimiter(s) that the column title can be split by
	 */
	public void setLastToken(boolean bool, String dlim);
	
	
	/**
	 * Check if the column is a flag column
	 * @return True if this is a flag column
	 */
	public boolean isFlag();
	

	/**
	 * True when the title passed to the AbstractColumn constructor began with "Input::"; that
	 * prefix is removed from the stored title.
	 */
	public boolean isInput();
	
	/**
	 * True when the constructor title began with "Seq::"; unlike "Input::", that prefix stays in
	 * the title, and setTitle does not change the status.
	 */
	public boolean isSequence();


	/**
	 * Replaces the value specified by the row
	 * @param row Index of the item to be replaced
	 * @param value
	 */
	public void replaceValue(int row, Object value);


	/**
	 * Increase column size by appending a value (appends one value only)
	 * @param value
	 */
	public void expandColumn(Object value);


	/**
	 * Increase column size by appending an array of values
	 * All entries in the 'value' array will be appended to the column
	 * @param value An arrayed item
	 */
	public void expandColumn(Object[] value);


	/**
	 * Returns a list of integers showing the indices in each bin
	 * @param numberOfBins The number of bins
	 */
	public List partition(int numberOfBins);


	/**
	 * Returns a list of integers showing the indices in each bin
	 * @param numberOfBins The number of bins
	 * @param selected An array of row indices
	 */
	public List partition(int numberOfBins, int [] selected);

	
	/**
	 * Returns the BrushPrefBar that corresponds to this column
	 * @return The BrushPrefBar that corresponds to this column
	 */
	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds);
	
	
	/**
	 * Returns preference configuration for this column
	 * @return Preference configuration for this column
	 */
	public String getPreferenceConfiguration();
	
	
	/**
	 * Returns the number of unique values contained in this column
	 * @return The number of unique values contained in this column
	 */
	public int getUniqueValues();
	
	
	/**
	 * Retrieves a scaled data value
	 * @param input The value to be scaled
	 * @return The scaled value based on the range (minimum -> maximum)
	 */
	public float getScaledValue(float input);
	

	/**
	 * Returns the range of this column
	 */
	public float getRange();

	
	/**
	 * Resets the column brushing data
	 */
	public void unbrushColumn();
		
	
	/**
	 * Disables a column item, sets invisible
	 * Only applies to DiscreteColumn 
	 * @param item 	The item to be disabled
	 * @param bool 	Column item visibility
	 */
	public void setItemVisible(String item, boolean bool);
	
	
	/**
	 * Returns an array of unique values in this DiscreteColumn
	 * @return An array of unique values in this DiscreteColumn
	 */
	public String[] getListValues();
	
	
	/**
	 * Returns the visibility of a column item from a DiscreteColumn
	 * @param item The item from the DiscreteColumn
	 * @return True if the item is set visible, false if not
	 */
	public boolean getVisibleItem(String item);

	
	/**
	 * Create a new brush preference setting name used to modify parameters temporarily
	 * @param settingName Name of the brush preference setting
	 */
	public void createNewBrushPrefSetting(String settingName);
	

	/**
	 * Copy existing brush preference setting to dsetName
	 * @param dsetName : The preference setting that is being changed
	 * @param settingName : The preference setting being copied
	 */
	public void copyBrushPreferenceSetting(String dsetName, String settingName);

	
	/**
	 * Sets brush weight for this column
	 * @param weight Brush weight for this column
	 */
	public void setWeight(float weight);
	
	
	/**
	 * Returns the brush weight for this column
	 * @return The brush weight for this column
	 */
	public float getWeight();
	
	
	/**
	 * Sets the currently active brush preference setting
	 * @param setting Name of the setting
	 */
	public void setCurrentlyActiveSettings(String setting);
	
	
	/**
	 * Return the object of the given column setting
	 * @param name Column setting name
	 * @return The object of the given column setting
	 */
	public Object getSettings(String name);

	
	/**
	 * Returns this column's numerical data
	 * @return This column's numerical data
	 */
	public float[] getColumnNumericalData();
	
	
	/**
	 * Default brushes this column
	 */
	public void calculateBrush();
	

	/** 
	 * Store information in the Brush Preference to enable recalculation without additional data structures
	 */
	public void cacheDataOn();
	
	/**
	 * Counterpart of cacheDataOn; AbstractColumn makes it a no-op, so only subclasses that cache
	 * have anything to undo.
	 */
	public void cacheDataOff();

	/**
	 * AbstractColumn reports false by default, so a column that never caches is never reported as
	 * cached.
	 */
	public boolean isCached();

	
	/**
	 * Give an empty element, fill it recursively with the brushing
	 * commands here - for writing to file
	 * @param element Empty Element
	 */
	public void getBrushElement(Element element);

	
	/**
	 * Parses an element and sets the brushing appropriately
	 * @param child Start of the dom4j tree branch for this column
	 */
	public void setBrushElement(Element child);
	
	
	/**
	 * Recalculate all of the brushes for this column
	 */
	public void recalculateAllBrushes();
	
	
	/**
	 * Recalculate the brushing bounds of this column
	 */
	public void calculateVariableBounds();
	
	
	/**
	 * Clear this column's data
	 */
	public void clearColumn();


	/**
	 * Bins the given row indices as partition does, but takes explicit minBound and maxBound
	 * values; BrushedByColumn returns null.
	 */
	public List customPartition(int numberOfBins, int[] indices,
			float minBound, float maxBound);
	
	/**
	 * Takes a single row index; BrushedByColumn leaves its rows unchanged because its data comes
	 * from the DesignSpace.
	 */
	public void cullColumn(int cullIndex);
	
	/**
	 * The return type is AbstractColumn, so any result has to come from that hierarchy;
	 * BrushedByColumn returns null.
	 */
	public AbstractColumn getReverseCullColumn(int cullIndex);
	
	
	/**
	 * Recalculates brushes based on the current DesignSpace
	 * @param ds Recalculation based on this DesignSpace
	 * @return if true, the culled designspace will pass isBrushed, otherwise false
	*/
	public boolean recalculteBasedonDS(DesignSpace ds);
	
	/**
	 * AbstractColumn returns its recalculatable field, which is false unless a subclass sets it.
	 */
	public boolean isRecalculateable();


	/**
	 * Takes the indices of the rows to keep; BrushedByColumn ignores it, because its size follows
	 * the design count.
	 */
	public void reduceRows(int[] remainingIndices);
	
	/**
	 * Abstract in AbstractColumn, which also declares a visibleBrush field; BrushedByColumn always
	 * answers false.
	 */
	public boolean isBrushVisible();
	
	/**
	 * BrushedByColumn ignores the flag, so isBrushVisible stays false there.
	 */
	public void setVisibleBrush(boolean b);
	
	/**
	 * Returns a map with keys representing each Run with non-zero uncertainty, 
	 * and the value being the range of uncertainty for that value, or an empty 
	 * map if no uncertainty exists in any variable in any run 
	 * @return Mapping from the row number to the range of uncertainty in the
	 * 		value at the row
	 */
	public Map<Integer,Range> getUncertaintyRanges();
	
	
	/**
	 * Returns the minimum value of all of the ranges associated with values in 
	 * the column (taking into account the nominal value)
	 * @return The minimum value of all of the ranges associated with values in 
	 * 	the column (taking into account the nominal value)
	 */
	public float getMinimumWithUncertainty();
	
	
	/**
	 * Returns the maximum value of all of the ranges associated with values in 
	 * the column (taking into account the nominal value)
	 * @return The maximum value of all of the ranges associated with values in 
	 * 	the column (taking into account the nominal value)
	 */
	public float getMaximumWithUncertainty();


    /**
     * Returns true if risk has been calculated for this column
     * @return true if risk has been calculated for this column
     */
    public boolean isRiskCalculated();
    
    /**
     * Returns a rounded string representation of the value in the cell.
     * If rounding is not applicable for the column, the unrounded value
     * will be returned.
     * @param row the row of the cell 
     * @return a rounded string representation of the value in the cell
     */
    public String getRoundedStringValue(int row);
    
    /**
     * Returns the lowest value of all possible values in the provided uncertainty range
     * @return the lowest value of all possible values in the provided uncertainty range
     */
    public float getLowUncertaintyValue();
    
    /**
     * Sets the lowest value of all possible values in the provided uncertainty range
     * @param lowUncertaintyValue lowest value of all possible values in the provided uncertainty range
     */
    public void setLowUncertaintyValue(float lowUncertaintyValue);
    
    /**
     * Returns the highest value of all possible values in the provided uncertainty range
     * @return the highest value of all possible values in the provided uncertainty range
     */
    public float getHighUncertaintyValue();
    
    /**
     * Sets the highest value of all possible values in the provided uncertainty range
     * @param highUncertaintyValue the highest value of all possible values in the provided uncertainty range
     */
    public void setHighUncertaintyValue(float highUncertaintyValue);
}
