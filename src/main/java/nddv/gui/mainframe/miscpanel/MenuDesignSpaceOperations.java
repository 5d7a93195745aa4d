/*
 * Gives the "Data Set Operations" menu item, which starts disabled. Each click builds a new
 * MiscOperationsFrame and adds it to the misc panel. Only the first frame ever made is stored in
 * the session.
 */
package nddv.gui.mainframe.miscpanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;

public class MenuDesignSpaceOperations extends ATSVMenuControls {

    public MenuDesignSpaceOperations(final ATSVMainFrame mainFrame) {
        menuItem = new JMenuItem("Data Set Operations");
        menuItem.setMnemonic(KeyEvent.VK_D);
        // The item cannot be used until something calls setEnabled(true) on it.
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                MiscOperationsFrame frame = new MiscOperationsFrame(mainFrame);
                // A frame stored earlier is kept, so later frames are only added to the misc panel
                // and never replace it.
                if (SessionObjects.getDataOperationsFrame() == null) {
                    SessionObjects.setDataOperationsFrame(frame);
                }
                mainFrame.addPanelToMiscPanel(frame);
            }
        });
    }
}
