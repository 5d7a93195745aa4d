/*
 * Provides an Open Data File menu item with mnemonic O and a toolbar button, both enabled at
 * first; each one asks the session frontend to open its chooser for loading a file, so both give
 * the same result.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuLoadFile extends ATSVMenuControls {

	public MenuLoadFile() {

		menuItem = new JMenuItem("Open Data File");
		menuItem.setMnemonic(KeyEvent.VK_O);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().openChooserToLoadFile();
			}
		});
		// The button gets its own listener that is identical to the menu item's, so any change to
		// what opening does must be made in both places.
		button = new JButton(new ImageIcon(getClass().getResource("/images/OpenDoc.gif")));
		button.setToolTipText("Open Data File");
		button.setEnabled(true);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getATSVFrontend().openChooserToLoadFile();
			}
		});
	}
}
