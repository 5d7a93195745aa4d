/*
 * Provides an All Plots menu item with mnemonic A and a toolbar button, both disabled until
 * setEnabled turns them on; each one sends the same notice through the default data set that the
 * frontend is not iconified.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuViewAllPlots extends ATSVMenuControls {

	/**
	 * Creates the ui buttons and menu items
	 */
	public MenuViewAllPlots() {
		menuItem = new JMenuItem("All Plots");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Passes false as the iconified state; the button listener repeats this exact
				// call, so any change must be made in both places.
				SessionObjects.getDefaultDS().notifyListenersFrontendIconified(false);
			}
		});
		button = new JButton(new ImageIcon(getClass().getResource("/images/SearchDB.gif")));
		button.setToolTipText("View All Data Plots");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				SessionObjects.getDefaultDS().notifyListenersFrontendIconified(false);
			}
		});
	}
}
