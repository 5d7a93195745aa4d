/*
 * Builds the Save Session As Template menu item with mnemonic S, enabled at first, which on every
 * click asks the session frontend to save a template file.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuSaveSessionTemplate extends ATSVMenuControls {
	public MenuSaveSessionTemplate() {
		menuItem = new JMenuItem("Save Session As Template");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().saveTemplateFile();
			}
		});
	}
}
