/*
 * Adds a menu item that shows the Pareto designs as a comparison inside the main frame. A click
 * builds an ATSVParetoComparisonView from the current default data, wraps it in a
 * CustomPointDisplay titled "Pareto Comp", and passes it to the main frame's plot panel.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.comparisonview.ATSVParetoComparisonView;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.CustomPointDisplay;

public class MenuComparisonViewPareto extends ATSVMenuControls {

    /** Reference to Mainframe to add plot/display to */
    private ATSVMainFrame mainframe;

    public MenuComparisonViewPareto(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Compare Pareto Designs");
        menuItem.setMnemonic(KeyEvent.VK_P);
        // The item is created disabled, and nothing here enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The view is built fresh on each click from the default data current at that
                // time.
                ATSVPlotsInterface plotInterface = new CustomPointDisplay(new ATSVParetoComparisonView(SessionObjects.getDefaultDS()), "Pareto Comp");

                // Add plot to the frame
                mainframe.addPlotToPlotPanel(plotInterface);
            }
        });
    }

}
