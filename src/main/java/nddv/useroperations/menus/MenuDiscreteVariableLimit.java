/*
 * Builds the "Loader Properties" menu item with mnemonic D, enabled from creation. It needs no
 * loaded design space and opens a DiscreteLimit dialog given the session's frontend.
 */
package nddv.useroperations.menus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.useroperations.DiscreteLimit;

public class MenuDiscreteVariableLimit extends ATSVMenuControls {

    public MenuDiscreteVariableLimit() {
        menuItem = new JMenuItem("Loader Properties");
        menuItem.setMnemonic(KeyEvent.VK_D);
        menuItem.setEnabled(true);
        menuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new DiscreteLimit(SessionObjects.getATSVFrontend());
            }
        });
    }

}
