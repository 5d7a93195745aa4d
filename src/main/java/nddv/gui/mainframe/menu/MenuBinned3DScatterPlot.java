/*
 * Adds a menu item that opens a binned 3D scatter plot of the session's default data. A click
 * calls displayScatterPlot(), which builds a Binned3DScatterPlot from the current default data and
 * adds it, wrapped in a Binned3DScatterPlotHelper, to the main frame's plot panel.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.Binned3DScatterPlotHelper;
import nddv.largedata.scatterplot.threed.Binned3DScatterPlot;

public class MenuBinned3DScatterPlot extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuBinned3DScatterPlot(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("3D Binned Scatter Plot");
        menuItem.setMnemonic(KeyEvent.VK_S);
        // The item starts disabled, and nothing in this class enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayScatterPlot();
            }
        });
    }

    private void displayScatterPlot() {
        // The default data is read on each call, so every click produces a new plot of the data
        // current at that time.
        Binned3DScatterPlot frame = new Binned3DScatterPlot(SessionObjects.getDefaultDS());

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new Binned3DScatterPlotHelper(frame));

    }

}
