/*
 * Builds a menu item that opens an XYTimeSeriesFrame for the session's default data set when its
 * model has time variables, and otherwise shows a message dialog.
 */
package nddv.timeseries;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * Menu class for XY Time Series Plots window. 
 */
public class MenuXYTimeSeries extends ATSVMenuControls {
  public MenuXYTimeSeries() {
    menuItem = new JMenuItem("XY Time Series Plots");
    menuItem.setMnemonic(KeyEvent.VK_T);
    // The item starts disabled; this class never enables it.
    menuItem.setEnabled(false);
    menuItem.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        // Checked on each click, so it reflects whichever default data set is current.
        if (SessionObjects.getDefaultDS().getModel().hasTimeVariables()) {
          XYTimeSeriesFrame frame = new XYTimeSeriesFrame(SessionObjects.getDefaultDS());
          frame.setVisible(true);
        }
        else
          JOptionPane.showMessageDialog(menuItem, "No Time Varaibles in Data");
      }
    });
  }
}
