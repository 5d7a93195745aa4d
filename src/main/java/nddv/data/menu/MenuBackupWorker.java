/*
 * Builds the Backup Worker menu item, disabled until setEnabled turns it on, which asks a yes, no
 * or cancel question and starts or stops BackupWorker from the answer.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JCheckBox;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import nddv.data.session.BackupWorker;

public class MenuBackupWorker extends ATSVMenuControls {
	public static JCheckBox box = new JCheckBox("Start Worker", false);

	public MenuBackupWorker() {
		menuItem = new JMenuItem("Backup Worker");
		menuItem.setMnemonic(KeyEvent.VK_B);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				int n = JOptionPane.showConfirmDialog(null, "Do you want to run the backup worker", "Select",
						JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.INFORMATION_MESSAGE);
				// OK_OPTION has the same value as YES_OPTION, so Yes starts the worker and No
				// stops it; Cancel or closing the dialog leaves it as it is.
				if (n == JOptionPane.OK_OPTION) {
					BackupWorker.userstarted = true;
					BackupWorker.start();
				} else if (n == JOptionPane.NO_OPTION) {
					BackupWorker.stop();
				}
			}
		});
	}
}
