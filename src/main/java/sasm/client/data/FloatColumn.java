/*
 * Stores a column of Doubles and acts as a range filter over it: a row is visible when its value
 * lies within lower and upper. Those bounds are always kept inside min and max. Every real change
 * to the bounds fires a change event. setData recomputes the sort index, min and max, and resets
 * the filter to the full range.
 */
package sasm.client.data;

import sasm.util.sortalg.QuickSort;

public class FloatColumn
   extends AbstractColumn
   implements FloatRangeModel {

   private Double[] data;
   private int[] sortIndex;
   private double min = 0;
   private double max = 100;
   private float lower = (float)min;
   private float upper = (float)max;
   private boolean isAdjusting = false;

   public FloatColumn(Double[] values, String title) {
      super(title);
      setData(values);
      this.data_class = Float.TYPE;
   }

   public FloatColumn(String title) {
      super(title);
      this.data_class = Float.TYPE;
   }

   /**
    * The values must be non-empty. After reordering by sortIndex, the first and last entries are
    * taken as min and max. Values are compared as floats.
    */
   private void setData(Double[] values) {
      this.data = values;
      double[] cachedSort = new double[data.length];
      for (int i = 0; i < data.length; i++) {
         cachedSort[i] = data[i].floatValue();
      }
      
      sortIndex = QuickSort.indexSort(cachedSort);
      
      for (int i = 0 ; i < sortIndex.length ; i++){
         cachedSort[i] = data[sortIndex[i]].floatValue();
      }

      min = cachedSort[0];
      max = cachedSort[cachedSort.length - 1];
      // Loading or appending data clears any filter, because the bounds are reset to the full
      // range.
      this.lower = (float)min;
      this.upper = (float)max;
   }

   // Range model interface
   public float getLower() {
      return lower;
   }

   public float getUpper() {
      return upper;
   }

   public float getMinimum() {
      return (float)this.min;
   }

   public float getMaximum() {
      return (float)this.max;
   }

   public float getRange() {
      return (float)(max - min);
   }

   public void resetBounds() {
      setRangeProperties((float)min,(float)max,this.isAdjusting);
   }

   public void setLower(float val) {
      double newLower = Math.max(val, min);
      newLower = Math.min(newLower, upper);
      setRangeProperties((float)newLower, upper, isAdjusting);
   }

   public void setUpper(float val) {
      double newUpper = Math.min(val, max);
      newUpper = Math.max(newUpper, lower);
      setRangeProperties(lower, (float)newUpper, isAdjusting);
   }

   public void setValueIsAdjusting(boolean b) {
      setRangeProperties(lower, upper, b);
   }
   public boolean getValueIsAdjusting() {
      return isAdjusting;
   }
   /**
    * Clamps the bounds to min and max, then forces lower to be no more than upper. With min 0 and
    * max 10, (-5, 3) gives lower 0 and upper 3, and (8, 4) gives both bounds 4. Listeners are
    * notified only if something changed.
    */
   public void setRangeProperties(float newLower, float newUpper, boolean adjusting) {
      newLower = (float)Math.max(newLower,min);
      newUpper = (float)Math.min(newUpper,max);
      // keep lower from exceeding upper
      newLower = Math.min(newLower, newUpper);
      newUpper = Math.max(newUpper, newLower);
      boolean isChange =
         newLower != this.lower || newUpper != this.upper || adjusting != this.isAdjusting;
      if (isChange) {
         this.lower =  newLower;
         this.upper = newUpper;
         this.isAdjusting = adjusting;
         this.fireStateChanged();
      }
   }

   public Object getValue(int i) {
      return data[i];
   }

   public void setValue(Object aValue, int i) {
      data[i] = (Double)aValue;
   }

   public int size() {
      return data.length;
   }

   /**
    * Both bounds are inclusive and compared as floats.
    */
   public boolean isVisible(int i) {
      return data[i].floatValue() >= lower && data[i].floatValue() <= upper;
   }
   
   public int[] getSortedIndeces(){
      return this.sortIndex;
   }

   /**
    * Scales the value linearly into 0 to 1. With min 2 and max 6, a value of 5 gives 0.75. A
    * column where every value is equal gives 0.5.
    */
   public float getScaledValue(int index) {
      if (min==max) return .5f;
      return (float)((data[index].floatValue() - min)/(max - min));
   }

   public double getScaledDValue(int index) {
	   try {
		    if (min==max) return .5;
		    return ((data[index] - min)/(max - min));
	   }
	   catch (Exception e) {
		   e.printStackTrace();
		   System.out.println(index + " " + data.length + " " + getTitle());
		   return Double.NaN;
	   }
   }
   
   public String getStringValue(int row) {
      return data[row].toString();
   }

   public Object[] getData() {
      return data;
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

   /**
    * Mean of the first i+1 values: [2, 4, 9] gives [2, 3, 5].
    */
   public double[] getRunningMean() {
      double[] meanCol = new double[data.length];
      double sum = 0;

      for (int i = 0 ; i < data.length ; i++) {
         sum += data[i];
         meanCol[i] = sum/(i + 1);
      }

      return meanCol;
   }

   /**
    * Copies the existing values, adds the new ones after them, and runs setData. This recomputes
    * the sort index and extremes and resets the filter bounds.
    */
   public void appendData(Double[] newValues) {
      // Append to data
      int m = newValues.length;
      int n;

      if (data != null)
         n = data.length;
      else
         n = 0;

      Double[] newData = new Double[n + m];

      for (int i = 0 ; i < n ; i++) {
         newData[i] = data[i];
      }

      for (int j = n ; j < m + n ; j++) {
         double temp = newValues[j-n];
         newData[j] = temp;
      }

      // Replace original data
      setData(newData);
   }
   
   @Override
   public double getScaledValue(Object value) {
	  if (min == max) return .5;
	  try {
	      return (((Double)value - min)/(max - min));		  
	  }
      catch (Exception e) {
    	  e.printStackTrace();
      }
      return 0;
   }

}
