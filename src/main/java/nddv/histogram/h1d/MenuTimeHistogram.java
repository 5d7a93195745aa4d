/*
 * Supplies the menu item that opens the time histogram window for the session's default design
 * space.
 */
package nddv.histogram.h1d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * Simple class to create a menu item for our plot
 */
public class MenuTimeHistogram extends ATSVMenuControls {
    public MenuTimeHistogram() {
        menuItem = new JMenuItem("Time Line Histogram Plots");
        menuItem.setMnemonic(KeyEvent.VK_T);
        // The item starts disabled and cannot be chosen until it is enabled.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
               // A frame is built only when the model has time variables, because its combo box
               // offers only date-time columns; otherwise a message is shown instead.
               if (SessionObjects.getDefaultDS().getModel().hasTimeVariables() ) {
                   HistogramTimeFrame frame = new HistogramTimeFrame(SessionObjects.getDefaultDS());
                   frame.setVisible(true);
               }
               else {
                   JOptionPane.showMessageDialog(menuItem,"No Time Varaibles in Data");
               }
            }
        });
    };
}
