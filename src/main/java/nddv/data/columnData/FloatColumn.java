/*
 * Holds one numeric column as a float array and filters its rows with continuous brushes, where
 * each brush keeps a lower and an upper limit. calculateVariableBounds finds the data's low and
 * high values, ignoring NaN, and fits every stored brush setting to them. The getters, setters and
 * visibility checks all act on currentSetting, so setCurrentlyActiveSettings or
 * copyBrushPreferenceSetting must choose one before any of them is called. Any change to the data
 * ends with recalculateAllBrushes, which rebuilds the visibility bit vectors. The column also
 * splits rows into bins and saves or loads its brush as XML attributes.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.brushpreference.guicontrols.BrushPreferenceBarFloat;
import nddv.cern.colt.bitvector.BitVector;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;
import nddv.data.columnData.brushprefstorage.StoreContinuousBrushPref;
import nddv.data.operations.ATSVNumberFormatter;

import org.dom4j.Element;

/**
 * This class implementation of AbstractColumn for a column. Changes done in this class will be
 * reflected in the tool. Columns that contain float information are of this class.
 *
 */
public class FloatColumn extends AbstractColumn {
    /**
     * The float values stored in the array
     */
    protected float[] data;
    /**
     * The lower values of the full set of data
     */
    protected float lowValue = 0.0f;
    /**
     * The highest value of the full set of data
     */
    protected float highValue = 0.0f;
    /**
     * The current brush setting being used
     */
    protected StoreContinuousBrushPref currentSetting = null;

    /**
     * Constructor to create float column
     *
     * @param title
     */
    public FloatColumn(String title) {
        super(title);
        type = Column.FLOAT;
    }

    /**
     * Constructor to create float column
     *
     * @param data
     * @param title
     */
    public FloatColumn(float[] data, String title) {
        // The array is kept as given, not copied, so later writes to it by the caller show up in
        // this column.
        super(title);
        this.data = data;
        type = Column.FLOAT;
        calculateVariableBounds();
    }

    /**
     * Constructor to create float column
     *
     * @param data
     * @param title
     */
    public FloatColumn(double[] data, String title) {
        super(title);
        // Each double is narrowed to a float, so values beyond float range become infinity and
        // extra precision is dropped.
        int n = data.length;
        this.data = new float[n];
        for (int i = 0; i < n; i++)
            this.data[i] = (float) data[i];
        type = Column.FLOAT;
        calculateVariableBounds();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#calculateVariableBounds()
     */
    @Override
    public void calculateVariableBounds() {
        //Make sure every brush is within the current bounds
        for (int i = 0; i < brushSettings.size(); i++) {
            // Each brush is first clamped to the bounds as they stood before this call. Only after
            // that are the bounds recomputed from the data.
            StoreContinuousBrushPref contSettings = (StoreContinuousBrushPref) brushSettings.get(i);
            contSettings.checkLowBrushonBound(lowValue);
            contSettings.checkHighBrushonBound(highValue);
        }

        // Starting at the infinities lets the first non-NaN value set both bounds. If every value
        // is NaN, or the array is empty, low stays +Infinity and high stays -Infinity.
        lowValue = Float.POSITIVE_INFINITY;
        highValue = Float.NEGATIVE_INFINITY;

        for (int i = 0; i < data.length; i++) {
            // NaN is skipped because Math.min and Math.max would return NaN and spoil both bounds.
            if (!Float.isNaN(data[i])) {
                lowValue = Math.min(lowValue, data[i]);
                highValue = Math.max(highValue, data[i]);
            }
        }
        //Update all the brushes
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreContinuousBrushPref contSettings = (StoreContinuousBrushPref) brushSettings.get(i);
            // The brushes are reset against the new data range, for example after a replaced value
            // widens or narrows it.
            contSettings.resetLowBrush(lowValue);
            contSettings.resetHighBrush(highValue);
        }
    }
    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getMinimum()
     */

