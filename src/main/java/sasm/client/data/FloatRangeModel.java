/*
 * A range inside float limits: lower and upper stay between minimum and maximum. An adjusting flag
 * marks ongoing changes, and ChangeListeners are notified of changes.
 */
package sasm.client.data;

import javax.swing.event.ChangeListener;

public interface FloatRangeModel {

   public float getMinimum();

   public float getMaximum();

   public float getLower();

   public void setLower(float newValue);

   public void setValueIsAdjusting(boolean b);

   public boolean getValueIsAdjusting();

   public float getUpper();

   public void setUpper(float newValue);

   public void setRangeProperties(float newLower, float newUpper, boolean adjusting);

   public void addChangeListener(ChangeListener l);

   public void removeChangeListener(ChangeListener l);

}
