/*
 * Builds the "Set Column to Constant Value" menu item, created disabled with mnemonic C. Choosing
 * it opens a ConstantColFrame on the session's default design space, and does nothing when none is
 * loaded.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.useroperations.ConstantColFrame;

public class MenuConstantColumn extends ATSVMenuControls {

    public MenuConstantColumn() {
        menuItem = new JMenuItem("Set Column to Constant Value");
        menuItem.setMnemonic(KeyEvent.VK_C);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                DesignSpace ds = SessionObjects.getDefaultDS();
                if (ds != null) {
                    new ConstantColFrame(ds);
                }
            }
        });
    }

}
