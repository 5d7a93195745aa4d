/*
 * Holds a column of Joda DateTime values and presents them as floats scaled from 0 to 1 between
 * the earliest and latest time. This lets partitioning, bounds and numerical data treat time like
 * any other axis. calculateVariableBounds must set earliestTime and latestTime before getValue is
 * used, and setCurrentlyActiveSettings must pick currentBrush before any brushing, weight or
 * visibility call. calculateBrush turns the active DateTimeBrush rules into a per-row visibility
 * BitVector and stores the scaled range of visible rows in lowBrush and highBrush, which
 * getLowerBound and getUpperBound return. Edits to the rows end with recalculateAllBrushes so the
 * bit vectors follow the new row count.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

import javax.swing.JFrame;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarTime;
import nddv.brushpreference.guicontrols.brushpanels.DateBrushPanel;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.DateTimeBrush;
import nddv.data.columnData.brushprefstorage.StoreDateTimeBrushPref;

import org.dom4j.Element;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;
import org.joda.time.format.DateTimeParser;

public class DateTimeVariable extends AbstractColumn {

	/**
	 * One entry per row; every edit method replaces the array rather than resizing it.
	 */
	protected DateTime[] data;

	/**
	 * Active brush setting, picked by name from the inherited brushSettings list; null until
	 * setCurrentlyActiveSettings finds a match.
	 */
	protected StoreDateTimeBrushPref currentBrush;

	protected DateTime earliestTime;

	protected DateTime latestTime;

	/**
	 * Scaled range of the rows left visible by the last calculateBrush; 0 to 1 until a brush has
	 * been calculated.
	 */
	protected float lowBrush = 0.0f;

	protected float highBrush = 1.0f;
	
	/**
	 * Patterns accepted when parsing text rows; the two two-digit-year patterns with a time also
	 * take an AM/PM marker.
	 */
	public static final DateTimeParser[] parsers = { 
		    DateTimeFormat.forPattern( "MM/dd/yy hh:mm aa" ).getParser(),
		    DateTimeFormat.forPattern( "MM/dd/yy hh:mm:ss aa" ).getParser(),
		    DateTimeFormat.forPattern( "MM/dd/yy" ).getParser(),
		    DateTimeFormat.forPattern( "MM/dd/yyyy" ).getParser(),
		    DateTimeFormat.forPattern( "yyyy-MM-dd" ).getParser() };
	
	/**
	 * Built with a null printer, so this formatter can only parse; it accepts text in any of the
	 * patterns above.
	 */
	public static final DateTimeFormatter dateformatter = new DateTimeFormatterBuilder().append( null, parsers ).toFormatter();
	
	public DateTimeVariable(String title) {
		super(title);
		type = Column.DATETIME;
		isNumerical = false;
	}

	/**
	 * Constructor. Provide the data with one point per array element.
	 * 
	 * @param colData
	 *            the data.
	 * @param title
	 *            the title/label to be used for this variable.
	 */
	public DateTimeVariable(String[] colData, String title) {

		this(title);
		data = new DateTime[colData.length];
		for (int i = 0; i < colData.length; i++) {
			// Each string goes through dateformatter, so text matching none of its patterns throws
			// from the constructor. Bounds are then computed, so getValue works at once.
			data[i] = dateformatter.parseDateTime(colData[i]);
		}
		calculateVariableBounds();
	}

	/**
	 * Constructor. Provide the data with one point per array element.
	 * 
	 * @param colData
	 *            the data.
	 * @param title
	 *            the title/label to be used for this variable.
	 */
	public DateTimeVariable(DateTime[] colData, String title) {
		this(title);
		// The array is kept as given and no bounds are computed; calculateVariableBounds or the
		// earliest and latest setters must run before getValue.
		data = colData;
	}

	@Override
	public void calculateVariableBounds() {
		// Both ends are seeded with the first row, so the column needs at least one row; a
		// single-row column gets equal ends.
		earliestTime = data[0];
		latestTime = data[0];
		for (DateTime dateTime : data) {
			if (dateTime.compareTo(earliestTime) == -1) {
				earliestTime = dateTime;
			}
			if (dateTime.compareTo(latestTime) == 1) {
				latestTime = dateTime;
			}
		}
	}

	@Override
	public void calculateBrush() {
		calculateBrush(currentBrush);
	}

	@Override
	protected void calculateBrush(AbstractBrushPref settings) {
		StoreDateTimeBrushPref brushSettings = (StoreDateTimeBrushPref) settings;
		// A BitVector sized to the current row count is made only on first use; an existing one is
		// reused at its current size.
		if (settings.getBitVector() == null) {
			BitVector bv = new BitVector(this.size());
			settings.setBitVector(bv);
		}
		// Start inverted so the first visible row sets both ends; if no row is visible they stay
		// at 1 and 0.
		lowBrush = 1.0f;
		highBrush = 0.0f;
		// Calculate whether rows are visible based upon brush settings.
		for (int i = 0; i < data.length; i++) {
			// A row starts visible, and any one matching rule hides it. ABSOLUTE hides rows before
			// the initial time or after the end time and is skipped when either is null.
			// BYOFWEEKDAY hides rows on the initial time's weekday, and BYHOUR hides rows in its
			// hour of day.
			boolean visible = true;
			for (DateTimeBrush b : brushSettings.getDatetimebrush()) {
				if (b.getType() == DateTimeBrush.ABSOLUTE) {
					if ((b.getInitialTime() != null)
							&& (b.getEndTime() != null)) {
						if ((data[i].compareTo(b.getInitialTime()) < 0)
								|| (data[i].compareTo(b.getEndTime()) > 0)) {
							visible = false;
						}
					}
				} else if (b.getType() == DateTimeBrush.BYOFWEEKDAY) {
					if (data[i].getDayOfWeek() == b.getInitialTime()
							.getDayOfWeek()) {
						visible = false;
					}
				} else if (b.getType() == DateTimeBrush.BYHOUR) {
					if (data[i].getHourOfDay() == b.getInitialTime()
							.getHourOfDay()) {
						visible = false;
					}
				}
			}
			brushSettings.getBitVector().put(i, visible);
			// Tracks the scaled min and max of the visible rows; e.g. visible values 0.2, 0.7 and
			// 0.4 leave lowBrush at 0.2 and highBrush at 0.7.
			float value = this.getValue(i);
			if ((visible) && (value < lowBrush)) {
				lowBrush = value;
			}
			if ((visible) && (value > highBrush)) {
				highBrush = value;
			}
		}
	}

	@Override
	public void copyBrushPreferenceSetting(String identifier, String src) {
		// Makes src active first so its date-time rule list can seed the new setting named
		// identifier; src remains the active setting afterwards.
		setCurrentlyActiveSettings(src);
		brushSettings.add(new StoreDateTimeBrushPref(identifier, this.currentBrush.getDatetimebrush()));
		calculateVariableBounds();
	}

	@Override
	public void createNewBrushPrefSetting(String name) {
		brushSettings.add(new StoreDateTimeBrushPref(name));
	}

	@Override
	public float[] getColumnNumericalData() {
		float[] values = new float[data.length];
		for (int i = 0; i < data.length; i++) {
			values[i] = this.getValue(i);
		}
		return values;
	}

	@Override
	public String[] getListValues() {
		// Ten labels evenly spaced in time. stepSize is range divided by 9 using integer division,
		// so a 905 ms range gives 100 ms steps and the first nine labels run from earliest to
		// earliest + 800 ms. The last label is latestTime itself, so the list always ends on the
		// true end.
		long range = (latestTime.getMillis() - earliestTime.getMillis());
		int steps = 10;
		long stepSize = range/(steps-1);
		String[] values = new String[steps];
		for(int i = 0; i<steps-1; i++){
			values[i] = (new DateTime(earliestTime.getMillis()+(i*stepSize))).toString();
		}
		values[steps-1] = (latestTime.toString());
		return values;
	}

	@Override
	public Object getSettings(String identifier) {
		// Returns the first setting with that name and throws NoSuchElementException when none
		// matches.
		for (int i = 0; i < brushSettings.size(); i++) {
			StoreDateTimeBrushPref contSettings = (StoreDateTimeBrushPref) brushSettings
					.get(i);
			if (contSettings.getName().equals(identifier)) {
				return contSettings;
			}
		}
		throw new NoSuchElementException();
	}

	@Override
	public boolean getVisibleItem(String item) {
		throw new UnsupportedOperationException();
	}

	@Override
	public float getWeight() {
		return currentBrush.getPreference();
	}

	@Override
	public boolean isBrushVisible() {
		return currentBrush.isBrushVisible();
	}

	@Override
	public void setCurrentlyActiveSettings(String identifier) {
		// The loop does not stop at a match, so with duplicate names the last one becomes active;
		// with no match, currentBrush is left as it was.
		for (int i = 0; i < brushSettings.size(); i++) {
			StoreDateTimeBrushPref contSettings = (StoreDateTimeBrushPref) brushSettings
					.get(i);
			if (contSettings.getName().equals(identifier)) {
				this.currentBrush = contSettings;
			}
		}
	}

	@Override
	public void setItemVisible(String key, boolean b) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setVisibleBrush(boolean vis) {
		this.currentBrush.setVisibleBrush(vis);
	}

	@Override
	public void setWeight(float i) {
		this.currentBrush.setPreference(i);
	}

	@Override
	public void unbrushColumn() {
		// Sets every bit so that all rows show again. The rules themselves are kept, so the next
		// calculateBrush hides rows again.
		BitVector bv = currentBrush.getBitVector();
		for (int i = 0; i < bv.size(); i++) {
			bv.set(i);
		}
	}

	@Override
	public void clearColumn() {
		data = new DateTime[0];
		recalculateAllBrushes();
	}

	@Override
	public void cullColumn(int i) {
		// Keeps the first i rows; an i larger than the row count makes arraycopy throw.
		DateTime[] oldData = new DateTime[i];
		System.arraycopy(data, 0, oldData, 0, i);
		this.data = oldData;
		recalculateAllBrushes();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List customPartition(int numberOfBins, int[] indices,
			float customMin, float customMax) {
		List result = new ArrayList(numberOfBins);
		float range = Math.abs(customMax - customMin);
		float step = range / numberOfBins;
		for (int i = 0; i < numberOfBins; i++) {
			float min = i * step + customMin;
			float max = (i + 1) * step + customMin;
			String title = this.getTitle() + " :" + min + " - " + max;
			result.add(i, new Partition(title));
		}
		for (int i = 0; i < indices.length; i++) {
			float value = this.getValue(indices[i]);
			// The bin is floor((value - customMin) * numberOfBins / range), clamped to
			// 0..numberOfBins-1. With 4 bins over 0 to 1, a value of 0.6 gives bin 2 and 1.0 gives
			// 4, clamped to 3. NaN casts to bin 0 but is then left out of every partition.
			int bin = (int) Math.floor((value - customMin)
					* numberOfBins / range);
			bin = (bin < (numberOfBins))
					? bin
					: (numberOfBins - 1);
			bin = (bin > 0)
					? bin
					: 0;
			Partition correctSet = (Partition) result.get(bin);
			if (!Float.isNaN(value))
				correctSet.getElements().add(new Integer(indices[i]));
		}
		return result;
	}

	@Override
	public void expandColumn(Object value) {
		// Wraps the single value so both overloads share one path.
		Object[] valueArray={value};
		expandColumn(valueArray);
	}
	
	@Override
	public void expandColumn(Object[] values) {
		
		DateTime[] addValues = new DateTime[values.length];
		try {
			for (int i = 0; i < addValues.length; i++) {
				// Values are read with DateTime's own string constructor, not dateformatter, so
				// they must be ISO text. If one fails, the stack trace is printed and the exception
				// is thrown on, so no row is added.
				addValues[i] = new DateTime(values[i].toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		}
		// Copies the old rows to the start of a longer array and the parsed values after them;
		// earliestTime and latestTime are not recalculated here.
		DateTime[] oldData = new DateTime[this.size()];
		System.arraycopy(this.data, 0, oldData, 0, this.data.length);
		data = new DateTime[oldData.length + values.length];
		System.arraycopy(oldData, 0, this.data, 0, oldData.length);
		for (int i = 0; i < values.length; i++) {
			this.data[oldData.length + i] = addValues[i];
		}
		oldData = null;
		recalculateAllBrushes();
	}

	@Override
	public void getBrushElement(Element elem) {
		// Writes the active setting's weight and flags, then one timedatebrush child per rule.
		// Times are written with toString so that setBrushElement can read them back with the
		// DateTime constructor; a time that is not set (a weekday or hour rule has no end time) is
		// left out.
		elem.addAttribute("type", "datetime");
		elem.addAttribute("preference", this.getWeight() + "");
		elem.addAttribute("brushed", this.isBrushed() + "");
		elem.addAttribute("brushesVisible", this.isBrushVisible() + "");
		for (DateTimeBrush dtBrush : currentBrush.getDatetimebrush()) {
			Element e = elem.addElement("timedatebrush");
			e.addAttribute("type", dtBrush.getType() + "");
			if (dtBrush.getInitialTime() != null)
				e.addAttribute("initialTime", dtBrush.getInitialTime().toString()
						+ "");
			if (dtBrush.getEndTime() != null)
				e.addAttribute("endTime", dtBrush.getEndTime().toString() + "");
		}
	}

	@Override
	public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
		return new BrushPreferenceBarTime(ds, this);
	}

	/**
	 * Returns the low end of the visible scaled range from the last calculateBrush; setLowerBound
	 * and setUpperBound do nothing.
	 */
	@Override
	public float getLowerBound() {
		return lowBrush;
	}

	@Override
	public float getMaximum() {
		// Fixed at 1 and 0 because getValue always scales into that range.
		return 1.0f;
	}

	@Override
	public float getMinimum() {
		return 0.0f;
	}

	@Override
	public AbstractColumn getReverseCullColumn(int i) {
		// Builds a new column from the last i rows; e.g. i = 3 of 10 rows gives rows 7, 8 and 9.
		// That constructor computes no bounds for the new column.
		DateTime[] newData = new DateTime[i];
		System.arraycopy(data, data.length - i, newData, 0, i);
		return new DateTimeVariable(newData, this.getTitle());
	}

	@Override
	public String getStringValue(int row) {
		return data[row].toString();
	}

	@Override
	public float getUpperBound() {
		return highBrush;
	}

	@Override
	public float getValue(int row) {
		// minus(millis) on the row gives a DateTime whose millis are its offset from earliestTime,
		// and dividing by latestTime's offset scales it into 0 to 1. With ends in 1950 and 2050, a
		// row in 2000 gives about 0.5.
		DateTime dif = data[row].minus(earliestTime.getMillis());
		DateTime range = latestTime.minus(earliestTime.getMillis());
		return (1.0f * dif.getMillis()) / (range.getMillis());

	}

	@Override
	public boolean isBrushed() {
		return (currentBrush.getDatetimebrush().size() > 0);
	}

	@Override
	public boolean isVisible(int i) {
		return (currentBrush.getBitVector().get(i));
	}

	@Override
	public boolean isVisible(String item) {
		throw new UnsupportedOperationException();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List partition(int numberOfBins, int[] indices) {
		// getValue already lies in 0 to 1, so the default partition splits exactly that range.
		return this.customPartition(numberOfBins, indices, 0.0f, 1.0f);
	}

	@Override
	public boolean recalculteBasedonDS(DesignSpace ds) {
		return false;
	}

	@Override
	public void reduceRows(int[] rows) {
		// Rows are taken in the order given by rows, and an index may repeat; the bounds stay as
		// they were.
		DateTime[] reduced = new DateTime[rows.length];
		for(int i = 0; i<rows.length; i++){
			reduced[i] = data[rows[i]];
		}
		data = reduced;
		recalculateAllBrushes();
	}

	@Override
	public void replaceValue(int row, Object value) {
		// Only indices past the end are rejected with a message; a negative row fails on the array
		// access instead.
		if (row >= this.size()) {
			System.out
					.println("The row index is outside the length of the array");
			return;
		}

		try {
			// The value's text must be ISO form for the DateTime constructor, and on failure the
			// old row is kept. Bounds are recalculated because the new time may widen the range,
			// and the brushes are recalculated after that.
			data[row] = new DateTime(value.toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		calculateVariableBounds();
		recalculateAllBrushes();
	}

	@Override
	public void setBounds(float lowerBound, float upperBound) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void setBrushElement(Element elem) {
		// Reads preference and brushesVisible into the active setting, then treats every child
		// element as a rule. Each rule is appended to the active rule list without clearing the
		// rules already there.
		String pref = elem.attribute("preference").getText();
		this.setWeight(Float.parseFloat(pref));
		String brushesVisible = elem.attribute("brushesVisible").getText();
		this.setVisibleBrush(Boolean.parseBoolean(brushesVisible));
		List<Element> tokens = elem.elements();
		for (Element elementBrush : tokens) {
			int type = Integer.parseInt(elementBrush.attribute("type")
					.getText());
			DateTime initialTime = elementBrush.attribute("initialTime") == null ? null
					: new DateTime(elementBrush.attribute("initialTime").getText());
			DateTime endTimeTime = elementBrush.attribute("endTime") == null ? null
					: new DateTime(elementBrush.attribute("endTime").getText());
			DateTimeBrush datetimeBrush = new DateTimeBrush(initialTime,
					endTimeTime);
			datetimeBrush.setType(type);
			this.currentBrush.getDatetimebrush().add(datetimeBrush);
		}
	}

	@Override
	public void setLowerBound(float lowerBound) {
	}

	@Override
	public void setUpperBound(float upperBound) {
	}

	@Override
	public int size() {
		return data.length;
	}

	public StoreDateTimeBrushPref getCurrentBrush() {
		return currentBrush;
	}

	@Override
	public void cacheDataOn() {
	}

	/**
	 * Prints the fields of a sample time and its scaled value between two ends, then opens a
	 * DateBrushPanel in a frame.
	 */
	public static void main(String[] args) {
		DateTime earlydateTime = new DateTime("1950-04-06T08:20:45");
		DateTime latedateTime = new DateTime("2050-04-06T08:20:45");
		DateTime dateTime = new DateTime("2000-04-06T08:20:45");
		System.out.println("Hour " + dateTime.getHourOfDay());
		System.out.println("Minute " + dateTime.getMinuteOfHour());
		System.out.println("Seconds " + dateTime.getSecondOfMinute());
		System.out.println("Day " + dateTime.getDayOfMonth());
		System.out.println("Month " + dateTime.getMonthOfYear());
		System.out.println("Year " + dateTime.getYear());
		System.out.println("Mills " + dateTime.getMillis());
		System.out.println("Mills float " + (float) dateTime.getMillis());
		DateTime dif = dateTime.minus(earlydateTime.getMillis());
		DateTime range = latedateTime.minus(earlydateTime.getMillis());
		System.out.println("Dif Test " + dif.getMillis());
		System.out.println("Dif Test " + range.getMillis());
		System.out.println("Value Test " + (1.0f * dif.getMillis())
				/ (range.getMillis()));
		DateBrushPanel dayPanel = new DateBrushPanel();
		JFrame frame = new JFrame();
		frame.getContentPane().add(dayPanel);
		frame.pack();
		frame.setVisible(true);
	}

	public DateTime getEarliestTime() {
		return earliestTime;
	}

	public void setEarliestTime(DateTime earliestTime) {
		this.earliestTime = earliestTime;
	}

	public DateTime getLatestTime() {
		return latestTime;
	}

	public void setLatestTime(DateTime latestTime) {
		this.latestTime = latestTime;
	}

	@Override
	public boolean isVisible(float value) {
		return true;
	}
	
	public DateTime getDateTimeValue(int i){
		return data[i];
	}

	@Override
	public void setLowUncertaintyValue(float lowUncertaintyValue) {
		
	}

	@Override
	public void setHighUncertaintyValue(float highUncertaintyValue) {
		
	}

	@Override
	public float getLowUncertaintyValue() {
		// No uncertainty is kept for times, so both getters report NaN and the setters do nothing.
		return Float.NaN;
	}

	@Override
	public float getHighUncertaintyValue() {
		return Float.NaN;
	}
}
