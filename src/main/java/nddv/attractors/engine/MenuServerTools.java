/*
 * Adds a "Server Tools" menu item whose handler creates a ServerSelectionWizard, opens it, and
 * then calls finishOperations on the same wizard in that order.
 */
package nddv.attractors.engine;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.attractors.guihelpers.serverwizard.ServerSelectionWizard;
import nddv.data.menu.ATSVMenuControls;

public class MenuServerTools extends ATSVMenuControls{
	
	public MenuServerTools() {
		super() ;
		menuItem = new JMenuItem("Server Tools");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				openConfiguration() ;
			}	
		});
	}
	
	private void openConfiguration() {
		// A new wizard is created for each selection of the menu item.
		ServerSelectionWizard wizard = new ServerSelectionWizard() ;
		
			wizard.openServerWizard();
		
		
		wizard.finishOperations() ;
	}	
}
