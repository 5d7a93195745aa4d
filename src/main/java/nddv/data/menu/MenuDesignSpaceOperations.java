/*
 * Builds the Data Set Operations menu item, disabled at first, which shows the single shared data
 * set operations frame held in SessionObjects.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.session.DataSetOperationsFrame;
import nddv.data.session.SessionObjects;

public class MenuDesignSpaceOperations extends ATSVMenuControls {

	public MenuDesignSpaceOperations() {
		menuItem = new JMenuItem("Data Set Operations");
		menuItem.setMnemonic(KeyEvent.VK_D);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The frame is created only on the first click and stored in SessionObjects, so
				// later clicks show the same instance with its state instead of building a new
				// one.
				if (SessionObjects.getDataOperationsFrame() == null) {
					SessionObjects.setDataOperationsFrame(new DataSetOperationsFrame());
				}
				SessionObjects.getDataOperationsFrame().setVisible(true);
			}
		});
	}
}
