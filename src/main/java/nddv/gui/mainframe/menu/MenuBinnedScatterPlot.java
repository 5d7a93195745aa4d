/*
 * Adds a menu item that opens a binned 2D scatter plot of the session's default data. A click
 * builds a ScatterPlotFrameLargeData, adds it to the main frame's plot panel through a
 * BinnedScatterPlotHelper, and then gives the scatter panel the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.BinnedScatterPlotHelper;
import nddv.largedata.scatterplot.ScatterPlotFrameLargeData;

public class MenuBinnedScatterPlot extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuBinnedScatterPlot(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("2D Binned Scatter Plot");
        menuItem.setMnemonic(KeyEvent.VK_S);
        // The item is created disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayScatterPlot();
            }
        });
    }

    /**
     * Help method
     */
    private void displayScatterPlot() {
        // The default data is fetched on every call, so each click opens a new plot of the current
        // data.
        ScatterPlotFrameLargeData frame = new ScatterPlotFrameLargeData(SessionObjects.getDefaultDS());

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new BinnedScatterPlotHelper(frame));

        // Set details tab
        frame.getScatterPlotPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
    }
}
