/*
 * Supplies the shared behaviour of data columns: title prefix parsing, scaling against the
 * column's minimum and maximum, unique-value counting, brush recalculation and uncertainty-range
 * bookkeeping. Subclasses provide the data through size, getValue, getStringValue, getMinimum and
 * getMaximum, and the concrete methods here build on those calls. The constructor fixes the input,
 * flag and sequence status from the title once, so later setTitle calls do not change it. Brush
 * settings live in the brushSettings vector and are rebuilt in order by recalculateAllBrushes.
 * Per-row uncertainty ranges sit in a map owned by the column and handed out directly.
 */
package nddv.data.columnData;

import engine.variables.AbstractEngineVariable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import nddv.data.columnData.brushprefstorage.AbstractBrushPref;

public abstract class AbstractColumn implements Column {

	protected String title;
	private boolean isInput;
	private boolean isFlag;
	private boolean isSequence;
	/**
	 * Read by isRecalculateable; it stays false unless a subclass sets it.
	 */
	protected boolean recalculatable = false;
	protected int type;
	protected static String DEFAULTLABEL = "Default";
	/**
	 * Reported by isNumericalColumn and starts true, so a subclass holding non-numeric values has
	 * to set it false for that method to say so.
	 */
	protected boolean isNumerical = true;


	/**
	 * When true, getTitle returns only the last token of the title split by dlim; it is set
	 * together with dlim through setLastToken.
	 */
	protected boolean lastToken = false;

	/**
	 * Delimiter set used by getLastToken; StringTokenizer treats each character as a separate
	 * delimiter, so "._" splits on either one.
	 */
	protected String dlim = ".";

	/**
	 * Holds AbstractBrushPref objects; recalculateAllBrushes casts every element to that type, so
	 * nothing else can be stored here.
	 */
	protected Vector brushSettings = new Vector();

	/**
	 * Optional custom lower brush bound; null means none has been set, and this class only stores
	 * and returns it.
	 */
	protected Float minPlotBound = null;

	protected Float maxPlotBound = null;

	/**
	 * A mapping between row numbers and the uncertainty ranges associated with them
	 */
	protected Map<Integer,Range> uncertaintyRanges;

	/**
	 * Constructor - Sets the column title. Will also determine if this is an
	 * input column, flag column, or sequence column based on keyword tags
	 * placed at the beginning of the title.
	 * 
	 * @param title String used as column title
	 */
	public AbstractColumn(String title) {
		this.title = title;
		this.type = Column.UNKNOWN;

		// Only the "Input::" prefix is stripped (7 is its length), so "Input::speed" becomes
		// "speed", while "Flag::" and "Seq::" titles keep their prefix. All three checks test the
		// constructor argument, so "Input::Flag::x" counts as an input column but not as a flag
		// column.
		if (title.startsWith("Input::")) {
			this.title = title.substring(7, title.length());
			this.isInput = true;
		} else {
			this.isInput = false;
		}

		if (title.startsWith("Flag::")) {
			this.isFlag = true;
		} else {
			this.isFlag = false;
		}
		if (title.startsWith("Seq::")) {
			this.isSequence = true;
		} else {
			this.isSequence = false;
		}
		// Starts empty, so the uncertainty methods fall back to the plain minimum and maximum, and
		// isRiskCalculated is false until entries are added.
		uncertaintyRanges = new HashMap<Integer,Range>();
	}

	/**
	 * Creates an empty column matching the type of the given engine variable
	 * @param aev the engine variable
	 * @return a new empty column, or null for unsupported variable types
	 */
	public static AbstractColumn createColumn(AbstractEngineVariable aev) {
		String title = aev.getTitle();
		// Maps the variable's numeric type code: 0, 1, 4 and 5 give an empty FloatColumn, 2 and 3
		// give an empty DiscreteColumn, and anything else gives null, which callers must check.
		switch(aev.getType()) { 
		case AbstractEngineVariable.CONTINUOUS:
		case AbstractEngineVariable.DISCRETE:
		case AbstractEngineVariable.DISCRETEINTEGER:
		case AbstractEngineVariable.INTEGER:
			float[] floatData = new float[0];
			return new FloatColumn(floatData, title);
		case AbstractEngineVariable.CATEGORICAL:
		case AbstractEngineVariable.EXPANDABLEFLOAT:
			String[] stringData = new String[0];
			return new DiscreteColumn(stringData, title);
		default:
			return null;
		}
	}

	/**
	 * Returns a constant that corresponds to the type of column this is
	 * @return a constant that corresponds to the type of column this is
	 */
	public int getType()	{ return type; }

