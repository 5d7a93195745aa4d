/*
 * Adds a menu item that opens a color matrix plot of the session's default data, wrapped in a
 * ColorMatrixHelper and added to the main frame's plot panel.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ColorMatrixHelper;
import nddv.scatter.colormatrix.ColorMatrixFrame;

public class MenuColorMatrix extends ATSVMenuControls {

    public MenuColorMatrix(ATSVMainFrame mainframe) {
        menuItem = new JMenuItem("Color Matrix Plot");
        menuItem.setMnemonic(KeyEvent.VK_C);
        // The item is created disabled, and this class never enables it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {

            @Override
            public void actionPerformed(ActionEvent e) {
                // The class keeps no field for the main frame. The listener uses the constructor
                // parameter directly, which Java allows because it is effectively final. The data
                // is read at click time.
                ColorMatrixFrame frame = new ColorMatrixFrame(SessionObjects.getDefaultDS());
                // Add plot to the frame
                mainframe.addPlotToPlotPanel(new ColorMatrixHelper(frame));
            }
        });
    }

}
