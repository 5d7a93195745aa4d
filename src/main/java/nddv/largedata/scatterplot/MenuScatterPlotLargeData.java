/*
 * Adds a menu item, disabled when created, that opens a new binned scatter plot window over the
 * session's default design space. Each click builds a separate frame.
 */
package nddv.largedata.scatterplot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterPlotLargeData extends ATSVMenuControls {

    public MenuScatterPlotLargeData() {
        menuItem = new JMenuItem("2D Binned Scatter Plot");
        menuItem.setMnemonic(KeyEvent.VK_S);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ScatterPlotFrameLargeData frame = new ScatterPlotFrameLargeData(SessionObjects.getDefaultDS());
                frame.setVisible(true);
            }
        });
    }


}
