/*
 * Places two ClockPanel instances side by side, the first built with true and the second with
 * false, and gives both the same DateBrushPanel. DateBrushPanel reads them through getAmPanel and
 * getPmPanel as the AM and PM hour selections.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;

public class DayPanel extends JPanel {

  private ClockPanel amPanel;

  private ClockPanel pmPanel;

  public DayPanel(DateBrushPanel panel) {
    setLayout(new BoxLayout(this, BoxLayout.X_AXIS));
    amPanel = new ClockPanel(panel, true);
    pmPanel = new ClockPanel(panel, false);
    add(amPanel);
    add(Box.createHorizontalStrut(5));
    add(pmPanel);

  }

  public ClockPanel getAmPanel() {
    return amPanel;
  }

  /**
   * This setter only swaps the field; the panel on screen stays the one added in the constructor.
   */
  public void setAmPanel(ClockPanel amPanel) {
    this.amPanel = amPanel;
  }

  public ClockPanel getPmPanel() {
    return pmPanel;
  }

  public void setPmPanel(ClockPanel pmPanel) {
    this.pmPanel = pmPanel;
  }

}
