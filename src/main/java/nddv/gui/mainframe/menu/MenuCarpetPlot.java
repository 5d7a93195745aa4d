/*
 * Adds a menu item that opens a carpet plot of the session's default data. A click builds a
 * CarpetPlotFrameToolbar from the current default data and adds it to the main frame's plot panel
 * through a CarpetPlotHelper. The carpet plot panel is then pointed at the main frame's existing
 * detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.carpetplot.CarpetPlotFrameToolbar;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.CarpetPlotHelper;

public class MenuCarpetPlot extends ATSVMenuControls {

    private ATSVMainFrame mainframe;

    public MenuCarpetPlot(ATSVMainFrame mainframe) {
        this.mainframe = mainframe;
        menuItem = new JMenuItem("Carpet Plot");
        menuItem.setMnemonic(KeyEvent.VK_C);
        // The item starts disabled, and nothing in this class enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                displayCarpetPlot();
            }
        });
    }

    private void displayCarpetPlot() {
        CarpetPlotFrameToolbar frame = new CarpetPlotFrameToolbar(SessionObjects.getDefaultDS());

        // Add plot to the frame
        mainframe.addPlotToPlotPanel(new CarpetPlotHelper(frame));

        // Set details tab
        frame.getCarpetPlotPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
    }

}
