/*
 * Holds one column of categorical values as strings and lets users show or hide whole categories.
 * The constructor and the expansion path rewrite whole numbers such as "3.0" as "3", and ordering
 * keeps the distinct values sorted by their float value, without the literal "NaN". Each named
 * StoreListBrushPref in brushSettings maps every value to a visibility flag and holds a per-row
 * BitVector; currentSetting points at one of them and must be chosen with
 * setCurrentlyActiveSettings before any visibility, weight or brush call. Changing a flag only
 * edits the map; calculateBrush later copies it into the row bits that isVisible(int) reads.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Pattern;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarDiscrete;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreListBrushPref;

import org.dom4j.Element;

/**
 * The discrete column class holds a list of discrete values.
 */
public class DiscreteColumn extends AbstractColumn {


    /**
     * One string per row; getData returns this same array, so writes through it bypass ordering
     * and the brush settings.
     */
    protected String[] data;    //list of data
    /**
     * Distinct row values sorted ascending by float value; index positions here are what
     * getStoredValue returns.
     */
    private List ordering;      //ordering of the keys
    /**
     * Lower edge of the numeric range brush; setVisibleFloatBrush shows every key between lowBrush
     * and highBrush inclusive.
     */
    private float lowBrush;     //lower brush range for floats
    private float highBrush;    //upper brush range for floats
    /**
     * Stays null until setCurrentlyActiveSettings finds a matching name, so every method that
     * reads it depends on that call happening first.
     */
    private StoreListBrushPref currentSetting = null;

    /**
     * Constructor for the discrete column
     *
     * @param title the title of the column
     */
    public DiscreteColumn(String title) {
        super(title);
        type = Column.DISCRETE;
    }

    /**
     * Constructor for the discrete column with a definite set of data to define the column
     *
     * @param data  the data to be used to define the column
     * @param title the title of the column
     */
    public DiscreteColumn(String[] data, String title) {
        super(title);
        this.data = data;
        //check data contains floating point values in the cases where the data will be recognised as classes
        type = Column.DISCRETE;
        for (int i = 0; i < data.length; i++) {
            try {
                // A value is rewritten only when it is a whole number: "3.0" parses to 3.0,
                // Math.round gives 3, they compare equal and the row becomes "3", while "2.5"
                // rounds to 3 and stays "2.5".
                Float value = Float.parseFloat(data[i]);
                if (Math.round(value) == value) {
                    data[i] = value.intValue() + "";
                }
            } catch (Exception e) {
                //non-numeric values are kept as they are
            }
        }
        // The range brush starts at the full span, because getMinimum and getMaximum read the
        // first and last keys of the freshly sorted ordering.
        setOrderedKeys();
        lowBrush = this.getMinimum();
        highBrush = this.getMaximum();
    }

    /**
     * Set the ordering of the keys
     */
    private void setOrderedKeys() {
        //determine the order of elements and set all elements to visible
        Set<String> hs = new HashSet<>();
        for (int i = 0; i < data.length; i++) {
            hs.add(data[i]);
        }

        //this is not wanted in the class
        hs.remove(new String("NaN"));

        String[] unsorted = hs.toArray(new String[0]);
        // The comparator parses every key; keys that are no number sort after all the numbers.
        String[] sorted = getFloatSort(unsorted);
        ordering = new ArrayList();
        for (int i = 0; i < sorted.length; i++) {
            ordering.add(sorted[i]);
        }
    }

