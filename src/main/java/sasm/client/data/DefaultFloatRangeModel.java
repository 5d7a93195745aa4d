/*
 * A plain FloatRangeModel: lower and upper kept inside minimum and maximum, lower never above upper,
 * and ChangeListeners told of every real change.
 */
package sasm.client.data;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Every setter below routes through setRangeProperties, so the clamping and the change
 * notification happen in one place. Only the constructor assigns the fields directly, and it fires
 * nothing.
 */
public class DefaultFloatRangeModel implements FloatRangeModel {

   private float min = 0;
   private float max = 100;
   private float lower = 0;
   private float upper = 100;
   private boolean isAdjusting = false;
   private EventListenerList listenerList = new EventListenerList();

   public DefaultFloatRangeModel() {
   }

   /**
    * Lower is raised to min, and upper is cut to max and then raised to lower. For example, min 0,
    * max 10, lower -5 and upper 20 give lower 0 and upper 10.
    */
   public DefaultFloatRangeModel(float min, float max, float lower, float upper) {
      this.min = min;
      this.max = max;
      this.lower = Math.max(lower, min);
      this.upper = Math.max(Math.min(upper, max), this.lower);
   }

   public float getMinimum() {
      return min;
   }

   public float getMaximum() {
      return max;
   }

   public float getLower() {
      return lower;
   }

   public float getUpper() {
      return upper;
   }

   /**
    * The new value is capped at the current upper before the general clamping runs. With upper 40,
    * setLower(60) leaves lower at 40.
    */
   public void setLower(float val) {
      setRangeProperties(Math.min(val, upper), upper, isAdjusting);
   }

   public void setUpper(float val) {
      setRangeProperties(lower, Math.max(val, lower), isAdjusting);
   }

   /**
    * Passes the current bounds back unchanged, so listeners hear of this only when the flag itself
    * flips.
    */
   public void setValueIsAdjusting(boolean b) {
      setRangeProperties(lower, upper, b);
   }

   public boolean getValueIsAdjusting() {
      return isAdjusting;
   }

   public void setRangeProperties(float newLower, float newUpper, boolean adjusting) {
      newLower = Math.max(newLower, min);
      newUpper = Math.min(newUpper, max);
      newLower = Math.min(newLower, newUpper);
      newUpper = Math.max(newUpper, newLower);
      // Notifies only when a bound or the flag actually differs, so setting the same values again
      // fires nothing.
      if (newLower != lower || newUpper != upper || adjusting != isAdjusting) {
         lower = newLower;
         upper = newUpper;
         isAdjusting = adjusting;
         fireStateChanged();
      }
   }

   public void addChangeListener(ChangeListener l) {
      listenerList.add(ChangeListener.class, l);
   }

   public void removeChangeListener(ChangeListener l) {
      listenerList.remove(ChangeListener.class, l);
   }

   protected void fireStateChanged() {
      ChangeEvent e = new ChangeEvent(this);
      Object[] listeners = listenerList.getListenerList();
      // The listener list holds (class, listener) pairs, walked from the end, so the last listener
      // added is told first.
      for (int i = listeners.length - 2; i >= 0; i -= 2) {
         if (listeners[i] == ChangeListener.class) {
            ((ChangeListener)listeners[i + 1]).stateChanged(e);
         }
      }
   }
}
