/*
 * Modal dialog that lists the databases reported by ConnectionToDataBases as radio buttons and
 * loads the chosen one. Loading makes it the current database and turns its table into columns.
 * Those columns replace the session's column model and design space. Checks for which tables exist
 * then decide which service tabs DatabaseLinkControls shows.
 */
package nddv.database.dataaccess;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;

public class LoadDataBaseDialog extends JDialog {

	/**
	 * The radio button listeners set this field, and it stays null until a button is clicked.
	 */
	private String databaseValue = null;

	@SuppressWarnings("serial")
	public LoadDataBaseDialog() {

		// Obtain the names of the databases available
		@SuppressWarnings("rawtypes")
		Vector databaseList = ConnectionToDataBases.getDataBases();
		if (databaseList == null) {
			// With no list, the constructor returns before building or showing anything, so no
			// dialog appears.
			return;
		}
		String[] databases = (String[]) databaseList.toArray(new String[0]);

		// Display them in a panel
		JPanel databasePanel = new JPanel();
		databasePanel.setLayout(new BoxLayout(databasePanel, BoxLayout.Y_AXIS));
		// The button group keeps at most one database selected, so databaseValue holds the name of
		// the last button clicked.
		ButtonGroup group = new ButtonGroup();
		for (int i = 0; i < databases.length; i++) {
			final JRadioButton button = new JRadioButton(databases[i]);
			group.add(button);
			button.addActionListener(new ActionListener() {

				@Override
				public void actionPerformed(ActionEvent e) {
					databaseValue = button.getText();
				}
			});
			databasePanel.add(button);
		}

		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BoxLayout(overallPanel, BoxLayout.Y_AXIS));
		JScrollPane pane = new JScrollPane(databasePanel);
		GUIControlSetSize.setSizeofComponent(pane, new Dimension(150, 200));
		pane.setAlignmentX(Component.CENTER_ALIGNMENT);
		overallPanel.add(pane);

		JButton loadData = new JButton("Load");
		loadData.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				try {
					if (databaseValue == null) {
						return;
					}
					// The dialog is disposed before loading, so it closes even if loading fails.
					// loadDataBase rethrows its exceptions, so the table checks and
					// activateControls are skipped when loading fails.
					dispose();
					loadDataBase(databaseValue);

					// Add the specified connections to supported functionality
					boolean includeNotes = ConnectionToDataBases.hasTable("notes");
					boolean includeVotes = ConnectionToDataBases.hasTable("votes");

					boolean hasContBrushTable = ConnectionToDataBases.hasTable("continuousbrushes");
					boolean hasListBrushTable = ConnectionToDataBases.hasTable("listbrushes");
					boolean weightingTable = ConnectionToDataBases.hasTable("weightings");
					boolean packetsTable = ConnectionToDataBases.hasTable("packets");
					// Brushes/preferences are enabled only when all four of their tables exist, so
					// one missing table leaves that tab out.
					boolean includeBrushes = (hasContBrushTable && hasListBrushTable && weightingTable && packetsTable);

					DatabaseLinkControls.activateControls(databaseValue, includeNotes, includeBrushes, includeVotes);
				} catch (Exception f) {
					f.printStackTrace();
				}
			}
		});
		JButton cacelButton = new JButton("Cancel");
		cacelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dispose();
			}
		});
		JComponent[] optionsComponents = { loadData, cacelButton };

		overallPanel.add(new HorizontalCenterLayoutPanel(optionsComponents));
		overallPanel.setBorder(BorderFactory.createTitledBorder("Select Database"));
		getContentPane().add(overallPanel);

		setTitle("Load Database");
		setModal(true);
		// The dialog opens at the top-left corner of the database window, which must already
		// exist.
		setLocation(DatabaseLinkControls.getBounds().x, DatabaseLinkControls.getBounds().y);
		pack();
		setVisible(true);
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■ Load the Specified DataBase ■■■■■■■■■■■■■■■■■■■■■■■■■■
	private static void loadDataBase(String selectedDatabase) {

		try {
			DefaultTableModel table = ConnectionToDataBases.getDataBase(selectedDatabase);
			if (table == null) {
				return;
			}
			// Setting the current database first makes getCurrentDatabase return the selected name
			// for the validation and the model title that follow.
			ConnectionToDataBases.setCurrentDatabase(selectedDatabase);
			DatasetLoader.validateTable(table, ConnectionToDataBases.getCurrentDatabase());
			Column[] columns = DatasetLoader.formColumnsFromTable(table, 20);
			ColumnModel model = new ColumnModel(columns, "Database : "
					+ ConnectionToDataBases.getCurrentDatabase());
			SessionObjects.setColumnModel(model);
			// The new column model is stored in the session before the front end loads a design
			// space built from it.
			SessionObjects.getATSVFrontend().loadNewDesignSpace(new DesignSpace(model));
		} catch (Exception f) {
			throw new RuntimeException(f);
		}
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■■ Accessors ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■

	public String getSelectedDataBase() {
		// Because the constructor blocks until the dialog closes, this returns the final
		// selection, or null if none was made.
		return databaseValue;
	}
}
