/*
 * Saves the session from a menu item or a toolbar button that both call saveSession. That method
 * asks for a file starting in the data's parent folder, forces the acfs extension, makes sure the
 * model points at a data file that exists, then has the default data set's listeners save to the
 * session file and prints the elapsed time.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;

import nddv.data.filters.ConfigurationFilter;
import nddv.data.operations.Extension;
import nddv.data.session.SessionObjects;
import nddv.useroperations.SubsetExport;

public class MenuSaveSession extends ATSVMenuControls {

	public MenuSaveSession() {
		menuItem = new JMenuItem("Save Session");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSession();
			}
		});
		button = new JButton(new ImageIcon(getClass().getResource("/images/Save30.gif")));
		button.setToolTipText("Save Session");
		button.setEnabled(true);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				saveSession();
			}
		});
	}

	private void saveSession() {
		JFileChooser jfc = new JFileChooser(SessionObjects.getDefaultDS().getPointerToDataParent());
		jfc.setFileFilter(new ConfigurationFilter());
		int index = jfc.showSaveDialog(null);
		File saveAs = jfc.getSelectedFile();
		// Both checks are needed, because a dialog that was not approved can still report a
		// selected file.
		if (saveAs != null && index == JFileChooser.APPROVE_OPTION) {

			long ptime = System.currentTimeMillis();

			// check if name ends with .acfs
			// if not change it to end with .acfs
			if (!Extension.getExtension(saveAs).equals("acfs")) {
				// For example, choosing run1 gives run1.acfs, while run1.acfs stays as it is.
				saveAs = new File(saveAs + ".acfs");
			}

			SessionObjects.getDefaultDS().getModel().getDataId();
			// Runs before the listeners save, so anything they read from the model's data id
			// already names the file that exists.
			createDataFileIfNeeded(saveAs);

			// Every listener appends its lines, so a session file chosen again is emptied first;
			// otherwise the old session's lines would be restored with the new ones.
			saveAs.delete();
			SessionObjects.getDefaultDS().notifyListenersToSaveToFile(saveAs);

			long rtime = System.currentTimeMillis();
			// Integer division cuts the result to whole seconds, so 2500 ms prints 2.
			System.out.println("Time test " + (rtime - ptime) / 1000);

		}
	}

	/**
	 * Exports all rows of the default data set to a new data file next to the
	 * session file if the data file it points to does not exist, and points the
	 * model at the new file.
	 */
	public void createDataFileIfNeeded(File pointerToCompleteName) {
		// The data pointer of the default data set is checked on disk; if that file exists,
		// nothing is written and the model keeps its data id.
		File cfgFile = new File(SessionObjects.getDefaultDS().getPointerToData());
		if (!cfgFile.exists()) {
			// name the data file after the session file plus a timestamp
			cfgFile = new File(
					pointerToCompleteName.getParent() + "/" + pointerToCompleteName.getName() + " " + System.currentTimeMillis() + ".txt");
			SubsetExport.exportAllRows(SessionObjects.getDefaultDS(), cfgFile);

			// The model's data id is changed only after the export, so it always names a file that
			// has been written.
			SessionObjects.getDefaultDS().getModel().setDataId(cfgFile.toString());
		}
	}
}