    @Override
    public void calculateVariableBounds() {
        try {
            // The bounds start inverted (low at the maximum, high at the minimum) and are narrowed
            // by each visible key. With keys 1, 2, 5 and only 2 and 5 visible, the result is 2 to
            // 5; with no visible key they stay inverted.
            lowBrush = getMaximum();
            highBrush = getMinimum();
            for (int i = 0; i < ordering.size(); i++) {
                String value = (String) ordering.get(i);
                if (this.isVisible(value)) {
                    lowBrush = Math.min(lowBrush, Float.parseFloat(value));
                    highBrush = Math.max(highBrush, Float.parseFloat(value));
                }
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * When going to number or performing float based operations it is important to keep the float comparison
     * separate from the now assumed string order. Several functions require sorting and a comparator is used to carry
     * out this sort.
     *
     * @param unsorted the unsorted string array
     * @return a sorted array according to the "float" values in the string array
     */
    private String[] getFloatSort(String[] unsorted) {
        Comparator comparator = new Comparator(){
            public int compare(Object o1, Object o2) {
                String s1 = (String) o1;
                String s2 = (String) o2;
                float f1 = getKeyValue(s1);
                float f2 = getKeyValue(s2);
                return Float.compare(f1, f2);
            }
        };
        // Arrays.sort reorders the argument array in place and returns that same array.
        Arrays.sort(unsorted, comparator);
        return unsorted;
    }

    /**
     * @param key a key of the column
     * @return the key's number, or NaN for a key that is no number
     */
    private static float getKeyValue(String key) {
        try {
            return Float.parseFloat(key);
        } catch (NumberFormatException e) {
            return Float.NaN;
        }
    }

    /**
     * Sets the visibility of a particular key
     *
     * @param value   the key
     * @param visible the state of visibility
     */
    public void setVisible(String value, boolean visible) {
        // Only keys already present in the active setting may be toggled; new keys must first go
        // through insertNewKey, which adds them to every setting.
        if (currentSetting.getPairs().containsKey(value)) {
            currentSetting.getPairs().put(value, new Boolean(visible));
        } else {
            throw new NoSuchElementException("No element of type " + value + " in column " + this.getTitle());
        }
    }

    /**
     * The visibility of a particular key
     *
     * @param value the key
     * @return true if the key is visible, false otherwise
     */
    public boolean isVisible(String value) {
        // The key must exist in the active setting's map, because a missing entry yields null and
        // unboxing it fails.
        return ((Boolean) currentSetting.getPairs().get(value)).booleanValue();
    }

    @Override
    public boolean isVisible(int i) {
        // Reads the per-row bit, which reflects the map only as of the last calculateBrush.
        return currentSetting.getBitVector().get(i);
    }

    @Override
    public float getMinimum() {
        String title = (String) ordering.get(0);
        return getKeyValue(title);
    }

    @Override
    public float getMaximum() {
        String title = (String) ordering.get(ordering.size() - 1);
        float maxValue = getKeyValue(title);

        // If the last key parses to NaN, the second-to-last key is used as the maximum instead.
        if (!Float.isNaN(maxValue)) {
            return Float.parseFloat(title);
        } else {
            return getKeyValue((String) ordering.get(ordering.size() - 2));
        }
    }

    @Override
    public float getValue(int row) {
        try {
            return Float.parseFloat(data[row]);
        } catch (NumberFormatException e) {
            // Rows that do not parse as numbers count as NaN, which partition and customPartition
            // then leave out of every bin.
            return Float.NaN;
        }
    }

    @Override
    public int size() {
        return data.length;
    }

    @Override
    public void setLowerBound(float lowerBound) {
        // Each bound change reruns the sweep over every key, which overwrites any visibility set
        // one key at a time.
        lowBrush = lowerBound;
        setVisibleFloatBrush();
    }

    @Override
    public void setUpperBound(float upperBound) {
        highBrush = upperBound;
        setVisibleFloatBrush();
    }

    @Override
    public void setBounds(float lowerBound, float upperBound) {
        // Lower is applied first against the old upper bound, then upper, so the keys end up in
        // the final range either way.
        setLowerBound(lowerBound);
        setUpperBound(upperBound);
    }

    @Override
    public float getLowerBound() {
        return lowBrush;
    }

    @Override
    public float getUpperBound() {
        return highBrush;
    }

    public float getNumericalLowerBound() {
        // With no key visible this returns Float.MAX_VALUE, and the upper-bound twin returns
        // -Float.MAX_VALUE.
        float minValue = Float.MAX_VALUE;
        for (int i = 0; i < ordering.size(); i++) {
            if (isVisible(ordering.get(i).toString())) {
                minValue = Math.min(minValue, Float.parseFloat(ordering.get(i).toString()));
            }
        }
        return minValue;
    }

    public float getNumericalUpperBound() {
        float maxValue = -Float.MAX_VALUE;
        for (int i = 0; i < ordering.size(); i++) {
            if (isVisible(ordering.get(i).toString())) {
                maxValue = Math.max(maxValue, Float.parseFloat(ordering.get(i).toString()));
            }
        }
        return maxValue;
    }

    @Override
    public String getStringValue(int row) {
        return data[row];
    }

    @Override
    public boolean isBrushed() {
        // The column counts as brushed as soon as any single key is hidden in the active setting.
        boolean allVisible = true;
        for (int i = 0; i < ordering.size(); i++) {
            String key = (String) ordering.get(i);
            if (!this.isVisible(key)) {
                allVisible = false;
            }
        }
        return !allVisible;
    }

    @Override
    public float getStoredValue(int row) {
        // Returns the row's position in the sorted keys: with keys "1", "2", "5" a row of "5"
        // gives 2. NaN never equals itself, so a NaN row gives -1.
        float value = getValue(row);
        for (int i = 0; i < ordering.size(); i++) {
            String key = (String) ordering.get(i);
            if (Float.parseFloat(key) == value) {
                return i;
            }
        }
        return -1;
    }

    public String[] getOrderedData() {
        // Returns a new array, so callers may change it without affecting ordering.
        return (String[]) ordering.toArray(new String[0]);
    }

    private void setVisibleFloatBrush() {
        for (int i = 0; i < ordering.size(); i++) {
            String title = (String) ordering.get(i);
            try {
                float value = Float.parseFloat(title);
                // Inclusive on both ends: with the range 2 to 5, keys 2 and 5 are shown and 1 and
                // 6 are hidden.
                if ((value >= lowBrush) && (value <= highBrush)) {
                    setVisible(title, true);
                } else {
                    setVisible(title, false);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public void replaceValue(int row, Object value) {
        // Only indices past the end are rejected with a message; the row is then left unchanged.
        if (row >= this.size()) {
            System.out.println("The row index is outside the length of the array");
            return;
        }
        data[row] = value.toString();
        if (!ordering.contains(value.toString())) {
            insertNewKey(value.toString());
        }
        this.recalculateAllBrushes();
    }

    public void insertNewKey(String key) {
        // Every stored setting, not only the active one, gets the new key as visible, so
        // setVisible and calculateBrush find it in any setting.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            listSettings.addItem(key, true);
        }
        boolean placed = false;
        float valueInsert = getKeyValue(key);
        int index = 0;
        // Walks the keys until the first one strictly greater than the new key. With 1, 3, 5 and
        // "4", the loop stops after 5 with index 3, so "4" goes to position 2 and gives 1, 3, 4,
        // 5. Larger keys are appended, and equal values land after the existing ones. Keys that
        // are no number count as NaN, which is greater than every number, as in getFloatSort.
        while (!placed && index < ordering.size()) {
            String orderingKey = (String) ordering.get(index);
            float value = getKeyValue(orderingKey);
            if (Float.compare(valueInsert, value) < 0) {
                placed = true;
            }
            index++;
        }
        if (placed) {
            ordering.add(index - 1, key);
        } else {
            ordering.add(key);
        }
    }

    public void expandColumn(Object value) {
        Object[] valueArray = new Object[]{value};
        expandColumn(valueArray);
    }

    public void expandColumn(Object[] values) {

        // store the current set of values
        try {
            //check data contains floating point values in the cases where the data will be recognised as classes
            for (int i = 0; i < values.length; i++) {
                // The whole loop shares one try block, so the first non-numeric value ends the
                // rewriting for itself and every value after it. The caller's array is changed in
                // place.
                Float value = Float.parseFloat(values[i].toString());
                if (Math.round(value) == value) {
                    values[i] = value.intValue() + "";
                }
            }
        } catch (Exception e) {
            //non-numeric values are kept as they are
        }

        // The old rows are copied aside before data is replaced by a longer array that holds the
        // old rows followed by the new values.
        String[] oldData = new String[this.size()];
        System.arraycopy(data, 0, oldData, 0, data.length);

        //expand array by added number again
        data = new String[oldData.length + values.length];
        System.arraycopy(oldData, 0, data, 0, oldData.length);
        for (int i = 0; i < values.length; i++) {
            data[oldData.length + i] = values[i].toString();
        }
        // insert the value if not already existing
        for (int i = 0; i < values.length; i++) {
            // Only values not yet in ordering become keys, so repeated values in one call are
            // added once.
            if (!ordering.contains(values[i].toString())) {
                this.insertNewKey(values[i].toString());
            }
        }
        // recalculate the available brushes
        recalculateAllBrushes();
    }

    public void insertKey(String value) {
        if (!this.ordering.contains(value)) {
            insertNewKey(value);
        }
        this.recalculateAllBrushes();
    }

    public List partition(int numberOfBins, int[] indices) {
        List result = new ArrayList(numberOfBins);

        //get the range for each partition
        float range = Math.abs(this.getMaximum() - this.getMinimum());
        // Bins have equal width over the full key span; with minimum 0, maximum 10 and 5 bins the
        // step is 2 and the titles read 0-2, 2-4 and so on.
        float step = range / numberOfBins;

        // set up the bins, following value domain for indicies
        for (int i = 0; i < numberOfBins; i++) {
            float min = i * step + this.getMinimum();
            float max = ((i + 1) * step) + this.getMinimum();
            String title = this.getTitle() + " :" + min + " - " + max;
            result.add(i, new Partition(title));
        }
        for (int i = 0; i < indices.length; i++) {
            // put each value in the correct bin
            float value = this.getValue(indices[i]);
            // A value of 3 gives floor(15 / 10) = 1, and the maximum 10 gives 5, which the clamp
            // below moves into the last bin. If all keys are equal, the range is 0, the division
            // gives NaN, and the cast turns that into bin 0.
            int bin = (int) (Math.floor(((value - getMinimum()) * numberOfBins) / range));
            // test for errors - have to be careful of boundaries (e.g. value = max)
            if (bin >= numberOfBins) {
                bin = numberOfBins - 1;
            }
            Partition correctSet = (Partition) result.get(bin);

            // NaN rows still pick a bin (the cast turns NaN into 0) but are skipped here, so they
            // appear in no partition.
            if (!Float.isNaN(value)) {
                correctSet.getElements().add(new Integer(indices[i]));
            }
        }
        return result;
    }

    public List customPartition(int numberOfBins, int[] indices, float customMin, float customMax) {
        List result = new ArrayList(numberOfBins);

        //get the range for each partition
        float range = Math.abs(customMax - customMin);
        float step = range / numberOfBins;

        // set up the bins, following value domain for indicies
        for (int i = 0; i < numberOfBins; i++) {
            float min = i * step + customMin;
            float max = ((i + 1) * step) + customMin;
            String title = this.getTitle() + " :" + min + " - " + max;
            result.add(i, new Partition(title));
        }
        for (int i = 0; i < indices.length; i++) {
            // put each value in the correct bin
            float value = this.getValue(indices[i]);
            // Same scheme over a caller-given range, with clamping at both ends: for 0 to 10 in 5
            // bins, -3 gives bin -2, which becomes 0, and 12 gives 6, which becomes 4.
            int bin = (int) (Math.floor(((value - customMin) * numberOfBins) / range));

            // test for errors - have to be careful of boundaries (e.g. value = max)
            bin = Math.min(bin, numberOfBins - 1);
            bin = Math.max(bin, 0);

            Partition correctSet = (Partition) result.get(bin);

            if (!Float.isNaN(value)) {
                correctSet.getElements().add(new Integer(indices[i]));
            }
        }

        return result;
    }

    public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
        return new BrushPreferenceBarDiscrete(ds, this);
    }

    public static void main(String[] args) {


    }

    public void unbrushColumn() {
        // Sets every row bit of the active setting but leaves its key map alone, so the next
        // calculateBrush restores the hidden rows.
        BitVector bv = currentSetting.getBitVector();
        for (int i = 0; i < bv.size(); i++) {
            bv.set(i);
        }
    }

    @Override
    public String[] getListValues() {
        return getOrderedData();
    }

    @Override
    public boolean getVisibleItem(String value) {
        return isVisible(value);
    }

    @Override
    public void setItemVisible(String value, boolean visible) {
        setVisible(value, visible);
    }

    @Override
    public void createNewBrushPrefSetting(String name) {
        // Every distinct row value starts visible, including "NaN" if present, which ordering
        // leaves out, and so does every key of ordering, which keeps keys of removed rows. The
        // new setting is stored but not made active.
        Map pairs = new HashMap();
        for (int i = 0; i < data.length; i++) {
            if (!pairs.containsKey(data[i])) {
                pairs.put(data[i], Boolean.TRUE);
            }
        }
        for (int i = 0; i < ordering.size(); i++) {
            pairs.put(ordering.get(i), Boolean.TRUE);
        }
        brushSettings.add(new StoreListBrushPref(name, pairs));
    }

    @Override
    public void copyBrushPreferenceSetting(String identifier, String src) {
        // This switches the active setting to src, and it stays switched after the copy.
        this.setCurrentlyActiveSettings(src);
        Map pairs = new HashMap();
        for (int i = 0; i < data.length; i++) {
            if (!pairs.containsKey(data[i])) {
                pairs.put(data[i], new Boolean(isVisible(data[i])));
            }
        }
        for (int i = 0; i < ordering.size(); i++) {
            pairs.put(ordering.get(i), new Boolean(isVisible((String) ordering.get(i))));
        }
        // Copies the key flags, weight and brush-visible flag; no BitVector is passed here, and
        // calculateBrush builds one when it finds none.
        brushSettings.add(new StoreListBrushPref(identifier, pairs, this.getWeight(), this.isBrushVisible()));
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
        // No break, so if two settings share a name the last one wins; an unknown name leaves the
        // current setting unchanged.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            if (listSettings.getName().equals(identifier)) {
                currentSetting = listSettings;
            }
        }
    }

    @Override
    public Object getSettings(String identifier) {
        // Unlike setCurrentlyActiveSettings, the first match is returned, and an unknown name
        // throws.
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreListBrushPref listSettings = (StoreListBrushPref) brushSettings.get(i);
            if (listSettings.getName().equals(identifier)) {
                return listSettings;
            }
        }
        throw new NoSuchElementException();
    }


    @Override
    public float[] getColumnNumericalData() {
        float[] values = new float[this.size()];
        for (int i = 0; i < this.size(); i++) {
            values[i] = this.getValue(i);
        }
        return values;
    }

    @Override
    public void calculateBrush() {
        calculateBrush(currentSetting);
    }

    @Override
    public void cacheDataOn() {
        //nothing to be cached here
    }

    @Override
    protected void calculateBrush(AbstractBrushPref brushSettings) {
        StoreListBrushPref setting = (StoreListBrushPref) brushSettings;
        // The row BitVector is created lazily on the first brush calculation, and created again
        // whenever the row count has changed since.
        if (setting.getBitVector() == null || setting.getBitVector().size() != this.size()) {
            //the first one ever initialised so set the brush prefernec accordingly
            BitVector bv = new BitVector(this.size());
            setting.setBitVector(bv);
        }
        BitVector bv = setting.getBitVector();

        for (int i = 0; i < this.size(); i++) {
            // Every row's value must have an entry in the setting's map, since the flag is unboxed
            // directly.
            bv.put(i, ((Boolean) setting.getPairs().get(data[i])).booleanValue());
        }
    }

    @Override
    public void getBrushElement(Element elem) {
        elem.addAttribute("type", "discrete");
        String[] orderedData = this.getOrderedData();
        for (int i = 0; i < orderedData.length; i++) {
            // Keys are written in sorted order as children named token0, token1 and so on, each
            // carrying its name and visibility.
            Element token = elem.addElement("token" + i);
            token.addAttribute("name", orderedData[i]);
            token.addAttribute("visible", (this.isVisible(orderedData[i])) + "");
        }
        elem.addAttribute("preference", this.getWeight() + "");
        elem.addAttribute("brushesVisible", this.isBrushVisible() + "");
    }

    @Override
    public void setBrushElement(Element elem) {
        List<Element> tokens = elem.elements();
        // Each token has its own try, so a token naming an unknown key is skipped and the later
        // tokens, preference and brush visibility are still read.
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
        // The preference is parsed as a float, so a stored 2.7 comes back as 2.7.
        setWeight(Float.parseFloat(pref));
        String brushesVisible = elem.attribute("brushesVisible").getText();
        this.setVisibleBrush(Boolean.parseBoolean(brushesVisible));
    }

    @Override
    public void clearColumn() {
        // Only the rows are dropped; ordering keeps its keys.
        data = new String[0];
        recalculateAllBrushes();
    }

    public void cullColumn(int i) {
        // Keeps the first i rows; unlike reduceRows, ordering is not rebuilt, so keys that only
        // occurred in the dropped rows remain.
        String[] oldData = new String[i];
        System.arraycopy(data, 0, oldData, 0, i);
        data = oldData;
        this.recalculateAllBrushes();
    }

    /**
     * Reduce the number of rows to those in the array
     *
     * @param rows rows to keep in the final columnData set
     */
    public void reduceRows(int[] rows) {
        String[] reduced = new String[rows.length];
        for (int i = 0; i < rows.length; i++) {
            // Rows are taken in the order given, and repeating an index repeats that row.
            reduced[i] = data[rows[i]];
        }
        data = reduced;
        // Rebuilding ordering does not remove old keys from the stored settings' maps.
        setOrderedKeys();
        //resistered brushes need to be recalculated
        recalculateAllBrushes();
    }

    public DiscreteColumn getReverseCullColumn(int i) {
        String[] newData = new String[i];
        // Builds an independent column from the last i rows; its constructor normalises the copy,
        // and no brush setting is created for it here.
        System.arraycopy(data, (data.length) - i, newData, 0, i);
        return new DiscreteColumn(newData, this.getTitle());
    }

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
        // do nothing as the discrete column is not designed to interact and the design space
        // this is left as a default
        return false;
    }

    public String[] getData() {
        return this.data;
    }

    public void brushOnRegularExpression(String regExression) {
        // find() accepts a match anywhere in the key, so the pattern "1" shows "1", "10" and "21"
        // and hides every other key.
        Pattern pattern = Pattern.compile(regExression);
        for (Object token : ordering) {
            String tokenStr = (String) token;
            this.setItemVisible(tokenStr, pattern.matcher(tokenStr).find());
        }
    }

    public boolean isVisible(float value) {
        try {
            // The lookup key is normalised like the stored keys, for example 2.5f gives "2.5" and
            // 3f gives "3". Any key not in the map ends in the catch and counts as hidden.
            String key = (Math.round(value) == value) ? ((int) value) + "" : value + "";
            return ((Boolean) currentSetting.getPairs().get(key)).booleanValue();
        } catch (Exception e) {
            System.out.println("Value " + value + " not in column, return no visibility for the value");
            e.printStackTrace();
            return false;
        }
    }

    public float[] getVisibleTokens() {
        List<String> tokenList = new ArrayList<String>();
        // Visible keys come out in the map's iteration order, not in sorted order.
        for (Object s : currentSetting.getPairs().keySet()) {
            if (((Boolean) currentSetting.getPairs().get(s.toString() + "")).booleanValue()) {
                tokenList.add(s.toString());
            }
        }

        float[] values = new float[tokenList.size()];
        for (int i = 0; i < tokenList.size(); i++) {
            values[i] = Float.parseFloat(tokenList.get(i));
        }
        return values;
    }

    public void insertKey() {

    }

    @Override
    public void setLowUncertaintyValue(float lowUncertaintyValue) {

    }

    @Override
    public void setHighUncertaintyValue(float highUncertaintyValue) {

    }

    @Override
    public float getLowUncertaintyValue() {
        // Discrete columns carry no uncertainty values: the setters ignore their input and both
        // getters return NaN.
        return Float.NaN;
    }

    @Override
    public float getHighUncertaintyValue() {
        return Float.NaN;
    }
}