	/**
	 * Returns the title of the column, or only its last token if enabled
	 * @return the title of the column
	 */
	public String getTitle() { 
		// The last-token form is recomputed on every call from title and dlim, so it follows later
		// setTitle or setLastToken calls.
		if(!lastToken)
			return title;
		else
			return getLastToken();
	}

	/**
	 * Sets the title of the column (does not add decorations)
	 * @param title Title of the column
	 */
	public void setTitle(String title) { this.title = title; }

	/**
	 * Indicates if this column contains input data
	 * @return True if this column contains input data, false otherwise
	 */
	public boolean isInput() { return isInput; }

	/**
	 * Indicates if this column contains flag data
	 * @return True if this column contains flag data, false otherwise
	 */
	public boolean isFlag() { return isFlag; }

	/**
	 * Indicates if this column contains sequence data
	 * @return True if this column contains sequence data, false otherwise
	 */
	public boolean isSequence() { return isSequence; }

	/**
	 * Indicates if this column has numerical values
	 * @return True if this column has numerical values, false otherwise
	 */
	public boolean isNumericalColumn() { return isNumerical; }


	/**
	 * Builds one line such as "Preference,Mass,0.5" plus the platform line separator. It uses
	 * getTitle, so a last-token title is what gets written, and takes the weight from the
	 * subclass.
	 */
	public String getPreferenceConfiguration() {
		return "Preference,"+getTitle()+","+getWeight()+System.getProperty("line.separator");
	}

	/**
	 * Returns the number of unique values contained in this column
	 * @return The number of unique values contained in this column
	 */
	public int getUniqueValues() {
		// Rows are compared by their string form, so two rows count as the same when
		// getStringValue matches; Vector.contains makes this quadratic in the row count, and an
		// empty column yields 0.
		Vector values = new Vector();

		for (int i = 0; i < this.size(); i++) {
			String textValue = this.getStringValue(i);

			if (!values.contains(textValue)) {
				values.add(textValue);
			}
		}

		return values.size();
	}

	/**
	 * Retrieves a scaled data value
	 * @param input The value to be scaled
	 * @return The scaled value based on the range (minimum -> maximum)
	 */
	public float getScaledValue(float input) {
		// Clamps to the range 0 to 1: with minimum 10 and maximum 20, input 15 gives 0.5, input 25
		// gives 1.0 and input 5 gives 0.0.
		float lowerBound = getMinimum();
		float upperBound = getMaximum();		

		if(input >= upperBound) {
			return 1.0f;
		} else if (input <= lowerBound) {
			return 0.0f;
		} else if (lowerBound == upperBound) {
			return 0.5f;
		} else {
			return (input - lowerBound) / (upperBound - lowerBound);
		}
	}


	/**
	 * Returns the range of this column
	 */
	public float getRange() {
		// Zero for a column whose minimum equals its maximum.
		return getMaximum() - getMinimum();
	}


	/**
	 * Affects getTitle and everything built on it, including getPreferenceConfiguration; the
	 * delimiter is stored even when value is false.
	 */
	public void setLastToken(boolean value, String delimiter) {
		lastToken = value;
		dlim = delimiter;
	}	

	private String getLastToken()
	{
		// Walks past all but the final token, so "sys.engine.rpm" with "." yields "rpm". A title
		// that is empty or made only of delimiters has no tokens and is returned whole.
		StringTokenizer st = new StringTokenizer(title, dlim);
		int tokenCount = st.countTokens();
		if(tokenCount == 0) return title;
		for(int i = 0; i <tokenCount-1;i++) {
			st.nextToken();
		}
		return st.nextToken();
	}

	/** All of the following abstract methods should be implemented in any of the concrete classes that extends AbstractColumn. 
	 * @see nddv.data.columnData.FloatColumn
	 * @see nddv.data.columnData.DiscreteColumn*/ 
	public abstract void unbrushColumn();
	public abstract void setItemVisible(String item, boolean visible);
	public abstract String[] getListValues();
	public abstract boolean getVisibleItem(String item);
	public abstract void createNewBrushPrefSetting(String name);
	public abstract void setWeight(float weight);
	public abstract float getWeight();
	public abstract void setCurrentlyActiveSettings(String name);
	public abstract Object getSettings(String name);
	public abstract void copyBrushPreferenceSetting(String dstName, String srcName);
	public abstract float [] getColumnNumericalData();
	public abstract void calculateBrush();
	public abstract void cacheDataOn();

	/** 
	 * Turns off caching of brush data. Does nothing by default;
	 * sub classes that cache brush data should override this.
	 */
	public void cacheDataOff() {
	}

	/**
	 * Returns if the brush data has been cached.
	 * Always false by default; sub classes that cache brush data should override this.
	 * @return true if the brush data has been cached
	 */
	public boolean isCached() {
		return false;
	}




