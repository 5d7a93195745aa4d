/*
 * Holds one string per row and maps each distinct string to its position in an ordering list, so
 * the numeric value of a row is that index, from 0 to the number of distinct values minus one.
 * Brushing works by hiding or showing whole values: each named StoreListBrushPref keeps a
 * value-to-Boolean map plus a BitVector of row visibility, and calculateBrush copies the map onto
 * the rows. Visibility, weight and brush-visibility calls all act on currentSetting, so a setting
 * must be created and made active through setCurrentlyActiveSettings before they are used. Row
 * edits extend or rebuild the ordering and then call recalculateAllBrushes, and brush state is
 * written to and read back from a dom4j Element.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarEnum;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreListBrushPref;

import org.dom4j.Element;

public class EnumeratedColumn extends AbstractColumn {

    /**
     * Row values, indexed by row number; getValue maps each entry to its position in ordering.
     */
    protected String[] data;
    /**
     * Distinct values whose list position is the numeric value of a row; it is sorted when built,
     * but new values are appended at the end, so indices already in use do not move.
     */
    protected List<String> ordering;
    /**
     * lowValue is always 0 and highValue is the ordering size minus one, so three distinct values
     * give the range 0 to 2, and an empty ordering gives -1.
     */
    protected float lowValue, highValue;
    /**
     * Active brush setting; it stays null until setCurrentlyActiveSettings finds a name, and every
     * visibility, weight and brush call reads it.
     */
    protected StoreListBrushPref currentSetting = null;

    /**
     * Leaves data and ordering null, so these must be filled before size, getValue or brushing are
     * called.
     */
    public EnumeratedColumn(String title) {
        super(title);
        this.type = Column.ENUMERATED;
    }

    public EnumeratedColumn(String[] data, String title) {
        super(title);
        this.data = data;
        this.type = Column.ENUMERATED;
        this.isNumerical = false;
        // The ordering must be built first, because calculateVariableBounds reads its size.
        setOrderedKeys();
        calculateVariableBounds();
    }

    /** *************************************************************************************
     * Method that ensures the ordering of the strings so that each of
     * the strings is associated with an integer value.
     *
     */
    private void setOrderedKeys() {
        // The set drops duplicates and the sort gives String natural order, so {"b","a","b"}
        // becomes ["a","b"] with "a" as 0 and "b" as 1.
        Set<String> hs = new HashSet<String>();
        for (int i = 0; i < data.length; i++) {
            hs.add(data[i]);
        }
        String[] sortArray = hs.toArray(new String[0]);
        Arrays.sort(sortArray);
        ordering = new ArrayList<String>();
        for (int i = 0; i < sortArray.length; i++) {
            ordering.add(sortArray[i]);
        }
    }

    @Override
    public void calculateVariableBounds() {
        lowValue = 0;
        highValue = ordering.size() - 1;
    }

    /**
     * Method that will hide or show the elements of an enumerated column
     * based on the parameter.
     * @param value - the string to show or hide
     * @param visible - flag that determines our action.
     */
    public void setVisible(String value, boolean visible) {
        // Only values already in the active map can change, and an unknown value throws instead of
        // being added; the row BitVector is not updated until calculateBrush runs.
        if (currentSetting.getPairs().containsKey(value)) {
            currentSetting.getPairs().put(value, new Boolean(visible));
        } else {
            throw new NoSuchElementException("No element of type " + value + " in column " + getTitle());
        }
    }

    @Override
    public boolean isVisible(String value) {
        // A value missing from the map yields null, and unboxing it throws a NullPointerException.
        return ((Boolean) currentSetting.getPairs().get(value)).booleanValue();
    }

    @Override
    public boolean isVisible(int i) {
        // Reads the row bit, which reflects the value map only as of the last calculateBrush or
        // unbrushColumn.
        return currentSetting.getBitVector().get(i);
    }

    @Override
    public float getMinimum() {
        return lowValue;
    }

    @Override
    public float getMaximum() {
        return highValue;
    }

    @Override
    public float getValue(int row) {
        // indexOf scans linearly; with ordering [a,b,c] a row holding "c" gives 2.0, and a value
        // absent from ordering gives -1.
        return ordering.indexOf(data[row]);
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public void setLowerBound(float lowerBound) {
        // The range is fixed by the number of distinct values, so it cannot be set directly.
        throw new UnsupportedOperationException();
    }

    @Override
    public void setUpperBound(float upperBound) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void setBounds(float lowerBound, float upperBound) {
        throw new UnsupportedOperationException();
    }

    @Override
    public float getLowerBound() {
        return lowValue;
    }

    @Override
    public float getUpperBound() {
        return highValue;
    }

    @Override
    public String getStringValue(int row) {
        return data[row];
    }

    @Override
    public boolean isBrushed() {
        // The column counts as brushed as soon as one distinct value is hidden in the active
        // setting.
        boolean allVisible = true; // essentially assuming that the page hasn't been brushed
        for (int i = 0; i < ordering.size(); i++) {
            String key = ordering.get(i);
            if (!isVisible(key)) {
                allVisible = false;
            }
        }
        return !allVisible;
    }

    public String[] getOrderedData() {
        return ordering.toArray(new String[0]);
    }

    public void setNewOrdering(String[] newOrdering) {
        // Replaces the value-to-index mapping used by getValue and partition without touching the
        // bounds, so the new array should hold exactly the values present in data.
        ordering.clear();
        for (int i = 0; i < newOrdering.length; i++) {
            ordering.add(newOrdering[i]);
        }
    }

    /**
     * Replaces the value attached to the row specified with the
     * a new value. If the value isn't in the list of possible values
     * it is added.
     */
    @Override
    public void replaceValue(int row, Object value) {
        // A row past the end is reported and ignored, but a negative row reaches the array and
        // throws.
        if (row >= size()) {
            System.out.println("The row index is outside the length of the array");
            return;
        }
        data[row] = value.toString();
        // A new value is appended to the end of ordering rather than placed in sorted order.
        if (!ordering.contains(value.toString())) {
            insertNewKey(value.toString());
        }
        recalculateAllBrushes();
    }

    private void insertNewKey(String key) {
        // Every stored setting gets the new key as visible, so no setting's map lacks a value that
        // calculateBrush will look up.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            listSettings.addItem(key, true);
        }
        ordering.add(key);
        lowValue = 0;
        highValue = ordering.size() - 1;
    }

    @Override
    public void expandColumn(Object value) {
        Object[] valueArray = new Object[]{value};
        this.expandColumn(valueArray);
    }

    @Override
    public void expandColumn(Object[] values) {
        //set a temporary construct that will hold our values
        String[] oldData = new String[data.length];

        //make a copy of the the data in the new array
        System.arraycopy(data, 0, oldData, 0, data.length);
        // Appends after the existing rows, so three rows plus two values gives five, with the new
        // ones at rows 3 and 4.
        data = new String[oldData.length + values.length];
        System.arraycopy(oldData, 0, data, 0, oldData.length);
        for (int i = 0; i < values.length; i++) {
            data[oldData.length + i] = values[i].toString();
        }
        for (int i = 0; i < values.length; i++) {
            // Values not seen before are added in first-seen order, and because contains is
            // checked after each insert, a value repeated in the array is added only once.
            if (!ordering.contains(values[i].toString())) {
                insertNewKey(values[i].toString());
            }
        }
        this.recalculateAllBrushes();
    }

    /** *************************************************************************************
     * Returns the column partitioned by its distinct values. The numberOfBins
     * is useless and the indices of the real data values is the only thing
     * that can be included.
     *
     * @param numberOfBins - the number of bins to categorize the variable
     * @param indices - the points that we want categorized.
     * @return List - a list in which each element is a vector of indices corresponding to a value for this column.
     */
    @Override
    public List partition(int numberOfBins, int[] indices) {
        // One Partition per ordering entry, in ordering order, each named title:value.
        List result = new ArrayList(ordering.size());

        for (int i = 0; i < ordering.size(); i++) {
            result.add(i, new Partition(this.getTitle() + ":" + ordering.get(i)));
        }
        for (int i = 0; i < indices.length; i++) {
            String value = getStringValue(indices[i]);
            // With ordering [a,b], indices {4,7} whose rows hold "b" and "a" put 4 in partition 1
            // and 7 in partition 0; a row value missing from ordering gives -1 and get throws.
            int index = ordering.indexOf(value);
            Partition set = (Partition) result.get(index);
            set.getElements().add(new Integer(indices[i]));
        }
        return result;
    }

    /**
     * @see nddv.data.columnData.AbstractColumn#customPartition(int, int[],
     * float, float)
     */
    @Override
    public List customPartition(int numberOfBins, int[] indices, float customMin, float customMax) {
        // The custom range is ignored, because the values have no numeric span to cut.
        return partition(numberOfBins, indices);
    }

    @Override
    public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
        //the dialog shows or hides values, since an enumerated column has no ranges
        return new BrushPreferenceBarEnum(ds, this);
    }

    @Override
    public void unbrushColumn() {
        // Sets every row bit but leaves the value map unchanged, so the next calculateBrush brings
        // back any hidden values.
        BitVector bv = currentSetting.getBitVector();
        for (int i = 0; i < bv.size(); i++) {
            bv.set(i);
        }
    }//end method unbrushColumn

    @Override
    public String[] getListValues() {
        return this.getOrderedData();
    }

    @Override
    public boolean getVisibleItem(String value) {
        return this.isVisible(value);
    }

    @Override
    public void setItemVisible(String value, boolean visible) {
        this.setVisible(value, visible);
    }

    @Override
    public void createNewBrushPrefSetting(String name) {
        // The new setting starts with each distinct value visible, keyed from ordering so every
        // value that isBrushed reads has an entry.
        Map pairs = new HashMap();
        for (int i = 0; i < ordering.size(); i++) {
            if (!pairs.containsKey(ordering.get(i))) {
                pairs.put(ordering.get(i), Boolean.TRUE);
            }
        }
        this.brushSettings.add(new StoreListBrushPref(name, pairs));
    }

    @Override
    public void copyBrushPreferenceSetting(String identifier, String src) {
        // Makes src the active setting as a side effect before copying its visibility, weight and
        // brush-visibility; the copy itself is not made active, and if src is not found, the
        // previously active setting is copied. Every value of ordering is copied.
        this.setCurrentlyActiveSettings(src);
        Map pairs = new HashMap();
        for (int i = 0; i < ordering.size(); i++) {
            if (!pairs.containsKey(ordering.get(i))) {
                pairs.put(ordering.get(i), new Boolean(isVisible(ordering.get(i))));
            }
        }
        this.brushSettings.add(new StoreListBrushPref(identifier, pairs, this.getWeight(), this.isBrushVisible()));
    }

    @Override
    public float getWeight() {
        return currentSetting.getPreference();
    }

    @Override
    public void setWeight(float i) {
        currentSetting.setPreference(i);
    }

    @Override
    public void setCurrentlyActiveSettings(String identifier) {
        // Scans every setting, so with duplicate names the last match wins, and no match leaves
        // currentSetting unchanged.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            if (listSettings.getName().equals(identifier)) {
                currentSetting = listSettings;
            }
        }//end for
    }//end method setCurrentlyActiveSettings(String)

    /**
     * Based on the name return the column settings saved with the recorded name
     */
    @Override
    public Object getSettings(String identifier) {
        // Returns the first setting with the name, and throws when none matches.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            if (listSettings.getName().equals(identifier)) {
                return listSettings;
            }
        }
        throw new NoSuchElementException();
    }//end method getSettings

    @Override
    public float[] getColumnNumericalData() {
        // Each entry is the row's ordering index, as in getValue.
        float[] values = new float[this.size()];
        for (int i = 0; i < this.size(); i++) {
            values[i] = this.getValue(i);
        }
        return values;
    }

    @Override
    public void cacheDataOn() {
        // Caching makes no sense here... colums are held in memory
    }

    @Override
    public void calculateBrush() {
        this.calculateBrush(currentSetting);
    }

    @Override
    protected void calculateBrush(AbstractBrushPref brushSettings) {
        // Any setting passed in must be a StoreListBrushPref, since the cast is unchecked.
        StoreListBrushPref setting = (StoreListBrushPref) brushSettings;
        // The BitVector is created the first time, sized to the row count at that moment.
        if (setting.getBitVector() == null) {
            BitVector bv = new BitVector(this.size());
            setting.setBitVector(bv);
        }
        BitVector bv = setting.getBitVector();
        for (int i = 0; i < this.size(); i++) {
            // Each row's bit is its value's flag, so hiding "a" clears every row holding "a"; a
            // row value missing from the map throws on unboxing.
            bv.put(i, ((Boolean) setting.getPairs().get(data[i])).booleanValue());
        }
    }

    @Override
    public void getBrushElement(Element elem) {
        // Writes children token0, token1 and so on in current ordering order, each with its name
        // and visibility.
        elem.addAttribute("type", "enumerated");
        String[] orderedData = getOrderedData();
        for (int i = 0; i < orderedData.length; i++) {
            Element token = elem.addElement("token" + i);
            token.addAttribute("name", orderedData[i]);
            token.addAttribute("visible", isVisible(orderedData[i]) + "");
        }
        elem.addAttribute("preference", this.getWeight() + "");
        elem.addAttribute("brushesVisible", this.isBrushVisible() + "");
    }//end method getBrushElement

    @Override
    public void setBrushElement(Element elem) {
        // Reads every child element whatever its name; a child with no name attribute or with an
        // unknown value is caught and skipped, the remaining tokens are still read, and
        // preference and brushesVisible are still applied.
        List<Element> tokens = elem.elements();
        for (int i = 0; i < tokens.size(); i++) {
            try {
                Element token = tokens.get(i);
                String title = token.attribute("name").getText();
                String vis = token.attribute("visible").getText();
                this.setVisible(title, Boolean.parseBoolean(vis));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String pref = elem.attribute("preference").getText();
        // The fraction is kept, so a stored "0.75" is set as 0.75.
        this.setWeight(Float.parseFloat(pref));
        String brushesVisible = elem.attribute("brushesVisible").getText();
        this.setVisibleBrush(Boolean.parseBoolean(brushesVisible));
    }//end method setBrushElement

    @Override
    public void clearColumn() {
        // Removes every row, but ordering and the brush maps keep their values.
        data = new String[0];
        this.recalculateAllBrushes();
    }

    @Override
    public void cullColumn(int i) {
        // Keeps rows 0 to i-1, so i = 3 keeps the first three; ordering keeps values that may no
        // longer occur.
        String[] oldData = new String[i];
        System.arraycopy(this.data, 0, oldData, 0, i);
        data = oldData;
        this.recalculateAllBrushes();
    }

    @Override
    public void reduceRows(int[] rows) {
        // Rows are taken in the given order and may repeat; the ordering is then rebuilt sorted
        // from the surviving rows only, so the indices of remaining values can shift.
        String[] reduced = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            reduced[i] = data[rows[i]];
        }
        data = reduced;
        setOrderedKeys();
        this.recalculateAllBrushes();
    }//end method reduceRows(int[])

    @Override
    public EnumeratedColumn getReverseCullColumn(int i) {
        // The last i rows go into a fresh column whose ordering is built from them alone and which
        // has no brush settings.
        String[] newData = new String[i];
        System.arraycopy(this.data, this.data.length - i, newData, 0, i);
        return new EnumeratedColumn(newData, this.getTitle());
    }//end method getReverseCullColumn(int)

    @Override
    public boolean isBrushVisible() {
        return currentSetting.isBrushVisible();
    }

    @Override
    public void setVisibleBrush(boolean vis) {
        currentSetting.setVisibleBrush(vis);
    }

    @Override
    public boolean recalculteBasedonDS(DesignSpace ds) {
        // Nothing depends on the DesignSpace here, so false is returned and no state changes.
        return false;
    }//end method recalculteBasedonDS(DesignSpace)

    /** *************************************************************************************
     * Returns the data array
     *
     * @return String[] - the array of strings
     */
    public String[] getData() {
        // Returns the internal array itself, so writes to it change the column without updating
        // ordering or brushes.
        return data;
    }

    /** *************************************************************************************
     * @param regExression - the regular expression that will be used to determine the visibility of
     * a string.
     */
    public void brushOnRegularExpression(String regExression) {
        // An invalid expression throws before any visibility changes, and find matches anywhere in
        // a value, so "ab" shows "cab"; non-matching values are hidden, and the row bits wait for
        // calculateBrush.
        Pattern pattern = Pattern.compile(regExression);
        Iterator list = ordering.iterator();
        while (list.hasNext()) {
            String token = (String) list.next();
            this.setItemVisible(token, pattern.matcher(token).find());
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isVisible(float value) {
        // The float is truncated to an ordering index, so 1.9 reads the flag of ordering entry 1.
        return ((Boolean) currentSetting.getPairs().get(this.ordering.get((int) value))).booleanValue();
    }

    @Override
    public void setLowUncertaintyValue(float lowUncertaintyValue) {
    }

    @Override
    public void setHighUncertaintyValue(float highUncertaintyValue) {
    }

    @Override
    public float getLowUncertaintyValue() {
        // The column has no uncertainty range, so both getters return NaN and both setters do
        // nothing.
        return Float.NaN;
    }

    @Override
    public float getHighUncertaintyValue() {
        return Float.NaN;
    }
} // end class EnumeratedColumn
