/*
 * Builds the "Recalculatable Column" menu item with mnemonic R. It is created disabled and has an
 * action listener attached.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;

public class MenuRecalculatableColumn extends ATSVMenuControls {

    public MenuRecalculatableColumn() {
        menuItem = new JMenuItem("Recalculatable Column");
        menuItem.setMnemonic(KeyEvent.VK_R);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            }
        });
    }

}
