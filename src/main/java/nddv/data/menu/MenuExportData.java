/*
 * Builds the Export Brushed Designs menu item with mnemonic V, which passes the default data set
 * and its current brush to SubsetExport.exportData, so the export covers the brushed designs.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.useroperations.SubsetExport;

public class MenuExportData extends ATSVMenuControls {

	public MenuExportData() {
		menuItem = new JMenuItem("Export Brushed Designs");
		menuItem.setMnemonic(KeyEvent.VK_V);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// One data set object supplies both the source and the subset, so the two always
				// match.
				DesignSpace ds = SessionObjects.getDefaultDS();
				SubsetExport.exportData(ds, ds.getBrush(), null);
			}
		});
	}
}
