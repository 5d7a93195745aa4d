/*
 * Adds a menu item that shows a comparison of the group-selected designs inside the main frame. A
 * click builds an ATSVSelectedDesignsComparisonView from the current default data, wraps it in a
 * CustomPointDisplay titled "Group Comp", and hands that to the main frame's plot panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.comparisonview.ATSVSelectedDesignsComparisonView;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.CustomPointDisplay;

public class MenuComparisonViewGroupSelected extends ATSVMenuControls {

    /** Reference to Mainframe to add plot/display to */
    private ATSVMainFrame mainframe;

    public MenuComparisonViewGroupSelected(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Compare Group Selected");
        menuItem.setMnemonic(KeyEvent.VK_P);
        // The item starts disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // New view and display objects are built on every click, from the default data
                // read at that moment.
                ATSVPlotsInterface plotInterface = new CustomPointDisplay(new ATSVSelectedDesignsComparisonView(SessionObjects.getDefaultDS()),
                        "Group Comp");

                // Add plot to the frame
                mainframe.addPlotToPlotPanel(plotInterface);
            }
        });
    }

}