	/**
	 * Bounds are recalculated before each setting, and each setting's bit vector is reset before
	 * calculateBrush rebuilds it, so settings are processed in vector order. With no settings
	 * nothing happens, not even the bounds calculation.
	 */
	public void recalculateAllBrushes(){
		for(int i=0;i<brushSettings.size();i++){
			calculateVariableBounds();
			AbstractBrushPref contSettings = (AbstractBrushPref) brushSettings.get(i);
			//clear the bit vector before recalculating the brush
			contSettings.setBitVector(null);
			calculateBrush(contSettings);
		}
	}
	protected abstract void calculateBrush(AbstractBrushPref contSettings);
	/**
	 * Builds the identity index array 0 to size()-1, so an empty column passes an empty array to
	 * the two-argument partition.
	 */
	public List partition(int numberOfBins){
		//			just pass down the call with every row index
		int [] allIndices = new int[size()];
		for (int i =0; i<allIndices.length;i++){
			allIndices[i] = i;
		}
		return partition(numberOfBins, allIndices);
	}
	/**
	 * Returns null when no custom upper bound has been set.
	 */
	public Float getCustomMaxBrushBound() {
		return maxPlotBound;
	}
	public void setCustomMaxBrushBound(Float maxPlotRange) {
		this.maxPlotBound = maxPlotRange;
	}

	public Float getCustomMinBrushBound() {
		return minPlotBound;
	}

	public void setCustomMinBrushBound(Float minPlotBound) {
		this.minPlotBound = minPlotBound;
	}
	
	public abstract boolean isBrushVisible();

	public abstract void setVisibleBrush(boolean b);
	
	protected boolean visibleBrush = false;
	
	/**
	 * Defaults to getValue; subclasses can override it to return a different stored form.
	 */
	public float getStoredValue(int rownum){
		return getValue(rownum);
	}
	
	public boolean isRecalculateable(){
		return recalculatable;
	}
	
	/**
	 * Returns the mapping between row numbers and the uncertainty ranges 
	 * associated with them.
	 * @return the mapping between row numbers and the uncertainty ranges 
	 * 			associated with them
	 */
	public Map<Integer,Range> getUncertaintyRanges() {
	    // Returns the live map rather than a copy, so entries that callers add are seen by the
	    // minimum, maximum and risk methods below.
	    return uncertaintyRanges;
	}
	
	/**
	 * Returns the minimum value in the column, taking into account any
	 * uncertainty ranges.
	 * @return the minimum value in the column, taking into account any
	 * 		uncertainty ranges
	 */
	public float getMinimumWithUncertainty() {
	    // Takes the smaller of the column minimum and every range's lowerIncrement: minimum 3 with
	    // lowerIncrement values of 1 and 5 gives 1. An empty map returns the plain minimum, and a
	    // NaN lowerIncrement makes the result NaN because Math.min propagates NaN.
	    float min = getMinimum();
	    for(Integer i: uncertaintyRanges.keySet()) {
	        min = Math.min(min, uncertaintyRanges.get(i).lowerIncrement);
	    }
	    return min;
	}
	
	/**
	 * Returns the maximum value in the column, taking into account any
	 * uncertainty ranges.
	 * @return the maximum value in the column, taking into account any
	 * 		uncertainty ranges
	 */
	public float getMaximumWithUncertainty() {
	    // Mirrors the minimum: the largest of getMaximum and each upperIncrement, with NaN
	    // propagating the same way.
	    float max = getMaximum();
	    for(Integer i: uncertaintyRanges.keySet()) {
	        max = Math.max(max, uncertaintyRanges.get(i).upperIncrement);
	    }
	    return max;
	}

	/**
	 * Returns true if there is at least one non-NaN risk value associated
	 * with a run in the column.
	 * @return true if there is at least one non-NaN risk value associated
	 * 			with a run in the column
	 */
	public boolean isRiskCalculated() {
	    // A NaN risk marks a range without a risk value, and the first non-NaN one ends the scan;
	    // an empty map gives false.
	    for(Integer i: uncertaintyRanges.keySet()) {
	        if(!Float.isNaN(uncertaintyRanges.get(i).risk)) {
	            return true;
	        }
	    }
	    return false;
	}
	
	/**
	 * Returns a rounded string representation of the value in the cell.
	 * If rounding is not applicable for the column, the unrounded value
	 * will be returned.
	 * @param row the row of the cell 
	 * @return a rounded string representation of the value in the cell
	 */
	public String getRoundedStringValue(int row) {
	    // The default does no rounding; subclasses override it for rounded display.
	    return getStringValue(row);
	}
}
