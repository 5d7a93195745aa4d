/*
 * Builds and runs a single database window shared through static fields. The window has a
 * Connection tab for JDBC settings, a File menu for loading or exporting a database, and a Query
 * menu. Connecting copies the fields into ConnectionModel and enables the File menu. Loading a
 * database then calls activateControls, which enables the Query menu and adds a tab and a
 * background thread for each of notes, brushes/preferences and votes. Disconnecting closes the
 * connection, disables both menus and stops all three threads. display must run before getBounds
 * or activateControls, because both use the frame it creates.
 */
package nddv.database.dataaccess;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.sql.SQLException;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPasswordField;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import nddv.database.brushes.BrushesDataBasePanel;
import nddv.database.brushes.DatabaseBrushesThread;
import nddv.database.connection.ConnectionModel;
import nddv.database.notes.DatabaseNoteThread;
import nddv.database.notes.NotesDatabasePanel;
import nddv.database.votes.DatabaseVoteThread;
import nddv.database.votes.VotesDataBasePanel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.VerticalCenterLayoutPanel;

public class DatabaseLinkControls {

	/**
	 * initialize creates this on the first display call, and later calls only show it again.
	 */
	private static JFrame frame = null;

	private static JTextField driverField = null;
	private static JTextField databaseField = null;
	private static JTextField userField = null;
	private static JPasswordField passwordField = null;
	private static JLabel connectionLabel = null;

	private static JTabbedPane tabbedPane = null;
	private static JMenu fileMenu = null;
	private static JMenu queryMenu = null;

	/**
	 * These tab titles double as keys: activateControls finds and removes the service tabs by
	 * comparing titles against these strings.
	 */
	private static final String NOTESTITLE = "Notes";
	private static final String BPTITLE = "Brushes/Preferences";
	private static final String VOTESTITLE = "Votes";

	// Show the interface
	public static void display() {
		if (frame == null) {
			initialize();
		}
		frame.setVisible(true);
	}

