/*
 * Supplies a "Connect to Database" menu entry with W as its mnemonic. Choosing it calls
 * DatabaseLinkControls.display(). The entry is built into the menuItem field inherited from
 * ATSVMenuControls.
 */
package nddv.database;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.database.dataaccess.DatabaseLinkControls;

public class MenuDatabase extends ATSVMenuControls{

	public MenuDatabase(){
		
		menuItem = new JMenuItem("Connect to Database");
		menuItem.setMnemonic(KeyEvent.VK_W);
		menuItem.setEnabled(true);
		
		menuItem.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				DatabaseLinkControls.display();

			}

	
			
		});
		
	}


	
}
