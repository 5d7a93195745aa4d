/*
 * Replaces every loaded data set with one read from a chosen file: the file is loaded, named
 * Default, made the only set and the default set in SessionObjects, and every registered listener
 * is told its column model changed.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.listeners.Listener;
import nddv.data.listeners.ListenersGroup;
import nddv.data.session.SessionObjects;

public class MenuOverwriteData extends ATSVMenuControls {

	public MenuOverwriteData() {
		menuItem = new JMenuItem("Overwrite Data File");
		menuItem.setMnemonic(KeyEvent.VK_O);
		menuItem.setEnabled(true);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				File file1 = SessionObjects.getATSVFrontend().openFileChooser("Overwrite File");
				if (file1 != null) {
					try {
						// Loading runs before anything is cleared, so a load that throws goes
						// straight to the catch and leaves the existing data sets in place.
						DesignSpace newDesignSpace = DatasetLoader.load(file1, 20);
						String idOfDefaultSet = "Default";
						newDesignSpace.setIdentifier(idOfDefaultSet);
						SessionObjects.clearAllDesignSpacees();
						SessionObjects.addDesignSpace(newDesignSpace);
						// The identifier passed here must match the one set on the new data set
						// above, or the default lookup would not find it.
						SessionObjects.setDefaultDS(idOfDefaultSet);
						// The listener group is copied into an array first, so the loop works on a
						// fixed list while each listener reacts.
						Listener listeners[] = ListenersGroup.getListeners().toArray(new Listener[0]);
						if (listeners != null) {
							for (int i = 0; i < listeners.length; i++) {
								listeners[i].columnModelIsModified(newDesignSpace, null);
							}
						}
					} catch (Exception ex) {
						// Any failure while loading or notifying is printed and reported to the user.
						ex.printStackTrace();
						JOptionPane.showMessageDialog(null, "Could not overwrite the data file: " + ex.getMessage(),
								"Overwrite Data File", JOptionPane.ERROR_MESSAGE);
					}
				}
			}
		});
	}
}
