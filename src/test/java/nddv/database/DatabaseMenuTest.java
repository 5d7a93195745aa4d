package nddv.database;

import static nddv.gui.mainframe.Dialogs.item;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import nddv.data.session.SessionObjects;
import nddv.database.brushes.DatabaseBrushesThread;
import nddv.database.dataaccess.CreateDataBaseDialog;
import nddv.database.dataaccess.LoadDataBaseDialog;
import nddv.database.notes.DatabaseNoteThread;
import nddv.database.votes.DatabaseVoteThread;
import nddv.gui.ATSVNoSplashScreenNoCloseOperation;
import nddv.gui.mainframe.Dialogs;

/**
 * File > Connect to Database of the visualiser's front end, against the MariaDB of the test
 * machine (127.0.0.1, database nddv, user nddv): Export writes the loaded designs and the service
 * tables, Load reads them back and opens the Notes, Brushes/Preferences and Votes tabs, and a note
 * submitted for the selected design becomes a row of the notes table.
 */
public class DatabaseMenuTest {
    static final String URL = "jdbc:mysql://127.0.0.1/nddv";
    static final String[] TABLES = { "data", "leader", "vrmls", "images", "others", "notes", "packets",
        "continuousbrushes", "listbrushes", "weightings", "votes" };
    private ATSVNoSplashScreenNoCloseOperation frontend;

    static void dropTables() throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "nddv", "nddv"); Statement s = c.createStatement()) {
            for (String t : TABLES) s.executeUpdate("DROP TABLE IF EXISTS " + t);
        }
    }

    @Before
    public void start() throws Exception {
        dropTables();
        SwingUtilities.invokeAndWait(() -> frontend = new ATSVNoSplashScreenNoCloseOperation());
        Dialogs.load(frontend, Dialogs.SAMPLE);
    }

    @After
    public void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Frame f : Frame.getFrames()) {
                // Disconnect stops the polling threads
                if ("Database Operations".equals(f.getTitle()) || f.getTitle().startsWith("Database Operations:"))
                    Dialogs.button((JFrame) f, "Disconnect").doClick();
                f.dispose();
            }
        });
        dropTables();
    }

    /** File > Connect to Database with the given URL and the nddv account; returns the database window. */
    JFrame connect(String url) throws Exception {
        JFrame[] db = new JFrame[1];
        SwingUtilities.invokeAndWait(() -> {
            item(frontend.getJMenuBar().getMenu(0), "Connect to Database").doClick();
            for (Frame f : Frame.getFrames())
                if (f.isShowing() && "Database Operations".equals(f.getTitle())) db[0] = (JFrame) f;
            List<JTextField> fields = Dialogs.all(db[0].getContentPane(), JTextField.class);
            fields.get(0).setText("com.mysql.jdbc.Driver");
            fields.get(1).setText(url);
            fields.get(2).setText("nddv");
            fields.get(3).setText("nddv");
            Dialogs.button(db[0], "Connect").doClick();
        });
        return db[0];
    }

    @Test
    public void exportLoadAndSubmitANote() throws Exception {
        JFrame db = connect(URL);
        JMenu file = db.getJMenuBar().getMenu(0);
        assertTrue(file.isEnabled());

        // File > Export: the loaded designs with notes, brush and vote tables
        export(file);
        assertEquals(41, count("SELECT COUNT(*) FROM data"));

        // File > Load: database nddv
        load(file);
        JTabbedPane tabs = Dialogs.all(db.getContentPane(), JTabbedPane.class).get(0);
        assertEquals(4, tabs.getTabCount());
        assertEquals(41, SessionObjects.getDefaultDS().getDesignCount());

        // a note, a vote and a brush for the selected design (the third)
        SwingUtilities.invokeAndWait(() -> {
            SessionObjects.getDefaultDS().setSelectedIndex(2);
            nddv.data.DesignSpace ds = SessionObjects.getDefaultDS();
            ds.getColumn(ds.getColumnWithTitle("Horsepower (hp)")).setLowerBound(200);
            java.awt.Container notes = (java.awt.Container) tabs.getComponentAt(tabs.indexOfTab("Notes"));
            Dialogs.all(notes, JTextField.class).get(0).setText("light and fast");
            Dialogs.button(notes, "Submit Note to Database").doClick();
            Dialogs.button((java.awt.Container) tabs.getComponentAt(tabs.indexOfTab("Votes")), "Vote").doClick();
            java.awt.Container brushes = (java.awt.Container) tabs.getComponentAt(tabs.indexOfTab("Brushes/Preferences"));
            Dialogs.all(brushes, JTextField.class).get(0).setText("all");
            Dialogs.button(brushes, "Submit Current Brush to the Database").doClick();
        });
        assertEquals(3, count("SELECT designID FROM notes WHERE note = 'light and fast' AND username = 'nddv'"));
        assertEquals(3, count("SELECT designID FROM votes WHERE value = 1 AND username = 'nddv'"));
        assertEquals(1, count("SELECT COUNT(*) FROM packets WHERE packetname = 'all'"));
        assertEquals(200, count("SELECT minvalue FROM continuousbrushes WHERE variablename = 'Horsepower (hp)'"));
    }

    @Test
    public void exportNamesItsDatabaseAndAReloadLeavesOnePollingThreadEach() throws Exception {
        // a server address without a database: Export creates and fills the one it names
        JMenu file = connect("jdbc:mysql://127.0.0.1/").getJMenuBar().getMenu(0);
        export(file);
        assertEquals(41, count("SELECT COUNT(*) FROM data"));

        // loading again stops the notes, brushes and votes threads of the first load
        Thread[] first = null;
        for (int load = 0; load < 2; load++) {
            load(file);
            if (first == null)
                first = new Thread[] { DatabaseNoteThread.getThread(), DatabaseBrushesThread.getThread(),
                    DatabaseVoteThread.getThread() };
        }
        for (Thread t : first) {
            t.join(5000);
            assertTrue(t + " still polls", !t.isAlive());
        }
    }

    /** File > Export into database nddv with every table. */
    static void export(JMenu file) throws Exception {
        Thread answer = Dialogs.answer(CreateDataBaseDialog.class, d -> {
            Dialogs.all(d, JTextField.class).get(0).setText("nddv");
            for (JCheckBox box : Dialogs.all(d, JCheckBox.class)) box.setSelected(true);
            Dialogs.button(d, "Create").doClick();
        });
        SwingUtilities.invokeAndWait(() -> item(file, "Export").doClick());
        answer.join();
    }

    /** File > Load of database nddv. */
    static void load(JMenu file) throws Exception {
        Thread answer = Dialogs.answer(LoadDataBaseDialog.class, d -> {
            for (JRadioButton b : Dialogs.all(d, JRadioButton.class))
                if (b.getText().equals("nddv")) b.doClick();
            Dialogs.button(d, "Load").doClick();
        });
        SwingUtilities.invokeAndWait(() -> item(file, "Load").doClick());
        answer.join();
    }

    static int count(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(URL, "nddv", "nddv"); Statement s = c.createStatement();
             ResultSet rs = s.executeQuery(sql)) {
            return rs.next() ? rs.getInt(1) : -1;
        }
    }
}
