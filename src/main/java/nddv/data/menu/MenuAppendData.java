/*
 * Builds the Append Data File menu item with mnemonic A, enabled at first, which on every click
 * asks the session frontend to open its chooser for appending a data file.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuAppendData extends ATSVMenuControls {

	public MenuAppendData() {
		menuItem = new JMenuItem("Append Data File");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().openAppendDataChooser();
			}
		});
	}
}
