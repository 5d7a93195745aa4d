/*
 * A saved setting for a list variable: a map from item value to Boolean visibility, applied to the
 * column with setItemVisible.
 */
package nddv.brushpreference.packets;

import java.util.HashMap;
import java.util.Map;

public class ListVariableSettings extends AbstractVariableSettings {

  private Map pairs = new HashMap();

  public ListVariableSettings(String name) {
    this.variable = name;
    this.settingType = "List";
  }

  /**
   * Calling this again for the same value overwrites the earlier visibility.
   */
  public void addPair(String value, boolean visible) {
    pairs.put(value, new Boolean(visible));
  }

  public Map getPairs() {
    return pairs;
  }

}
