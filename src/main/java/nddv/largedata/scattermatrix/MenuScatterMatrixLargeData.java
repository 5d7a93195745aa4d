/*
 * Adds a menu item, disabled when created, that opens a new binned scatter matrix window over the
 * session's default design space. Each click builds a separate frame instead of reusing an earlier
 * one.
 */
package nddv.largedata.scattermatrix;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuScatterMatrixLargeData extends ATSVMenuControls {
	
	public MenuScatterMatrixLargeData() {
		menuItem = new JMenuItem("2D Binned Scatter Matrix");
		menuItem.setMnemonic(KeyEvent.VK_M);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				ScatterMatrixFrameLargeData frame= new ScatterMatrixFrameLargeData(SessionObjects.getDefaultDS());
				frame.setVisible(true);
			}});
	}
}
