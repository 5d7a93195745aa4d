/*
 * Supplies a "Surrogate - All Data" menu item in the inherited menuItem field. It is created
 * disabled with mnemonic A, and its click handler takes no action.
 */
package nddv.sasm.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;

public class MenuSurrogateAllData extends ATSVMenuControls {

	public MenuSurrogateAllData() {

		menuItem = new JMenuItem("Surrogate - All Data");
		menuItem.setMnemonic(KeyEvent.VK_A);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(final ActionEvent e) {

			}
		});

	}

}