	// Initialize the interface and place in frame
	private static void initialize() {

		// Connect
		JLabel titleLabel = new JLabel("Connect to a DataBase Server");

		JLabel driverLabel = new JLabel("Specify Driver : ");
		driverField = new JTextField("com.mysql.jdbc.Driver");
		GUIControlSetSize.setSizeofComponent(driverField, new Dimension(300, 25));
		JComponent[] driverComponents = { driverLabel, driverField };

		JLabel databaseLabel = new JLabel("Specify Database Location : ");
		databaseField = new JTextField("jdbc:mysql://db.example/");
		GUIControlSetSize.setSizeofComponent(databaseField, new Dimension(300, 25));
		JComponent[] databaseComponents = { databaseLabel, databaseField };

		JLabel userLabel = new JLabel("User Name : ");
		userField = new JTextField("");
		GUIControlSetSize.setSizeofComponent(userField, new Dimension(300, 25));
		JComponent[] userComponents = { userLabel, userField };

		JLabel passwordLabel = new JLabel("Password : ");
		passwordField = new JPasswordField("");
		GUIControlSetSize.setSizeofComponent(passwordField, new Dimension(300, 25));
		JComponent[] passwordComponents = { passwordLabel, passwordField };

		JButton connectButton = new JButton("Connect");
		connectButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				connectToDataBase();
			}
		});
		JButton disconnectionButton = new JButton("Disconnect");
		disconnectionButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				disconnectToDataBase();
			}
		});
		JComponent[] actionComponents = { connectButton, disconnectionButton };

		JLabel connectionIndicator = new JLabel("Connection : ");
		connectionLabel = new JLabel("No Connection");
		JComponent[] connectionComponents = { connectionIndicator, connectionLabel };

		JComponent[] components = { titleLabel, new HorizontalCenterLayoutPanel(driverComponents),
				new HorizontalCenterLayoutPanel(databaseComponents), new HorizontalCenterLayoutPanel(userComponents),
				new HorizontalCenterLayoutPanel(passwordComponents), new HorizontalCenterLayoutPanel(actionComponents),
				new HorizontalCenterLayoutPanel(connectionComponents) };
		VerticalCenterLayoutPanel connection = new VerticalCenterLayoutPanel(components);

		// Tabbed Pane with Services
		tabbedPane = new JTabbedPane();
		tabbedPane.add("Connection", connection);

		// Menues
		JMenuBar menuBar = new JMenuBar();
		// getFileMenu and getQueryMenu also store the menus in fileMenu and queryMenu, which the
		// activate methods then enable or disable. Both menus start disabled until a connection,
		// and then a database, exist.
		menuBar.add(getFileMenu());
		menuBar.add(getQueryMenu());
		activateFileMenuItems(false);
		activateQueryMenuItems(false);

		// Frame with Tabbed Pane
		frame = new JFrame("Database Operations");
		frame.setJMenuBar(menuBar);
		frame.setSize(new Dimension(600, 800));
		frame.getContentPane().add(tabbedPane);

	}

	// Connect to the specified database
	private static void connectToDataBase() {
		// The settings are copied from the fields on every click, so edits made after a failed
		// attempt are used on the next one.
		ConnectionModel.setDriver(driverField.getText());
		ConnectionModel.setDatabase(databaseField.getText());
		ConnectionModel.setUser(userField.getText());
		ConnectionModel.setPassword(new String(passwordField.getPassword()));
		try {
			// createConnection returns without throwing when a connection already exists, so in
			// that case the label still reads Connected and the File menu is enabled.
			ConnectionModel.createConnection();
			connectionLabel.setText("Connected to " + ConnectionModel.getDatabase());
			connectionLabel.revalidate();
			activateFileMenuItems(true);
		} catch (Exception e) {
			// Driver and connection errors print a stack trace and show a message, and the label
			// and File menu keep their previous state.
			e.printStackTrace();
			JOptionPane.showMessageDialog(frame, "Could not connect to the database: " + e.getMessage());
		}
	}

	// Disconnect from the specified database
	private static void disconnectToDataBase() {
		// This check makes sure closeConnection only runs when a connection is open.
		if (ConnectionModel.getConnection() == null) {
			JOptionPane.showMessageDialog(null, "No connection has been established");
			return;
		}
		try {
			ConnectionModel.closeConnection();
			connectionLabel.setText("No Connection");
			connectionLabel.revalidate();

			// Deactivate menuItems
			activateFileMenuItems(false);
			activateQueryMenuItems(false);
			// Stop Threads
			DatabaseNoteThread.stopThread();
			DatabaseBrushesThread.stopThread();
			DatabaseVoteThread.stopThread();
			frame.setTitle("Database Operations");
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private static void activateFileMenuItems(boolean flag) {
		fileMenu.setEnabled(flag);
	}

	private static void activateQueryMenuItems(boolean flag) {
		queryMenu.setEnabled(flag);
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■ Menues ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	// Build the file menu
	public static JMenu getFileMenu() {

		// Load
		fileMenu = new JMenu("File");
		// With lightweight popups turned off, the menu opens in its own heavyweight window.
		fileMenu.getPopupMenu().setLightWeightPopupEnabled(false);

		JMenuItem loadDatabase = new JMenuItem("Load");
		loadDatabase.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Creating the dialog is enough, because it shows itself modally and does the
				// loading itself.
				new LoadDataBaseDialog();
			}
		});

		// Export
		JMenuItem exportItem = new JMenuItem("Export");
		exportItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Export opens the create-database dialog, which also runs entirely from its
				// constructor.
				new CreateDataBaseDialog();
			}
		});

		// Exit
		JMenuItem exitItem = new JMenuItem("Exit");
		exitItem.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
			}
		});

		// Add Menu Items
		fileMenu.add(loadDatabase);
		fileMenu.addSeparator();
		fileMenu.add(exportItem);
		fileMenu.addSeparator();
		fileMenu.add(exitItem);
		return fileMenu;
	}

	// Build the query menu
	public static JMenu getQueryMenu() {

		queryMenu = new JMenu("Query");
		queryMenu.getPopupMenu().setLightWeightPopupEnabled(false);

		JCheckBox leaderItem = new JCheckBox("Session Leader");
		leaderItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Each toggle passes the checkbox's new selected state straight to
				// ConnectionToDataBases.
				ConnectionToDataBases.setLeaderofSession(leaderItem.isSelected());
			}
		});
		queryMenu.add(leaderItem);

		return queryMenu;
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■■ Load Data ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	// Activate corresponding controls for the specified database
	public static void activateControls(String selectedDatabase, boolean addNotes, boolean addBrushPreference,
			boolean addVotes) {
		// The title shows the loaded name, so a database named results gives Database Operations:
		// results.
		frame.setTitle("Database Operations: " + selectedDatabase);
		activateQueryMenuItems(true);

		// Remove all previously added components
		for (int i = tabbedPane.getTabCount() - 1; i >= 0; i--) {
			String title = tabbedPane.getTitleAt(i);
			if (title.equals(NOTESTITLE) || title.equals(BPTITLE) || title.equals(VOTESTITLE)) {
				tabbedPane.remove(i);
			}
		}

		// Stop currently running threads
		DatabaseNoteThread.stopThread();
		DatabaseBrushesThread.stopThread();
		DatabaseVoteThread.stopThread();

		// Each flag adds its tab and starts its thread together. The votes panel is added
		// directly, while the other two are wrapped in scroll panes.
		if (addNotes) {
			tabbedPane.add(NOTESTITLE, new JScrollPane(new NotesDatabasePanel()));
			DatabaseNoteThread.startThread();
		}
		if (addBrushPreference) {
			tabbedPane.add(BPTITLE, new JScrollPane(new BrushesDataBasePanel()));
			DatabaseBrushesThread.startThread();
		}
		if (addVotes) {
			tabbedPane.add(VOTESTITLE, new VotesDataBasePanel());
			DatabaseVoteThread.startThread();
		}
	}

	// ■■■■■■■■■■■■■■■■■■■■■■■■■■ Accessors ■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■■
	public static Rectangle getBounds() {
		// LoadDataBaseDialog uses this to place itself at the frame's corner, and the frame only
		// exists after display has run.
		return frame.getBounds();
	}

}
