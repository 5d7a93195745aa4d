/*
 * Builds the "Enumeration Ordering" menu item, created disabled with mnemonic E. When a default
 * design space exists, it opens an OrderEnumerationsFrame given both that space and this menu
 * item.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.DesignSpace;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.useroperations.OrderEnumerationsFrame;

public class MenuEnumerationOrdering extends ATSVMenuControls {
    public MenuEnumerationOrdering() {
        menuItem = new JMenuItem("Enumeration Ordering");
        menuItem.setMnemonic(KeyEvent.VK_E);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {

                DesignSpace ds = SessionObjects.getDefaultDS();
                if (ds != null) {
                    new OrderEnumerationsFrame(ds,menuItem);
                }

            }
        });
    }
}
