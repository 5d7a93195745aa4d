package nddv.attractors.engine.panels.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.io.File;
import java.lang.reflect.Proxy;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.frontend.panels.tables.EngineTableModel;
import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.multipleclients.socketconnection.EngineModelDatabaseHelper;
import engine.multipleclients.socketconnection.MultipleClientConnections;
import nddv.attractors.engine.panels.EngineFrameTest;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.annotations.AnnotationGroup;
import nddv.data.listeners.Listener;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;
import nddv.gui.mainframe.Dialogs;

/**
 * File > Link to Exploration Engine > "Connect to existing database" against the multi-client
 * server and a Derby network server, both on 127.0.0.1: the window the connection opens runs the
 * samplers on the server and its rows come back into the session's data; its toolbar saves and
 * opens configurations, imports the stored data with its annotations, and switches other clients'
 * data on and off.
 */
public class EngineFrameForDatabaseTest {
    static final String DRIVER = "org.apache.derby.jdbc.ClientDriver";
    static NetworkServerControl derby;
    static String url;
    static int serverPort;

    static int freePort() throws Exception {
        try (ServerSocket s = new ServerSocket(0)) { return s.getLocalPort(); }
    }

    @BeforeClass
    public static void startServers() throws Exception {
        EngineFrameTest.openWorkbook();
        File home = Files.createTempDirectory("derby").toFile();
        System.setProperty("derby.system.home", home.toString());
        int derbyPort = freePort();
        derby = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), derbyPort);
        derby.start(null);
        for (int i = 0; i < 100; i++) {
            try { derby.ping(); break; } catch (Exception notYet) { Thread.sleep(100); }
        }
        url = "jdbc:derby://127.0.0.1:" + derbyPort + "/engineDB";
        // Select Option > "Create new database..." below its wizard.
        new EngineModelDatabaseHelper(EngineFrameTest.model(), DRIVER, url, "admin", "createDatabase")
                .createNewDatabase(";create=true");
        // One stored row, so importing finds data whichever test runs first.
        EngineModelDatabaseHelper seed = new EngineModelDatabaseHelper(EngineFrameTest.model(), DRIVER, url, "seed", "seed");
        seed.initializeActiveConnection();
        seed.rowsAddedToCache();
        serverPort = freePort();
        Thread server = new Thread(() -> new MultipleClientConnections(serverPort));
        server.setDaemon(true);
        server.start();
    }

    @AfterClass
    public static void stopDerby() throws Exception {
        derby.shutdown();
    }

    static ATSVMainFrame main;

    @BeforeClass
    public static void openMainFrame() throws Exception {
        SwingUtilities.invokeAndWait(() ->
            main = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
    }

    @AfterClass
    public static void closeMainFrame() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) if (w instanceof ConfigurationSelection) w.dispose();
            main.dispose();
        });
    }

    static ClientConnection conn;

    /** What the "Connect to existing database" branch runs once the wizard has connected. */
    static EngineFrameForDatabase open(String user) throws Exception {
        ClientConnection client = null;
        for (int i = 0; i < 100 && (client == null || !client.isSuccessfulConnection()); i++) {
            if (i > 0) Thread.sleep(100); // the server thread may not be listening yet
            client = new ClientConnection("127.0.0.1", serverPort, DRIVER, url, user, "session1");
        }
        assertTrue(client.isSuccessfulConnection());
        conn = client;
        EngineFrameForDatabase[] frame = new EngineFrameForDatabase[1];
        SwingUtilities.invokeAndWait(() -> {
            EngineModel model = new EngineModel();
            model.setModel(conn.getModel());
            frame[0] = new EngineFrameForDatabase(conn);
            frame[0].setEngineModel(model);
            frame[0].setVisible(true);
        });
        return frame[0];
    }

    static void close(EngineFrameForDatabase frame) throws Exception {
        SwingUtilities.invokeAndWait(() -> frame.closeEngineFrame());
    }

    /** Clicks the toolbar button whose tooltip is tip, on the Swing thread. */
    static void tool(EngineFrameForDatabase frame, String tip) throws Exception {
        SwingUtilities.invokeAndWait(() -> EngineFrameTest.find(frame.getContentPane(), AbstractButton.class,
                b -> tip.equals(b.getToolTipText())).doClick());
    }

    static void waitFor(BooleanSupplier done) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) Thread.sleep(50);
        SwingUtilities.invokeAndWait(() -> { }); // lets a queued append finish
    }

    static boolean hasRows() {
        return SessionObjects.getDefaultDS() != null && SessionObjects.getDefaultDS().getDesignCount() > 0;
    }

    /** One row of the model's variables, for packets the server echoes back. */
    static final String ROW = "<a Row0=\"0.5\"/><b Row0=\"0.5\"/><y Row0=\"1.0\"/>";

    /** True when the session shows a row whose User is the given one. */
    static boolean shows(String user) {
        DesignSpace ds = SessionObjects.getDefaultDS();
        int column = ds == null ? -1 : ds.getColumnWithTitle("User");
        return column >= 0 && Arrays.asList(ds.getColumn(column).getListValues()).contains(user);
    }

    @Test
    public void rowsStoredWhileDataIsImportedAreAllKept() throws Exception {
        // The session's sampler thread stores rows while its Import Data worker reads chunks.
        EngineModelDatabaseHelper session = new EngineModelDatabaseHelper(EngineFrameTest.model(), DRIVER, url, "racer", "s");
        session.initializeActiveConnection();
        Thread sampler = new Thread(() -> { for (int i = 0; i < 200; i++) session.rowsAddedToCache(); });
        sampler.start();
        while (sampler.isAlive()) assertNotNull(session.getDataChunkAfterID(0));
        assertEquals(200, session.getIds().size());
    }

    @SuppressWarnings("unchecked")
    static <T extends Window> T window(Class<T> type, String button) throws Exception {
        Object[] found = new Object[1];
        waitFor(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isVisible() && EngineFrameTest.button(w, button) != null) found[0] = w;
            return found[0] != null;
        });
        return (T) found[0];
    }

    @Test
    public void basicSamplerRunsOnTheServerAndItsRowsReachTheSession() throws Exception {
        EngineFrameForDatabase frame = open("tester");
        try {
            SwingUtilities.invokeAndWait(() -> EngineFrameTest.button(frame.getContentPane(), "Start").doClick());
            waitFor(() -> hasRows());
            assertTrue(SessionObjects.getDefaultDS().getDesignCount() > 0);
            assertTrue(SessionObjects.getDefaultDS().getColumnWithTitle("User") >= 0);
        } finally {
            close(frame);
        }
    }

    @Test
    public void savedConfigurationIsListedAndOpened() throws Exception {
        EngineFrameForDatabase frame = open("saver");
        try {
            String saved = frame.getModel().getModel();
            tool(frame, "Save Basic and Pareto setting to Database");
            SaveToDatabaseDialog save = window(SaveToDatabaseDialog.class, "OK");
            SwingUtilities.invokeAndWait(() -> {
                EngineFrameTest.button(save.getContentPane(), "Save Current Input Distribution").doClick();
                EngineFrameTest.button(save.getContentPane(), "OK").doClick();
            });
            SwingUtilities.invokeAndWait(() -> frame.getModel().setNoRuns(7));
            assertTrue(!saved.equals(frame.getModel().getModel()));
            tool(frame, "Open Basic and Pareto setting to Database");
            ConfigurationSelection list = window(ConfigurationSelection.class, "saversession1");
            SwingUtilities.invokeAndWait(() -> {
                EngineFrameTest.button(list.getContentPane(), "saversession1").doClick();
                EngineFrameTest.button(list.getContentPane(), "OK").doClick();
            });
            assertEquals(saved, frame.getModel().getModel());
            // One press of Start after opening still runs one sampler.
            assertEquals(1, EngineFrameTest.button(frame.getContentPane(), "Start").getActionListeners().length);
        } finally {
            close(frame);
        }
    }

    @Test
    public void importedDataAnnotationsAndBrushesComeBackFromTheDatabase() throws Exception {
        EngineFrameForDatabase frame = open("annotator");
        try {
            SwingUtilities.invokeAndWait(SessionObjects::clearAllDesignSpacees); // a first import, on an empty session
            tool(frame, "Import Data from Database");
            waitFor(() -> hasRows());
            assertTrue(hasRows());
            // The annotations that follow the data keep the reader going: a later packet still shows.
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"annotator\"/></DataPacket>");
            waitFor(() -> shows("annotator"));
            assertTrue(shows("annotator"));
            assertTrue(SessionObjects.getDefaultDS().getColumnWithTitle("DatabaseIds") >= 0);
            // Add Annotation's OK: the new annotation goes to the server when listeners hear of it.
            SwingUtilities.invokeAndWait(() -> {
                DesignSpace ds = SessionObjects.getDefaultDS();
                AnnotationGroup group = new AnnotationGroup("noted");
                ds.getAnnotationHelper().addAnnotationGroup(group);
                group.addAnnotation("first design", 1);
                ds.notifyListenersofAnnotationChange();
            });
            // The Save dialog's brush is stored too, and read back as a design space of its own.
            tool(frame, "Save Basic and Pareto setting to Database");
            SaveToDatabaseDialog save = window(SaveToDatabaseDialog.class, "OK");
            SwingUtilities.invokeAndWait(() -> {
                EngineFrameTest.button(save.getContentPane(), "Save Brush").doClick();
                EngineFrameTest.button(save.getContentPane(), "OK").doClick();
            });
        } finally {
            close(frame);
        }
        frame = open("reader");
        try {
            tool(frame, "Import Data from Database");
            waitFor(() -> hasRows() && SessionObjects.getDefaultDS().getAnnotationHelper().hasGroupWithTitle("noted"));
            assertTrue(SessionObjects.getDefaultDS().getAnnotationHelper().hasGroupWithTitle("noted"));
            waitFor(() -> SessionObjects.getDesignSpaces().size() > 1);
            assertTrue(SessionObjects.getDesignSpaces().size() > 1); // the saved brush
        } finally {
            close(frame);
        }
    }

    @Test
    public void networkToggleDecidesWhetherOtherClientsDataIsShown() throws Exception {
        EngineFrameForDatabase frame = open("watcher");
        try {
            // Off first: rows other clients' samplers may still send cannot be counted below.
            tool(frame, "Toggle New Data Display from Other Clients");
            // The server echoes lines it does not know, so these come back as its messages.
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"watcher\"/></DataPacket>");
            waitFor(() -> shows("watcher"));
            assertTrue(shows("watcher"));
            int before = SessionObjects.getDefaultDS().getDesignCount();
            conn.sendCommand("<OtherClientbob>" + ROW + "</OtherClientbob>");
            String rows = "<a Row0=\"0.1\" Row1=\"0.2\"/><b Row0=\"0.1\" Row1=\"0.2\"/><y Row0=\"0.2\" Row1=\"0.4\"/>";
            conn.sendCommand("<DataPacket>" + rows + "<User Row0=\"bob\" Row1=\"bob\"/></DataPacket>");
            waitFor(() -> SessionObjects.getDefaultDS().getDesignCount() > before + 1);
            assertEquals(before + 2, SessionObjects.getDefaultDS().getDesignCount());
            tool(frame, "Toggle New Data Display from Other Clients");
            conn.sendCommand("<OtherClientbob>" + ROW + "</OtherClientbob>");
            waitFor(() -> SessionObjects.getDefaultDS().getDesignCount() > before + 2);
            assertTrue(SessionObjects.getDefaultDS().getDesignCount() > before + 2);
        } finally {
            close(frame);
        }
    }

    /**
     * The reader goes on past a message it shows and past one it cannot take: a packet sent after
     * an error message shows while the message is still open, and one sent after an attractor list
     * holding an attractor named "1" shows too.
     */
    @Test
    public void packetsAfterAnErrorMessageOrAFailedMessageStillShow() throws Exception {
        EngineFrameForDatabase frame = open("warned");
        JOptionPane[] message = new JOptionPane[1];
        try {
            // What a sampler's helper sends when the model reports an error.
            conn.sendCommand("<ErrorMessage><Message Row0=\"Excel is not open\"/></ErrorMessage>");
            message[0] = Dialogs.waitFor(JOptionPane.class, p -> "Excel is not open".equals(p.getMessage()));
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"warned\"/></DataPacket>");
            waitFor(() -> shows("warned"));
            assertTrue(shows("warned"));
            // The server's attractor list, as Import Attractors gets it.
            EngineTableModel attractors = new EngineTableModel(new String[] {"Time", "Name", "User", "Session", "Variable", "Value", "Red", "Green", "Blue"});
            attractors.addRow(new Object[] {"2024-01-01 10:00:00", "1", "warned", "session1", "a", 0.2f, 255, 0, 0});
            conn.sendCommand(new TableParser("PointAttractors").getTableasXML(attractors));
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"after\"/></DataPacket>");
            waitFor(() -> shows("after"));
            assertTrue(shows("after"));
        } finally {
            if (message[0] != null) SwingUtilities.invokeAndWait(() -> message[0].setValue(JOptionPane.OK_OPTION));
            close(frame);
        }
    }

    @Test
    public void rowsThatArriveDuringAnAppendAreShownWithoutAnotherPacket() throws Exception {
        EngineFrameForDatabase frame = open("streamer");
        try {
            // The one-row packet is read while the 2000 rows before it are being appended.
            EngineTableModel many = new EngineTableModel(new String[] { "a", "b", "y", "User" });
            for (int i = 0; i < 2000; i++) many.addRow(new Object[] { 0.5f, 0.5f, 1f, "many" });
            conn.sendCommand(new TableParser("DataPacket").getTableasXML(many));
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"last\"/></DataPacket>");
            waitFor(() -> shows("last"));
            assertTrue(shows("last"));
        } finally {
            close(frame);
        }
    }

    @Test
    public void importedAttractorsReachEveryListenerWhenOneRegistersMeanwhile() throws Exception {
        EngineFrameForDatabase frame = open("joiner");
        try {
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"joiner\"/></DataPacket>");
            waitFor(() -> shows("joiner"));
            DesignSpace ds = SessionObjects.getDefaultDS();
            // Listed twice; the first notice registers the frame again, as another client's append does.
            int[] told = new int[1];
            Listener listener = (Listener) Proxy.newProxyInstance(Listener.class.getClassLoader(), new Class<?>[] { Listener.class },
                    (proxy, method, args) -> {
                        if (method.getName().equals("attractorUpdate") && told[0]++ == 0) ds.registerListener(frame);
                        return method.getName().equals("equals") ? proxy == args[0] : method.getName().equals("hashCode") ? 0 : null;
                    });
            ds.registerListener(listener);
            ds.registerListener(listener);
            try {
                tool(frame, "Import Attractors from Database");
                waitFor(() -> told[0] >= 2);
                assertEquals(2, told[0]);
            } finally {
                ds.removeListener(listener);
            }
        } finally {
            close(frame);
        }
    }

    /**
     * Selects the tab, sets 10 runs (fewer than the update interval, so the rows come back at the
     * sampler's end and nothing is left running) and presses Start; returns the rows sent back.
     */
    static int run(EngineFrameForDatabase frame, String tab) throws Exception {
        int before = hasRows() ? SessionObjects.getDefaultDS().getDesignCount() : 0;
        SwingUtilities.invokeAndWait(() -> {
            JTabbedPane pane = EngineFrameTest.find(frame.getContentPane(), JTabbedPane.class, p -> true);
            pane.setSelectedIndex(pane.indexOfTab(tab));
            EngineFrameTest.find((JComponent) pane.getSelectedComponent(), JSpinner.class, p -> true).setValue(10);
            EngineFrameTest.button(frame.getContentPane(), "Start").doClick();
        });
        waitFor(() -> hasRows() && SessionObjects.getDefaultDS().getDesignCount() > before);
        return SessionObjects.getDefaultDS().getDesignCount() - before;
    }

    @Test
    public void attractorSamplerRunsOnTheServerAndAnotherClientImportsItsAttractor() throws Exception {
        EngineFrameForDatabase frame = open("attractor");
        try {
            String rows = "<a Row0=\"0.1\" Row1=\"0.9\"/><b Row0=\"0.1\" Row1=\"0.9\"/><y Row0=\"0.2\" Row1=\"1.8\"/>";
            conn.sendCommand("<DataPacket>" + rows + "<User Row0=\"attractor\" Row1=\"attractor\"/></DataPacket>");
            waitFor(() -> shows("attractor"));
            EngineFrameTest.selectTarget();
            assertTrue(run(frame, "Attractor Sampler") > 0);
        } finally {
            close(frame);
        }
        frame = open("importer");
        try {
            conn.sendCommand("<DataPacket>" + ROW + "<User Row0=\"importer\"/></DataPacket>");
            waitFor(() -> shows("importer"));
            tool(frame, "Import Attractors from Database");
            // The attractor is listed on the Attractor Sampler tab; picking it selects it.
            JRadioButton listed = Dialogs.waitFor(JRadioButton.class, b -> b.getText().startsWith("target"));
            SwingUtilities.invokeAndWait(() -> listed.doClick());
            PointAttractor picked = (PointAttractor) SessionAttractors.getSelectedAttractor();
            assertEquals("attractor", picked.getUser());
            assertEquals(0.7f, picked.getActiveDimension("b").getValue(), 1e-6);
        } finally {
            close(frame);
        }
    }

    @Test
    public void paretoSamplerRunsOnTheServer() throws Exception {
        EngineFrameForDatabase frame = open("pareto");
        try {
            // Rows of other clients' samplers stay out, so only this run's rows are counted.
            tool(frame, "Toggle New Data Display from Other Clients");
            assertTrue(run(frame, "Pareto Sampler") > 0);
        } finally {
            close(frame);
        }
    }
}
