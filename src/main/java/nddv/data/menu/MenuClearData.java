/*
 * Builds the Clear Data File menu item with mnemonic C, enabled at first; its click handler
 * reaches the session's default data set through SessionObjects.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuClearData extends ATSVMenuControls {

	public MenuClearData() {
		menuItem = new JMenuItem("Clear Data File");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getDefaultDS();
			}
		});
	}
}
