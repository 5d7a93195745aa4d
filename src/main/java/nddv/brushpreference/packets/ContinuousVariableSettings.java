/*
 * A saved setting for a continuous variable: a two-element bounds array, lower then upper,
 * defaulting to 0 and 1, which is applied to the column's lower and upper bounds.
 */
package nddv.brushpreference.packets;

public class ContinuousVariableSettings extends AbstractVariableSettings {

  private float[] bounds = { 0, 1 };

  public ContinuousVariableSettings(String name) {
    this.variable = name;
    this.settingType = "Continuous";
  }

  public void setBounds(float minValue, float maxValue) {
    this.bounds[0] = minValue;
    this.bounds[1] = maxValue;
  }

  /**
   * Returns the internal array, so writing to it changes the setting.
   */
  public float[] getBounds() {
    return bounds;
  }

}
