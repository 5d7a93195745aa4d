/*
 * Menu entry for K-Means clustering via PCA; each click builds a new KMeansPCAClusterFrame on the
 * session's default design space.
 */
package nddv.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * A menu item that opens the K-Means clustering via PCA dialog.
 */

public class MenuKMeansPCAAlgorithm extends ATSVMenuControls{
	
	public MenuKMeansPCAAlgorithm(){
		menuItem = new JMenuItem("K-Means Clustering via PCA");
		menuItem.setMnemonic(KeyEvent.VK_C);
		// Starts disabled, so the dialog cannot be opened until the item is enabled.
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new KMeansPCAClusterFrame(SessionObjects.getDefaultDS());
			}
		});
	}



}
