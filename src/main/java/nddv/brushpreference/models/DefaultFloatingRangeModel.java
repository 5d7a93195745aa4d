/*
 * The FloatingRangeModel used by JRange: keeps minimum <= value <= value + extent <= maximum, holds
 * the lower and upper uncertainty bounds with their flags, and tells its change listeners after
 * every change.
 */
package nddv.brushpreference.models;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * Every setter of value, extent, minimum, maximum or the adjusting flag goes through
 * setRangeProperties. That method orders and clamps the new numbers, and returns without notifying
 * when nothing changed. Otherwise it widens the uncertainty bounds to cover the new range and
 * fires one ChangeEvent. The uncertainty flags notify only when they flip. The uncertainty bound
 * setters clamp into the gap between the range edge and the nearest limit, and always notify.
 */
public class DefaultFloatingRangeModel implements FloatingRangeModel {

  protected EventListenerList listenerList = new EventListenerList();
  /**
   * A single event with this model as its source is reused for every notification, so listeners
   * cannot tell which property changed.
   */
  protected ChangeEvent changeEvent = new ChangeEvent(this);

  private float value = 0f;
  private float extent = 0f;
  private float min = 0f;
  private float max = 100f;
  private boolean isAdjusting = false;

  private boolean lowerUncetainty = false;
  private boolean upperUncetainty = false;
  private float uncertaintyMin = 0f;
  private float uncertaintyMax = 0f;

  public DefaultFloatingRangeModel() {
  }

  /**
   * Arguments are normalised rather than rejected: value 50, extent 80, min 100, max 0 gives
   * limits 0 and 100, value 50 and extent cut to 50.
   */
  public DefaultFloatingRangeModel(float value, float extent, float min, float max) {
    this.min = Math.min(min, max);
    this.max = Math.max(min, max);
    this.value = clamp(value, this.min, this.max);
    this.extent = clamp(extent, 0f, this.max - this.value);
    uncertaintyMin = this.value;
    uncertaintyMax = this.value + this.extent;
  }

  private static float clamp(float v, float lo, float hi) {
    return Math.max(lo, Math.min(hi, v));
  }

  public float getMinimum() {
    return min;
  }

  public void setMinimum(float newMinimum) {
    // A minimum above the maximum drags the maximum up with it, keeping min <= max before value
    // and extent are clamped.
    setRangeProperties(value, extent, newMinimum, Math.max(newMinimum, max), isAdjusting);
  }

  public float getMaximum() {
    return max;
  }

  public void setMaximum(float newMaximum) {
    setRangeProperties(value, extent, Math.min(min, newMaximum), newMaximum, isAdjusting);
  }

  public float getValue() {
    return value;
  }

  public void setValue(float newValue) {
    setRangeProperties(newValue, extent, min, max, isAdjusting);
  }

  public void setValueIsAdjusting(boolean b) {
    setRangeProperties(value, extent, min, max, b);
  }

  public boolean getValueIsAdjusting() {
    return isAdjusting;
  }

  public float getExtent() {
    return extent;
  }

  public void setExtent(float newExtent) {
    setRangeProperties(value, newExtent, min, max, isAdjusting);
  }

  /** Moves the lower bound and keeps the upper bound (value + extent) where it is. */
  public void setLowerBound(float lower) {
    // For value 20 and extent 30 (upper 50), setLowerBound(10) gives value 10 and extent 40; a
    // lower above 50 becomes 50 with extent 0.
    float upper = value + extent;
    lower = clamp(lower, min, upper);
    setRangeProperties(lower, upper - lower, min, max, isAdjusting);
  }

  /** Moves the upper bound and keeps the lower bound (value) where it is. */
  public void setUpperBound(float upper) {
    upper = clamp(upper, value, max);
    setRangeProperties(value, upper - value, min, max, isAdjusting);
  }

  public void setRangeProperties(float newValue, float newExtent, float newMin, float newMax,
      boolean adjusting) {
    // The value is clamped before the extent, so the extent is limited by the room left above the
    // clamped value.
    if (newMin > newMax) newMin = newMax;
    newValue = clamp(newValue, newMin, newMax);
    newExtent = clamp(newExtent, 0f, newMax - newValue);
    // Unchanged calls return here, so listeners hear of no no-op and the uncertainty bounds stay
    // as they are.
    if (newValue == value && newExtent == extent && newMin == min && newMax == max
        && adjusting == isAdjusting) return;
    value = newValue;
    extent = newExtent;
    min = newMin;
    max = newMax;
    isAdjusting = adjusting;
    // The uncertainty bounds stay outside the range: a bound passed by a handle moves with it.
    uncertaintyMin = Math.min(uncertaintyMin, value);
    uncertaintyMax = Math.max(uncertaintyMax, value + extent);
    fireStateChanged();
  }

  public void addChangeListener(ChangeListener listener) {
    listenerList.add(ChangeListener.class, listener);
  }

  public void removeChangeListener(ChangeListener listener) {
    listenerList.remove(ChangeListener.class, listener);
  }

  public ChangeListener[] getChangeListeners() {
    return listenerList.getListeners(ChangeListener.class);
  }

  protected void fireStateChanged() {
    Object[] listeners = listenerList.getListenerList();
    // EventListenerList stores class-then-listener pairs; walking them backwards tells the most
    // recently added listener first.
    for (int i = listeners.length - 2; i >= 0; i -= 2) {
      if (listeners[i] == ChangeListener.class) {
        ((ChangeListener) listeners[i + 1]).stateChanged(changeEvent);
      }
    }
  }

  public boolean isLowerUncetainty() {
    return lowerUncetainty;
  }

  public void setLowerUncetainty(boolean lowerUncetainty) {
    if (this.lowerUncetainty == lowerUncetainty) return;
    this.lowerUncetainty = lowerUncetainty;
    fireStateChanged();
  }

  public boolean isUpperUncetainty() {
    return upperUncetainty;
  }

  public void setUpperUncetainty(boolean upperUncetainty) {
    if (this.upperUncetainty == upperUncetainty) return;
    this.upperUncetainty = upperUncetainty;
    fireStateChanged();
  }

  public float getUncertaintyMin() {
    return uncertaintyMin;
  }

  public void setUncertaintyMin(float uncertaintyMin) {
    // The bound is held between the minimum and the value.
    this.uncertaintyMin = clamp(uncertaintyMin, min, value);
    fireStateChanged();
  }

  public float getUncertaintyMax() {
    return uncertaintyMax;
  }

  public void setUncertaintyMax(float uncertaintyMax) {
    this.uncertaintyMax = clamp(uncertaintyMax, value + extent, max);
    fireStateChanged();
  }

  public String toString() {
    return "value=" + value + " extent=" + extent + " min=" + min + " max=" + max + " adj=" + isAdjusting;
  }
}
