/*
 * Menu entry that opens a 2D binned parallel coordinates window on the session's default design
 * space and shows its frame; the item starts disabled.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuParallelCoordinatesLargeData extends ATSVMenuControls {

    public MenuParallelCoordinatesLargeData() {
        menuItem = new JMenuItem("2D Binned Parallel Coordinates");
        menuItem.setMnemonic(KeyEvent.VK_P);

        menuItem.setEnabled(false);

        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A width of 20 and height of 50 give each variable 20 bin columns and the plot 50
                // rows, following the layout in BinnedDisplay.refresh.
                BinnedDisplay frame = new BinnedDisplay(20, 50, SessionObjects.getDefaultDS());
                frame.getFrame().setVisible(true);
            }
        });
    }
}
