/*
 * Builds the Apply Template To Data menu item with mnemonic T, enabled at first, which on every
 * click asks the session frontend to apply a template file.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuOpenTemplate extends ATSVMenuControls {

	public MenuOpenTemplate() {
		menuItem = new JMenuItem("Apply Template To Data");
		menuItem.setMnemonic(KeyEvent.VK_T);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().applyTemplateFile();
			}
		});
	}
}
