/*
 * Builds the Export Pareto Designs menu item with mnemonic P, which passes the default data set
 * and its Pareto designs to SubsetExport.exportData, so only those designs are exported.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.useroperations.SubsetExport;

public class MenuExportPareto extends ATSVMenuControls {

	public MenuExportPareto() {
		menuItem = new JMenuItem("Export Pareto Designs");
		menuItem.setMnemonic(KeyEvent.VK_P);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One data set object supplies both the source and the subset, so the two always
				// match.
				DesignSpace ds = SessionObjects.getDefaultDS();
				SubsetExport.exportData(ds, ds.getParetoDesigns(), null);
			}
		});
	}
}
