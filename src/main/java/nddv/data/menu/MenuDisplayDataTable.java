/*
 * Builds a toolbar button, disabled at first, that opens a table view of the session's default
 * data set; each click creates a new TableDisplay and shows its frame.
 */
package nddv.data.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import nddv.data.DataTable.TableDisplay;
import nddv.data.session.SessionObjects;

public class MenuDisplayDataTable extends ATSVMenuControls {

	public MenuDisplayDataTable() {
		// The icon is loaded from /images on the classpath through this class's loader.
		button = new JButton(new ImageIcon(getClass().getResource("/images/tableDisplay.gif")));
		button.setToolTipText("View Data in Table Format");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				TableDisplay td = new TableDisplay(SessionObjects.getDefaultDS());
				td.getFrame().setVisible(true);
			}
		});
	}
}
