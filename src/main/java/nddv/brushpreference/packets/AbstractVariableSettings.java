/*
 * Base for one saved per-variable setting: a variable name, an integer preference, and a type
 * string that each subclass sets in its constructor. CombineBrushBounds checks that string to
 * decide how to cast and apply the setting.
 */
package nddv.brushpreference.packets;

public abstract class AbstractVariableSettings {

  protected String variable = null;

  protected int preference = 0;

  /**
   * Stays empty here; ContinuousVariableSettings sets "Continuous" and ListVariableSettings sets
   * "List".
   */
  protected String settingType = "";

  public String getVariable() {
    return variable;
  }

  public void setVariable(String name) {
    this.variable = name;
  }

  public int getPreference() {
    return preference;
  }

  public void setPreference(int i) {
    this.preference = i;
  }

  public String getType() {
    return settingType;
  }

}
