/*
 * Adds a menu item that opens a binned scatter matrix of the session's default data. A click
 * builds a ScatterMatrixFrameLargeData, adds it to the main frame's plot panel through a
 * BinnedScatterMatrixHelper, and then gives the matrix panel the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.BinnedScatterMatrixHelper;
import nddv.largedata.scattermatrix.ScatterMatrixFrameLargeData;

public class MenuBinnedScatterMatrix extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuBinnedScatterMatrix(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("2D Binned Scatter Matrix");
        menuItem.setMnemonic(KeyEvent.VK_M);
        // The item starts disabled, and nothing here enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayScatterMatrix();
            }
        });
    }

    /**
     * Help method
     */
    private void displayScatterMatrix() {
        // A new frame is built on each call from the default data current at that moment.
        ScatterMatrixFrameLargeData frame = new ScatterMatrixFrameLargeData(SessionObjects.getDefaultDS());

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new BinnedScatterMatrixHelper(frame));

        // Set details tab
        frame.getScatterMatrixPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
    }
}
