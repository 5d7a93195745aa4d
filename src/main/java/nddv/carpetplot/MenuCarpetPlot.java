/*
 * Supplies a menu item, created disabled with mnemonic C. Each activation opens a carpet plot
 * toolbar frame on the session's default design space.
 */
package nddv.carpetplot;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuCarpetPlot extends ATSVMenuControls {

    public MenuCarpetPlot() {
        menuItem = new JMenuItem("Carpet Plot");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                displayCarpetPlot();
            }
        });
    }

    private void displayCarpetPlot() {
        // A new frame is built on every click, so repeated clicks open separate windows.
        CarpetPlotFrameToolbar frame = new CarpetPlotFrameToolbar(SessionObjects.getDefaultDS());
        frame.setVisible(true);
    }
}
