/*
 * Asks for a name in a modal dialog and returns it through getEnteredText. The constructor shows
 * the dialog and blocks until Save disposes it, so the text can be read as soon as construction
 * returns.
 */
package nddv.brushpreference.guicontrols;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTextField;

import nddv.gui.GUIControlSetSize;
import nddv.gui.VerticalCenterLayoutPanel;

public class IdentifierDialog extends JDialog {
	/**
	 * The starting text doubles as a marker: getEnteredText returns null while the field still
	 * holds it.
	 */
	private JTextField label = new JTextField("Enter Name");
	private boolean saveConfig = false;

	public IdentifierDialog(JFrame parent) {
		setModal(true);
		setTitle("Save Controls");
		setLocationRelativeTo(parent);

		GUIControlSetSize.setSizeofComponent(this.label, new Dimension(175,25));

		JButton okButton = new JButton("Save");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JComponent[] components = {label, (JComponent) Box.createRigidArea(new Dimension(0,10)), okButton};
		VerticalCenterLayoutPanel panel = new VerticalCenterLayoutPanel(components);

		getContentPane().add(panel);

		pack();
		setVisible(true);
	}
	
	/**
	 * An untouched field gives null, "Run1" gives "Run1", and a field the user emptied gives the
	 * empty string.
	 */
	public String getEnteredText() {
		if(label.getText().equals("Enter Name")) 
			return null;
		else 
		return label.getText();
	}
	
	public boolean exportToConfigFile() {
		return saveConfig;
	}
	
	/**
	 * Call this only after the text has been read, since getEnteredText dereferences label.
	 */
	public void deleteAllObjects() {
		label = null;
	}
}
