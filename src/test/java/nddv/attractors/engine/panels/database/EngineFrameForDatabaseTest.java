package nddv.attractors.engine.panels.database;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import engine.model.EngineModel;
import engine.multipleclients.socketconnection.EngineModelDatabaseHelper;
import engine.multipleclients.socketconnection.MultipleClientConnections;
import nddv.attractors.engine.panels.EngineFrameTest;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.ATSVMainFrameTemplate;

/**
 * File > Link to Exploration Engine > "Connect to existing database" against the multi-client
 * server and a Derby network server, both on 127.0.0.1: the window the connection opens runs the
 * Basic sampler on the server and the rows come back into the session's data.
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
        serverPort = freePort();
        Thread server = new Thread(() -> new MultipleClientConnections(serverPort));
        server.setDaemon(true);
        server.start();
    }

    @AfterClass
    public static void stopDerby() throws Exception {
        derby.shutdown();
    }

    @Test
    public void basicSamplerRunsOnTheServerAndItsRowsReachTheSession() throws Exception {
        ATSVMainFrame[] main = new ATSVMainFrame[1];
        EngineFrameForDatabase[] frame = new EngineFrameForDatabase[1];
        SwingUtilities.invokeAndWait(() ->
            main[0] = new ATSVMainFrameTemplate(JFrame.DISPOSE_ON_CLOSE).getMainFrame());
        ClientConnection client = null;
        for (int i = 0; i < 100 && (client == null || !client.isSuccessfulConnection()); i++) {
            if (i > 0) Thread.sleep(100); // the server thread may not be listening yet
            client = new ClientConnection("127.0.0.1", serverPort, DRIVER, url, "tester", "session1");
        }
        assertTrue(client.isSuccessfulConnection());
        final ClientConnection conn = client;
        try {
            // What the "Connect to existing database" branch runs once the wizard has connected.
            SwingUtilities.invokeAndWait(() -> {
                EngineModel model = new EngineModel();
                model.setModel(conn.getModel());
                frame[0] = new EngineFrameForDatabase(conn);
                frame[0].setEngineModel(model);
                frame[0].setVisible(true);
                AbstractButton start = EngineFrameTest.button(frame[0].getContentPane(), "Start");
                start.doClick();
            });
            long deadline = System.currentTimeMillis() + 30000;
            while ((SessionObjects.getDefaultDS() == null || SessionObjects.getDefaultDS().getDesignCount() == 0)
                    && System.currentTimeMillis() < deadline) Thread.sleep(50);
            assertTrue(SessionObjects.getDefaultDS().getDesignCount() > 0);
            assertTrue(SessionObjects.getDefaultDS().getColumnWithTitle("User") >= 0);
        } finally {
            SwingUtilities.invokeAndWait(() -> {
                if (frame[0] != null) frame[0].closeEngineFrame();
                main[0].dispose();
            });
        }
    }
}
