/*
 * Declares a float-valued range model with a minimum, a maximum, a value, an extent and an
 * adjusting flag, plus change-listener registration. It also declares explicit lower and upper
 * bound setters and an uncertainty flag for each side, together with an uncertainty minimum and
 * maximum.
 */
package nddv.brushpreference.models;

import javax.swing.event.ChangeListener;

public interface FloatingRangeModel {
  public float getMinimum();

  public void setMinimum(float newMinimum);

  public float getMaximum();

  public void setMaximum(float newMaximum);

  public float getValue();

  public void setValue(float newValue);

  public void setValueIsAdjusting(boolean b);

  public boolean getValueIsAdjusting();

  public float getExtent();

  public void setExtent(float newExtent);

  public void setLowerBound(float lower);

  public void setUpperBound(float upper);

  /**
   * Takes value, extent, minimum, maximum and the adjusting flag in one call, so an implementation
   * can apply them together.
   */
  public void setRangeProperties(float value, float extent, float min, float max, boolean adjusting);

  public void addChangeListener(ChangeListener listener);

  public void removeChangeListener(ChangeListener listener);

  public ChangeListener[] getChangeListeners();

  public boolean isLowerUncetainty();

  public void setLowerUncetainty(boolean lowerUncetainty);

  public boolean isUpperUncetainty();

  public void setUpperUncetainty(boolean upperUncetainty);

  public float getUncertaintyMin();

  public void setUncertaintyMin(float uncertaintyMin);

  public float getUncertaintyMax();

  public void setUncertaintyMax(float uncertaintyMax);

}
