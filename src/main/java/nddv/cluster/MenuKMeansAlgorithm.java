/*
 * Menu entry that opens a new K-Means clustering dialog on the session's default design space each
 * time it is chosen.
 */
package nddv.cluster;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * A menu item that opens the K-Means clustering dialog.
 */

public class MenuKMeansAlgorithm extends ATSVMenuControls{
	
	public MenuKMeansAlgorithm(){
		menuItem = new JMenuItem("K-Means Clustering");
		menuItem.setMnemonic(KeyEvent.VK_C);
		// The item starts disabled; clicking is only possible once something enables it.
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new KMeansClusterFrame(SessionObjects.getDefaultDS());
			}
		});
	}

}
