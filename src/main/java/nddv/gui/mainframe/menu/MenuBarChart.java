/*
 * Adds a menu item that opens a bar chart of the session's default data. A click builds a
 * BarChartDisplay from the current default data and adds it, wrapped in a BarChartHelper, to the
 * main frame's plot panel.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.combinationplots.BarChartDisplay;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.BarChartHelper;

public class MenuBarChart extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuBarChart(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Bar Chart Display");
        menuItem.setMnemonic(KeyEvent.VK_B);
        // The item is created disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // A new chart is built on every click, from the default data current at that time.
                BarChartDisplay frame = new BarChartDisplay(SessionObjects.getDefaultDS());
                // Add plot to the frame
                mainframe.addPlotToPlotPanel(new BarChartHelper(frame));
            }
        });
    }

}
