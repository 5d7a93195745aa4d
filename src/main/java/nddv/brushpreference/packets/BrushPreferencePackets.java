/*
 * A named collection of variable settings plus metadata: id, user, note, a date string, brush
 * logic, a selection flag, a Swing component and a file.
 * CombineBrushBounds.applyPacketToDesignSpace passes the brush logic on and walks the settings in
 * insertion order.
 */
package nddv.brushpreference.packets;

import java.io.File;
import java.util.ArrayList;

import javax.swing.JComponent;

import nddv.data.DesignSpace;

public class BrushPreferencePackets {

  private File file = null;

  private String identifier = null;

  /**
   * A raw list of AbstractVariableSettings; addSetting accepts a second setting for the same
   * variable.
   */
  private ArrayList packets = new ArrayList();

  /**
   * Stays -1 until setId is called.
   */
  private int id = -1;

  private String user = null;

  private String note = null;

  private String timeAdded = null;

  /**
   * Passed unchanged to DesignSpace.setBrushAnalysis when the packet is applied.
   */
  private int brushLogic = DesignSpace.BRUSHAND;

  private JComponent component = null;

  private boolean selected = false;

  public BrushPreferencePackets(String name) {
    this.identifier = name;
  }

  public String getIdentifier() {
    return identifier;
  }

  public File getFile() {
    return file;
  }

  public void setFile(File f) {
    this.file = f;
  }

  /**
   * The loop never breaks, so this returns the last matching index, or -1 when none matches. A
   * stored setting with a null variable name makes the equals call throw NullPointerException.
   */
  public int settingsIndex(String name) {

    int exists = -1;

    for (int i = 0; i < packets.size(); i++) {
      if (((AbstractVariableSettings) packets.get(i)).getVariable().equals(name)) {
        exists = i;
      }
    }

    return exists;
  }

  public AbstractVariableSettings getSetting(int index) {
    return (AbstractVariableSettings) packets.get(index);
  }

  public int getNumberofSettings() {
    return packets.size();
  }

  public void addSetting(AbstractVariableSettings packet) {
    packets.add(packet);
  }

  public int getId() {
    return id;
  }

  public void setId(int i) {
    this.id = i;
  }

  public String getUser() {
    return user;
  }

  public void setUser(String username) {
    this.user = username;
  }

  public String getNote() {
    return note;
  }

  public void setNote(String notevalue) {
    this.note = notevalue;
  }

  public String getDate() {
    return timeAdded;
  }

  public void setDate(String dataAdded) {
    this.timeAdded = dataAdded;
  }

  public int getBrushLogic() {
    return brushLogic;
  }

  public void setBrushLogic(int i) {
    brushLogic = i;
  }

  public JComponent getJComponent() {
    return component;
  }

  public void setJComponent(JComponent panel) {
    component = panel;
  }

  public boolean getSelected() {
    return selected;
  }

  public void setSelected(boolean value) {
    selected = value;
  }
}
