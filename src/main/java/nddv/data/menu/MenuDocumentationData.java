/*
 * Builds the Documentation Files menu item with mnemonic D, enabled at first, which opens a new
 * DocumentationWindow for the session's default data set on every click.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;
import nddv.gui.DocumentationWindow;

public class MenuDocumentationData extends ATSVMenuControls {

	public MenuDocumentationData() {
		menuItem = new JMenuItem("Documentation Files");
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new DocumentationWindow(SessionObjects.getDefaultDS());
			}
		});
	}
}
