/*
 * Adds a menu item that shows all designs as a comparison in the main frame. A click wraps a new
 * ATSVVisibleComparisonView of the current default data in a CustomPointDisplay titled "Design
 * Comp" and adds it to the plot panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.comparisonview.ATSVVisibleComparisonView;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.CustomPointDisplay;

public class MenuComparisonViewVisible extends ATSVMenuControls {

    /**
     * The click listener reads this field to reach the plot panel.
     */
    private ATSVMainFrame  mainframe;

    public MenuComparisonViewVisible(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Compare All Designs");
        menuItem.setMnemonic(KeyEvent.VK_P);
        // The item starts disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                ATSVPlotsInterface plotInterface = new CustomPointDisplay(new ATSVVisibleComparisonView(SessionObjects.getDefaultDS()), "Design Comp");

                // Add plot to the frame
                mainframe.addPlotToPlotPanel(plotInterface);
            }
        });
    }

}
