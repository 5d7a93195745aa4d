/*
 * Shows one checkbox per weekday, all checked at the start, and keeps a set of the unchecked day
 * indices. Each toggle updates the set and then calls the owning panel's resetBrush, so the brush
 * is rebuilt at once.
 */
package nddv.brushpreference.guicontrols.brushpanels;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashSet;
import java.util.Set;

import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class WeekPanel extends JPanel {

  /**
   * Holds indices from 0 (Sunday) to 6 (Saturday) for the boxes currently unchecked; it starts
   * empty because every box starts checked.
   */
  private Set<Integer> daystoExclude;

  private DateBrushPanel panel;

  public WeekPanel(DateBrushPanel datePanel) {
    this.panel = datePanel;
    daystoExclude = new HashSet<Integer>();
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    String[] daysWeek = { "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };

    for (int i = 0; i < daysWeek.length; i++) {
      final JCheckBox box = new JCheckBox(daysWeek[i], true);
      add(box);
      // The listener captures this final copy, since it cannot capture the loop variable itself.
      final int dayIndex = i;
      box.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          if (!box.isSelected()) {
            daystoExclude.add(dayIndex);
          } else {
            daystoExclude.remove(dayIndex);
          }
          panel.resetBrush();
        }
      });
    }

  }

  /**
   * Returns the live set rather than a copy, so callers see later toggles.
   */
  public Set<Integer> getDaystoExclude() {
    return daystoExclude;
  }

}
