/*
 * Builds the Set Working Directory menu item, which opens a chooser at the current working
 * directory that accepts only directories, and stores the approved choice in SessionObjects, where
 * other choosers such as the transpose dialog start.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import nddv.data.session.SessionObjects;

public class MenuWorkingDirectory extends ATSVMenuControls {

	public MenuWorkingDirectory() {
		menuItem = new JMenuItem("Set Working Directory");
		menuItem.setMnemonic(KeyEvent.VK_W);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File currentFile;
				JFileChooser jfc;
				int index;
				jfc = new JFileChooser(SessionObjects.getWorkingdirectory());
				jfc.setDialogTitle("Set Working Directory");
				jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				index = jfc.showOpenDialog(null);
				currentFile = jfc.getSelectedFile();
				// Cancel or closing the dialog leaves the working directory unchanged; the null
				// check also covers an approved dialog with nothing selected.
				if (currentFile != null && index == JFileChooser.APPROVE_OPTION) {
					SessionObjects.setWorkingdirectory(currentFile);
				}
			}
		});
	}
}
