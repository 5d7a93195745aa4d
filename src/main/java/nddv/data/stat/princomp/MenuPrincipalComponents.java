/*
 * Supplies the menu item that starts a principal component analysis. The item is created disabled.
 * Once it is enabled, a click opens a PrincipalComponentsFrame on the session's default design
 * space; that frame is modal, so the listener stays in its constructor until the dialog closes.
 */
package nddv.data.stat.princomp;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * This class is used for the Menu Controls for the calculation of
 * Principal Components
 * 
 */
public class MenuPrincipalComponents extends ATSVMenuControls
{

	public MenuPrincipalComponents()
	{	
		menuItem = new JMenuItem("Principal Component Analysis");
		menuItem.setMnemonic(KeyEvent.VK_C);
		
		menuItem.setEnabled(false);
		
		menuItem.addActionListener(new ActionListener()
		{
		
				public void actionPerformed(ActionEvent e)
				{
					
					PrincipalComponentsFrame frame = new PrincipalComponentsFrame(SessionObjects.getDefaultDS());
				}
		});
	}

	
}
