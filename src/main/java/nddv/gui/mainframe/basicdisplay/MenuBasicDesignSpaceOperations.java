/*
 * Adds a "Data Set Operations" menu item that starts disabled. When clicked, it creates the shared
 * DataSetOperationsFrame in SessionObjects if none exists and shows it, reusing the same frame on
 * later clicks.
 */
package nddv.gui.mainframe.basicdisplay;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.DataSetOperationsFrame;
import nddv.data.session.SessionObjects;

/**
 *  @see nddv.data.session.DataSetOperationsFrame
 */
public class MenuBasicDesignSpaceOperations extends ATSVMenuControls
{
	public MenuBasicDesignSpaceOperations ()
	{
		menuItem = new JMenuItem ("Data Set Operations");
        menuItem.setMnemonic(KeyEvent.VK_D);
        // Nothing in this class enables the item; it stays disabled until other code enables it.
        menuItem.setEnabled(false);
        
        menuItem.addActionListener(new ActionListener () 
        {
			public void actionPerformed(ActionEvent e) 
			{
				if (SessionObjects.getDataOperationsFrame () == null)
					SessionObjects.setDataOperationsFrame(new DataSetOperationsFrame());
				
				SessionObjects.getDataOperationsFrame().setVisible(true);
			};
        });
	}
}