    @Override
    public float getMinimum() {
        // The displayed minimum can reach below the data when a custom brush bound lies lower. For
        // example, data low 2 with a custom minimum of -1 gives -1.
        Float minCustomBound = getCustomMinBrushBound();
        if (minCustomBound == null)
            return lowValue;
        return Math.min(lowValue, minCustomBound.floatValue());
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getMaximum()
     */
    @Override
    public float getMaximum() {
        Float maxCustomBound = getCustomMaxBrushBound();
        if (maxCustomBound == null)
            return highValue;
        return Math.max(highValue, maxCustomBound.floatValue());
    }

    @Override
    public float getLowerBound() {
        // Like every brush accessor here, this needs currentSetting to have been chosen first,
        // because it starts as null.
        return currentSetting.getLowerBrush();
    }

    @Override
    public float getUpperBound() {
        return currentSetting.getUpperBrush();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setLowerBound(float)
     */
    @Override
    public void setLowerBound(float lowerBound) {
        // The value is clamped into [lowValue, highValue]. For example, with data from 0 to 10, a
        // lower bound of -3 becomes 0 and 12 becomes 10. Custom bounds from getMinimum are not
        // used here.
        lowerBound = Math.max(lowerBound, lowValue);
        lowerBound = Math.min(lowerBound, highValue);
        currentSetting.setLowerBrush(lowerBound);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setUpperBound(float)
     */
    @Override
    public void setUpperBound(float upperBound) {
        upperBound = Math.max(upperBound, lowValue);
        upperBound = Math.min(upperBound, highValue);
        currentSetting.setUpperBrush(upperBound);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setBounds(float, float)
     */
    @Override
    public void setBounds(float lowBound, float upperBound) {
        // The lower bound is set before the upper one, and each is clamped on its own. Nothing
        // stops the lower bound from ending above the upper bound.
        setLowerBound(lowBound);
        setUpperBound(upperBound);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getValue(int)
     */
    @Override
    public float getValue(int i) {
        return data[i];
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#size()
     */
    @Override
    public int size() {
        return data.length;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#isVisible(int)
     */
    @Override
    public boolean isVisible(int i) {
        try {
            // Any exception while reading the bit vector, such as a missing vector or a row index
            // past its size, is printed, and the row is then treated as visible.
            return currentSetting.getBitVector().get(i);
        } catch (Exception e) {
            System.out.println(getTitle() + " ");
            e.printStackTrace();
            return true;
        }
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#isVisible(java.lang.String)
     */
    @Override
    public boolean isVisible(String value) {
        // String lookups apply only to enumerated columns. A float column rejects them.
        throw new java.lang.UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getStringValue(int)
     */
    @Override
    public String getStringValue(int row) {
        return data[row] + "";
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#isBrushed()
     */
    @Override
    public boolean isBrushed() {
        // The column counts as brushed when either brush limit has moved away from the displayed
        // extent, which includes any custom bounds.
        boolean mintest = getMinimum() != getLowerBound();
        boolean maxtest = getMaximum() != getUpperBound();
        return mintest || maxtest;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#replaceValue(int, java.lang.Object)
     */
    @Override
    public void replaceValue(int row, Object value) {
        // Negative indices are not caught here and fail on the array access.
        if (row >= size()) {
            System.out.println("The row index is outside the length of the array");
            return;
        }
        try {
            // If parsing fails, the old value stays, but the bounds and brushes are still
            // recomputed.
            data[row] = Float.parseFloat(value.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The bounds are recomputed before the brushes, so the brushes are rebuilt against the new
        // range.
        calculateVariableBounds();
        recalculateAllBrushes();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#expandColumn(java.lang.Object)
     */
    @Override
    public void expandColumn(Object value) {
        Object[] valueArray = new Object[]{value};
        expandColumn(valueArray);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#expandColumn(java.lang.Object[])
     */
    @Override
    public void expandColumn(Object[] values) {
        float[] addValues = new float[values.length];
        try {
            // Parsing stops at the first value that fails. That value and every one after it stay
            // 0.0f and are still appended.
            for (int i = 0; i < addValues.length; i++)
                addValues[i] = Float.parseFloat(values[i].toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The array is rebuilt at the old length plus the new count, and the new values are copied
        // in after the existing rows.
        float[] oldData = new float[size()];
        System.arraycopy(data, 0, oldData, 0, data.length);
        data = new float[oldData.length + values.length];
        System.arraycopy(oldData, 0, data, 0, oldData.length);
        for (int i = 0; i < values.length; i++)
            data[oldData.length + i] = addValues[i];
        oldData = null;
        // The bounds are recomputed before the brushes, so the brushes are rebuilt against the new
        // range.
        calculateVariableBounds();
        recalculateAllBrushes();
    }

    /**
     * In float data, partition the given column into bins of specified size.
     *
     * @param numberOfBins The number of bins to divide this axis into
     * @param indices      the row indices to be included in the division
     * @return A list of partitions
     */
    @Override
    public List partition(int numberOfBins, int[] indices) {
        List result = new ArrayList(numberOfBins);
        // The range from getMinimum to getMaximum is cut into equal steps. For example, 0 to 10
        // with 5 bins gives a step of 2 and the bins [0,2), [2,4) and so on up to [8,10].
        float range = Math.abs(getMaximum() - getMinimum());
        float step = range / numberOfBins;

        for (int i = 0; i < numberOfBins; i++) {
            float min = i * step + getMinimum();
            float max = (i + 1) * step + getMinimum();

            String title = getTitle() + " :" + i;
            result.add(i, new Partition(title, getTitle(), i, min, max));
        }

        //Add in the actual floats in the correct Partition
        for (int i = 0; i < indices.length; i++) {
            float value = getValue(indices[i]);
            // The bin is found as floor((value - min) * bins / range). For example, value 3 gives
            // floor(15/10) = 1, and value 10 gives 5, which is then pulled back to bin 4.
            int bin = (int) Math.floor(((value - getMinimum()) * numberOfBins) / range);
            //A value at the maximum falls just past the last bin, so it goes into the last one.
            if (bin >= numberOfBins)
                bin--;
            // A NaN value casts to bin 0, but the check below keeps it out of every partition.
            Partition correctSet = (Partition) result.get(bin);
            if (!Float.isNaN(value))
                correctSet.getElements().add(new Integer(indices[i]));
        }
        return result;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#customPartition(int, int[], float, float)
     */
    @Override
    public List customPartition(int numberOfBins, int[] indices, float customMin, float customMax) {
        List result = new ArrayList(numberOfBins);
        // The bins span the caller's customMin to customMax instead of the column's own extent.
        float range = Math.abs(customMax - customMin);
        float step = range / numberOfBins;

        for (int i = 0; i < numberOfBins; i++) {
            float min = i * step + customMin;
            float max = (i + 1) * step + customMin;

            // Each bin title shows its own numeric limits, unlike partition, which labels bins by
            // index.
            String title = getTitle() + " :" + min + " - " + max;
            result.add(i, new Partition(title));
        }

        //Add in the actual floats in the correct Partition
        for (int i = 0; i < indices.length; i++) {
            float value = getValue(indices[i]);
            int bin = (int) Math.floor(((value - customMin) * numberOfBins) / range);
            // Values outside the custom range are clamped into the edge bins. For example, with
            // limits 0 to 4 and 4 bins, value 5 maps to 5 and goes into bin 3, while -1 goes into
            // bin 0.
            bin = Math.min(bin, numberOfBins - 1);
            bin = Math.max(bin, 0);
            Partition correctSet = (Partition) result.get(bin);
            if (!Float.isNaN(value))
                correctSet.getElements().add(new Integer(indices[i]));
        }
        return result;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getBrushPreferenceControls(nddv.data.DesignSpace)
     */
    @Override
    public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
        return new BrushPreferenceBarFloat(ds, this);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#unbrushColumn()
     */
    @Override
    public void unbrushColumn() {
        // Every bit is set, so all rows show. The stored brush limits are left as they are.
        BitVector bv = currentSetting.getBitVector();
        for (int i = 0; i < bv.size(); i++)
            bv.set(i);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getListValues()
     */
    @Override
    public String[] getListValues() {

        // The texts come from getStringValue, so a subclass that overrides it changes this list
        // too.
        String[] objectValues = new String[data.length];
        for (int i = 0; i < objectValues.length; i++)
            objectValues[i] = getStringValue(i);
        return objectValues;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getVisibleItem(java.lang.String)
     */
    @Override
    public boolean getVisibleItem(String value) {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setItemVisible(java.lang.String, boolean)
     */
    @Override
    public void setItemVisible(String value, boolean visible) {
        throw new UnsupportedOperationException();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getWeight()
     */
    @Override
    public float getWeight() {
        return currentSetting.getPreference();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setWeight(float)
     */
    @Override
    public void setWeight(float weight) {
        currentSetting.setPreference(weight);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#createNewBrushPrefSetting(java.lang.String)
     */
    @Override
    public void createNewBrushPrefSetting(String name) {
        // The new setting starts out spanning the current data range. It then goes through the
        // same clamp-and-reset pass as the existing settings.
        brushSettings.add(new StoreContinuousBrushPref(name, lowValue, highValue));
        calculateVariableBounds();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#copyBrushPreferenceSetting(java.lang.String, java.lang.String)
     */
    @Override
    public void copyBrushPreferenceSetting(String identifier, String src) {
        // As a side effect, src stays the active setting after the copy. The new setting takes
        // src's limits, weight and visibility.
        setCurrentlyActiveSettings(src);//Switch to old settings
        brushSettings.add(new StoreContinuousBrushPref(identifier, getLowerBound(), getUpperBound(), getWeight(), isBrushVisible()));
        calculateVariableBounds();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setCurrentlyActiveSettings(java.lang.String)
     */
    @Override
    public void setCurrentlyActiveSettings(String identifier) {
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreContinuousBrushPref contSettings = (StoreContinuousBrushPref) brushSettings.get(i);
            // If several settings share the name, the last one wins. If none match, the active
            // setting stays unchanged.
            if (contSettings.getName().equals(identifier)) {
                currentSetting = contSettings;
            }
        }
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getSettings(java.lang.String)
     */
    @Override
    public Object getSettings(String identifier) {
        for (int i = 0; i < brushSettings.size(); i++) {
            StoreContinuousBrushPref contSettings = (StoreContinuousBrushPref) brushSettings.get(i);
            if (contSettings.getName().equals(identifier)) {
                return contSettings;
            }
        }
        // An unknown name is an error here. It does not return null.
        throw new NoSuchElementException();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#calculateBrush()
     */
    @Override
    public void calculateBrush() {
        calculateBrush(currentSetting);
    }

    @Override
    protected void calculateBrush(AbstractBrushPref brushSettings) {
        StoreContinuousBrushPref settings = (StoreContinuousBrushPref) brushSettings;
        // The bit vector is created lazily, at the column's current size, the first time a setting
        // is evaluated.
        if (settings.getBitVector() == null) {
            BitVector bv = new BitVector(size());
            settings.setBitVector(bv);
        }
        BitVector bv = settings.getBitVector();
        for (int i = 0; i < size(); i++) {
            // A row is visible when its value lies within the inclusive brush limits. NaN rows
            // always count as visible.
            boolean inBounds = (data[i] >= settings.getLowerBrush() && data[i] <= settings.getUpperBrush()) || Float.isNaN(data[i]);
            bv.put(i, inBounds);
        }
    }


    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#cacheDataOn()
     */
    @Override
    public void cacheDataOn() {
        // Do nothing

    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getColumnNumericalData()
     */
    @Override
    public float[] getColumnNumericalData() {
        // This returns the live array, not a copy, so writes to it change the column without any
        // bounds or brush update.
        return data;
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getBrushElement(org.dom4j.Element)
     */
    @Override
    public void getBrushElement(Element elem) {
        // The brush state is written as text attributes that setBrushElement reads back.
        elem.addAttribute("type", "float");
        elem.addAttribute("lowerbound", getLowerBound() + "");
        elem.addAttribute("upperbound", getUpperBound() + "");
        elem.addAttribute("preference", getWeight() + "");
        elem.addAttribute("brushed", isBrushed() + "");
        elem.addAttribute("brushesVisible", isBrushVisible() + "");
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setBrushElement(org.dom4j.Element)
     */
    @Override
    public void setBrushElement(Element elem) {
        // A brush saved by a discrete column has no numeric bounds. The data range is instead
        // rebuilt by parsing each child's name attribute as a float.
        if (elem.attribute("type").getText().equals("discrete")) {
            try {
                lowValue = Float.POSITIVE_INFINITY;
                highValue = Float.NEGATIVE_INFINITY;
                List<Element> tokens = elem.elements();
                for (int i = 0; i < tokens.size(); i++) {
                    Element token = tokens.get(i);
                    String title = token.attribute("name").getText();
                    token.attribute("visible").getText();
                    float value = Float.parseFloat(title);
                    lowValue = Math.min(lowValue, value);
                    highValue = Math.max(highValue, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // If the bound attributes are missing, the brush falls back to the full data range and
        // counts as brushed.
        String lowBound = "" + lowValue;
        String upBound = "" + highValue;
        String brushed = "true";
        try {
            lowBound = elem.attribute("lowerbound").getText();
            upBound = elem.attribute("upperbound").getText();
            brushed = elem.attribute("brushed").getText();
        } catch (Exception e) {
            System.out.println("Float Column : " + "No lower and upper bounds for " + getTitle());
        }
        // Unlike the bounds, the preference and brushesVisible attributes have no fallback, so
        // they must be present.
        String pref = elem.attribute("preference").getText();
        String brushesVisible = elem.attribute("brushesVisible").getText();

        // An unbrushed column gets its full displayed extent. That extent is then clamped to the
        // data range by the setters.
        if (Boolean.parseBoolean(brushed)) {
            setLowerBound(Float.parseFloat(lowBound));
            setUpperBound(Float.parseFloat(upBound));
        } else {
            setLowerBound(getMinimum());
            setUpperBound(getMaximum());
        }
        // The preference is stored as read. For example, 2.7 stays 2.7.
        setWeight(Float.parseFloat(pref));
        setVisibleBrush(Boolean.parseBoolean(brushesVisible));

    }
    ////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#clearColumn()
     */
    @Override
    public void clearColumn() {
        // The bounds are not recomputed, so lowValue and highValue keep their old values.
        data = new float[0];
        recalculateAllBrushes();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#cullColumn(int)
     */
    @Override
    public void cullColumn(int count) {
        // This keeps the first count rows. A count larger than the current size makes arraycopy
        // throw.
        float[] oldData = new float[count];
        System.arraycopy(data, 0, oldData, 0, count);
        data = oldData;
        recalculateAllBrushes();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#reduceRows(int[])
     */
    @Override
    public void reduceRows(int[] rows) {
        // The caller's array is sorted in place, so the kept rows stay in their original order.
        Arrays.sort(rows);
        float[] reduced = new float[rows.length];
        for (int i = 0; i < rows.length; i++)
            reduced[i] = data[rows[i]];
        data = reduced;

        // keeping uncertainty value to new indices of data
        Map<Integer, Range> copyUncertainty = new HashMap<>();
        // The uncertainty ranges are keyed by row index, so they must move to the new positions.
        // For example, with rows {2,5}, the range at old row 5 moves to key 1.
        for (Integer key: uncertaintyRanges.keySet())
            copyUncertainty.put(key, uncertaintyRanges.get(key));
        uncertaintyRanges.clear();
        for (int i = 0; i < rows.length; i++) {
            Range range = copyUncertainty.get(rows[i]);
            if (range != null)
                uncertaintyRanges.put(i, range);
        }

        recalculateAllBrushes();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getReverseCullColumn(int)
     */
    @Override
    public FloatColumn getReverseCullColumn(int count) {
        float[] newData = new float[count];
        // This is the mirror of cullColumn: it copies the last count rows into a new column, which
        // computes its own bounds. This column is not changed.
        System.arraycopy(data, data.length - count, newData, 0, count);
        return new FloatColumn(newData, getTitle());
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#isBrushVisible()
     */
    @Override
    public boolean isBrushVisible() {
        return currentSetting.isBrushVisible();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setVisibleBrush(boolean)
     */
    @Override
    public void setVisibleBrush(boolean vis) {
        currentSetting.setVisibleBrush(vis);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#recalculteBasedonDS(nddv.data.DesignSpace)
     */
    @Override
    public boolean recalculteBasedonDS(DesignSpace ds) {
        return false;
        //Do nothing.
    }

    /**
     * Returns the original float data when useful for fast queries
     *
     * @return
     */
    public float[] getData() {
        return data;
    }

    /**
     * Checks whether the float value is inside the brushable area
     *
     * @param value
     * @return
     */
    @Override
    public boolean isVisible(float value) {
        // Unlike calculateBrush, this returns false for NaN, because every comparison with NaN is
        // false.
        return (value >= currentSetting.getLowerBrush() && value <= currentSetting.getUpperBrush());
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getRoundedStringValue(int)
     */
    @Override
    public String getRoundedStringValue(int row) {
        return ATSVNumberFormatter.getFormat(data[row], 2);
    }


    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getLowUncertaintyValue()
     */
    @Override
    public float getLowUncertaintyValue() {
        return currentSetting.getLowUncertaintyValue();

    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setLowUncertaintyValue(float)
     */
    @Override
    public void setLowUncertaintyValue(float lowUncertaintyValue) {
        currentSetting.setLowUncertaintyValue(lowUncertaintyValue);
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#getHighUncertaintyValue()
     */
    @Override
    public float getHighUncertaintyValue() {
        return currentSetting.getHighUncertaintyValue();
    }

    /* (non-Javadoc)
     * @see nddv.data.columnData.AbstractColumn#setHighUncertaintyValue(float)
     */
    @Override
    public void setHighUncertaintyValue(float highUncertaintyValue) {
        currentSetting.setHighUncertaintyValue(highUncertaintyValue);
    }
}
