/*
 * Adds a menu item that opens binned parallel coordinates for the session's default data. A click
 * calls displayParCoordPlot(), which builds a BinnedDisplay and adds it, wrapped in a
 * BinnedParCoordHelper, to the main frame's plot panel.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.BinnedParCoordHelper;
import nddv.largedata.parallelcoordinets.BinnedDisplay;

public class MenuBinnedParallelCoordinates extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuBinnedParallelCoordinates(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("2D Binned Parallel Coordinates");
        menuItem.setMnemonic(KeyEvent.VK_A);
        // The item is created disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayParCoordPlot();
            }
        });
    }

    /**
     * Help method
     */
    private void displayParCoordPlot() {
        // The fixed arguments 20 and 50 come before the data. Every display opened from this item
        // gets those same two values, so changing them here changes all of them.
        BinnedDisplay frame = new BinnedDisplay(20, 50, SessionObjects.getDefaultDS());

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new BinnedParCoordHelper(frame));
    }
}
