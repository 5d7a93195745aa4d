/*
 * Exposes each design's preference value from a DesignSpace as a read-only column. The values, row
 * count and range are read from the DesignSpace on every call instead of being stored, so they
 * follow its current state. Partitioning splits the range into equal-width bins. The brushing,
 * bound and editing operations do nothing, every row is visible and the column is never brushed.
 */
package nddv.data.columnData;

import java.util.ArrayList;
import java.util.List;

import nddv.brushpreference.guicontrols.BrushPrefBar;
import nddv.data.DesignSpace;
import nddv.data.columnData.brushprefstorage.AbstractBrushPref;

import org.dom4j.Element;

public class PreferenceColumn extends AbstractColumn {
  private DesignSpace ds;

  public PreferenceColumn(DesignSpace ds) {
    super("Preference Shading");

    this.ds = ds;
  }

  public float getMinimum() {
    // When getPreferenceCalculations returns 1 the range is fixed at 0 to 1; otherwise it follows
    // the lowest and highest preferences in the design space.
    if (ds.getPreferenceCalculations() == DesignSpace.PREFERENCERANKING) {
      return 0;
    } else {
      return ds.getLowestPreference();
    }
  }

  public float getMaximum() {
    if (ds.getPreferenceCalculations() == DesignSpace.PREFERENCERANKING) {
      return 1;
    } else {
      return ds.getHighestPreference();
    }
  }

  public float getValue(int row) {
    // Read live from the design space each time, so nothing is cached in this column.
    return ds.getPreferenceValueBrushData(row);
  }

  public String getStringValue(int row) {
    return ds.getPreferenceValueBrushData(row) + "";
  }

  public int size() {
    return ds.getDesignCount();
  }

  public boolean isVisible(int i) {
    return true;
  }

  public boolean isVisible(String item) {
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

  public float getLowerBound() {
    // The bounds always equal the full range, because the setters ignore their arguments.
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
    List result = new ArrayList(numberOfBins);

    // Bins have equal width: a range of 0 to 1 with 4 bins gives 0 to 0.25, 0.25 to 0.5, 0.5 to
    // 0.75 and 0.75 to 1.
    float range = Math.abs(getMaximum() - getMinimum());
    float step = range / numberOfBins;
    for (int i = 0; i < numberOfBins; i++) {
      float min = i * step + getMinimum();
      float max = (i + 1) * step + getMinimum();
      // Each partition stores the column title, its bin number and its bounds, and its name is the
      // title followed by the bin number.
      String title = getTitle() + " :" + i;
      result.add(i, new Partition(title, getTitle(), i, min, max));
    }

    // Loop through the indices, determine its bin and add it to the appropriate
    // set
    for (int i = 0; i < indices.length; i++) {
      float value = getValue(indices[i]);
      // Get the bin the element goes in
      int bin = (int) Math.floor((value - getMinimum()) * numberOfBins / range);
      // The maximum itself lands one past the end (1.0 gives 4), so it is moved into the last bin.
      if (bin >= numberOfBins)
        bin--;
      Partition correctSet = (Partition) result.get(bin);
      // NaN values are left out of every partition.
      if (!Float.isNaN(value)) {
        correctSet.getElements().add(new Integer(indices[i]));
      }
    }

    return result;    
  }

  public BrushPrefBar getBrushPreferenceControls(DesignSpace ds) {
    return null;
  }

  public void getBrushElement(Element elem) {

  }

  public void setBrushElement(Element elem) {
    
  }

  public void calculateVariableBounds() {

  }

  public void clearColumn() {
    
  }

  public List customPartition(int numberOfBins, int[] indices, float customMin, float customMax) {
    // Returns null instead of a list of partitions.
    return null;
  }

  public void cullColumn(int i) {
    
  }

  public AbstractColumn getReverseCullColumn(int i) {    
    return null;
  }

  public boolean recalculteBasedonDS(DesignSpace ds) {
    return false;
  }

  public void reduceRows(int[] rows) {
    
  }

  public boolean isVisible(float value) {      
    // Unlike the other visibility checks in this column, this one returns false.
    return false;
  }

  public void unbrushColumn() {
    
  }

  public void setItemVisible(String key, boolean b) {
    
  }

  public String[] getListValues() {
    return null;
  }

  public boolean getVisibleItem(String item) {
    return false;
  }

  public void createNewBrushPrefSetting(String name) {
    
  }

  public void setWeight(float i) {
    
  }

  public float getWeight() {
    return 0;
  }

  public void setCurrentlyActiveSettings(String identifier) {
    
  }

  public Object getSettings(String identifier) {
    return null;
  }

  public void copyBrushPreferenceSetting(String identifier, String src) {
    
  }

  public float[] getColumnNumericalData() {
    return null;
  }

  public void calculateBrush() {
    
  }

  public void cacheDataOn() {
    
  }

  protected void calculateBrush(AbstractBrushPref settings) {
    
  }

  public boolean isBrushVisible() {    
    return false;
  }

  public void setVisibleBrush(boolean vis) {
    
  }

  @Override
  // Ignore
  public void setLowUncertaintyValue(float lowUncertaintyValue) {}
  @Override
  // Ignore
  public void setHighUncertaintyValue(float highUncertaintyValue) {}
  
  // Uncertainty does not make sense for this type of column, so just return NaN
  @Override
  public float getLowUncertaintyValue() {
    return Float.NaN;
  }

  @Override
  public float getHighUncertaintyValue() {
    return Float.NaN;
  }
}
