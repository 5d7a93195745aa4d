/*
 * Lets the user pick a data file starting in the session working directory, writes a transposed
 * copy through TransposeDataFile, and offers to load that copy into the frontend; errors are only
 * printed.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.filters.DataFilter;
import nddv.data.session.SessionObjects;
import nddv.useroperations.TransposeDataFile;

public class MenuTransposeData extends ATSVMenuControls {

	public MenuTransposeData() {
		menuItem = new JMenuItem("Transpose Data");
		menuItem.setMnemonic(KeyEvent.VK_T);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				JFileChooser jfc = new JFileChooser(SessionObjects.getWorkingdirectory());
				jfc.setFileFilter(new DataFilter());
				jfc.setDialogTitle("Open File to Transpose");
				int index = jfc.showOpenDialog(null);
				File currentFile = jfc.getSelectedFile();
				// A selected file alone is not enough; only an approved dialog goes on to the
				// transpose step.
				if (currentFile != null && index == JFileChooser.APPROVE_OPTION) {
					try {
						File exportFile = TransposeDataFile.transpose(currentFile);
						int input = JOptionPane.showConfirmDialog(null, "Open Transposed File", "Choose one",
								JOptionPane.YES_NO_OPTION);
						// 0 is YES_OPTION; No or closing the dialog leaves the transposed file
						// written but not opened.
						if (input == 0) {
							SessionObjects.getATSVFrontend().loadFile(exportFile);
						}
					} catch (Exception e1) {
						// The error is only printed to the console, so the user sees no message.
						System.out.println("Error in Transosing Data");
						e1.printStackTrace();
					}
				}
			}
		});
	}
}
