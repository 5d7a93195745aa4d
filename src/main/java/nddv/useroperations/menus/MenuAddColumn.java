/*
 * Builds the "Add Column" menu item, created disabled with mnemonic A. Choosing it opens a
 * CustomColumnFrame on the session's default design space, and does nothing when none is loaded.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.useroperations.addcolumn.CustomColumnFrame;

public class MenuAddColumn extends ATSVMenuControls {

    public MenuAddColumn() {
        menuItem = new JMenuItem("Add Column");
        menuItem.setMnemonic(KeyEvent.VK_A);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesignSpace ds = SessionObjects.getDefaultDS();
                if(ds!=null) {
                    new CustomColumnFrame(ds);
                }
            }
        });
    }

}
