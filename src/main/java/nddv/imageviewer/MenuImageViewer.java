/*
 * Supplies a menu item, with mnemonic I, that opens a new ImageViewer window on the session's
 * default DesignSpace each time it is chosen; the item starts disabled.
 */
package nddv.imageviewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuImageViewer extends ATSVMenuControls
{
	public MenuImageViewer() {
		menuItem = new JMenuItem("Image Viewer");
		menuItem.setMnemonic( KeyEvent.VK_I );
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				new ImageViewer(SessionObjects.getDefaultDS());
		}
	  } );
	}
}
