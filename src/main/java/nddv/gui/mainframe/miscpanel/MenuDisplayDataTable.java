/*
 * Gives a toolbar button that starts disabled. Each click opens a new table tab for the session's
 * default design space.
 */
package nddv.gui.mainframe.miscpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

public class MenuDisplayDataTable extends ATSVMenuControls {

    public MenuDisplayDataTable(final ATSVMainFrame mainFrame) {
        // The image is loaded from the classpath at "/images/tableDisplay.gif".
        button = new JButton(new ImageIcon(this.getClass().getResource("/images/tableDisplay.gif")));
        button.setToolTipText("View Data in Table Format");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // MiscTableDisplay always asks for a new tab, so repeated clicks add separate
                // tables.
                MiscTableDisplay tableDisplay = new MiscTableDisplay(SessionObjects.getDefaultDS());
                mainFrame.addPanelToMiscPanel(tableDisplay);
            }
        });
    }
}
