/*
 * Builds the Exit menu item of the frontend window, with mnemonic E, enabled from the start; its
 * click hands on to the frontend's own close operation, the same one its window close runs.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuExit extends ATSVMenuControls {

	public MenuExit() {
		menuItem = new JMenuItem("Exit");
		menuItem.setMnemonic(KeyEvent.VK_E);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().frontendCloseOperation();
			}
		});
	}
}
