/*
 * Adds a "Pareto Data" menu entry with mnemonic P; each time it is selected, a new
 * ParetoDatasetFrame opens, which builds a generated dataset and loads it.
 */
package nddv.hybridpareto;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;

public class MenuParetoDataset extends ATSVMenuControls {

	/**
	 *	Creates the menu item and opens the Pareto data frame when it is selected.
	 */
	public MenuParetoDataset() {
		menuItem = new JMenuItem("Pareto Data");
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.setEnabled(true);

		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

				new ParetoDatasetFrame();

			}
		});
		
	}
}
