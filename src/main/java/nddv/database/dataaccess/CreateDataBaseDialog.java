/*
 * Modal dialog that asks for a name for a new database and which optional tables to include, then
 * passes these to ConnectionToDataBases.createNewDataBase. The constructor builds the dialog,
 * shows it and waits on it, so a caller only needs to create an instance.
 */
package nddv.database.dataaccess;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class CreateDataBaseDialog extends JDialog {

	@SuppressWarnings("serial")
	public CreateDataBaseDialog() {

		// Specify the name of the new database
		final JTextField nameDatabase = new JTextField();
		GUIControlSetSize.setSizeofComponent(nameDatabase, new Dimension(175, 25));
		JLabel labelTitle = new JLabel("Name : ");
		GUIControlSetSize.setSizeofComponent(labelTitle, new Dimension(75, 25));
		JComponent[] namePanel = { labelTitle, nameDatabase };

		// Determine what services to include in the database
		final JCheckBox includeNotes = new JCheckBox("Create Annotation Table", false);
		final JCheckBox includeBrushes = new JCheckBox("Create Brush/Preference Tables", false);
		final JCheckBox includeVoteTable = new JCheckBox("Included Vote Table", false);

		// Create the new database
		JButton createDatabase = new JButton("Create");
		createDatabase.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// validate input
				if (nameDatabase.getText().equals("")) {
					return;
				}
				// Each checkbox state becomes one boolean flag, in the order notes table,
				// brush/preference tables, vote table.
				ConnectionToDataBases.createNewDataBase(nameDatabase.getText(), includeNotes.isSelected(),
						includeBrushes.isSelected(), includeVoteTable.isSelected());
				dispose();
			}
		});

		// Cancel the creation of the database
		JButton canceBbutton = new JButton("Cancel");
		canceBbutton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JComponent[] selectionPanel = { createDatabase, canceBbutton };

		// The name row and the button row are each centred horizontally, and the five rows are
		// stacked vertically inside one bordered panel.
		JComponent[] components = { new HorizontalCenterLayoutPanel(namePanel), includeNotes, includeBrushes,
				includeVoteTable, new HorizontalCenterLayoutPanel(selectionPanel) };
		JPanel panel = new VerticalCenterLayoutPanel(components);
		panel.setBorder(BorderFactory.createTitledBorder("Create Databse from Existing Data"));

		getContentPane().add(panel);
		setTitle("Create Database");
		// Because the dialog is modal, setVisible blocks the caller until Create or Cancel
		// disposes it.
		setModal(true);
		pack();
		setVisible(true);

	}
}
