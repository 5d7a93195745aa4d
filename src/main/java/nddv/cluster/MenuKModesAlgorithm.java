/*
 * Menu entry that opens a new K-Modes clustering dialog on the session's default design space each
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
 * A menu item that opens the K-Modes clustering dialog.
 */

public class MenuKModesAlgorithm extends ATSVMenuControls{
	
	public MenuKModesAlgorithm(){
		menuItem = new JMenuItem("K-Modes Clustering");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The dialog is modal, so this handler returns only after the dialog closes.
				new KModesClusterFrame(SessionObjects.getDefaultDS());
			}
		});
	}

}
