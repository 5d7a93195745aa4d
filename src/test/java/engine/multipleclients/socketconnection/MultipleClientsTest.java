/*
 * Exercises the multi-client sampling server and its Derby storage on the shared two-input Excel
 * model. serverRoundTrip starts a Derby network server and a MultipleClientConnections thread on
 * free local ports, creates the database, then drives one ClientConnection through sampler runs,
 * stops, a configuration save and query, a data query and a mid-run disconnect, reading tagged
 * reply lines from a single reader, and finally checks the stored rows over JDBC.
 * dataChunkWithUncapturedInput uses embedded Derby instead and pages rows back with
 * getDataChunkAfterID. Both tests point derby.system.home at a fresh temporary directory.
 */
package engine.multipleclients.socketconnection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.swing.table.DefaultTableModel;

import org.apache.derby.drda.NetworkServerControl;
import org.junit.Test;

import engine.frontend.panels.tables.TableParser;
import engine.model.EngineModel;
import engine.sample.BasicSampler;
import engine.sample.SamplersTest;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;
import nddv.attractors.engine.panels.database.ClientConnection;

/**
 * Create Database on a Derby network server, then a client (as DatabaseWizard's connection makes
 * it) runs samplers on the multi-client server: rows are stored in Derby and streamed back.
 */
public class MultipleClientsTest {

	static final String DRIVER = "org.apache.derby.jdbc.ClientDriver";

	/**
	 * Binding port 0 lets the operating system pick a free port; the socket is closed and only its
	 * number is returned.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	/** Reads replies until one starts with the given tag. */
	static String readUntil(BufferedReader in, String tag) throws Exception {
		String line;
		// Discards every line until one begins with "<" plus the tag; if the stream ends first,
		// readLine returns null and startsWith throws.
		while (!(line = in.readLine()).startsWith("<" + tag))
			;
		return line;
	}

	@Test
	public void serverRoundTrip() throws Exception {
		SamplersTest.workbook();
		System.setProperty("derby.system.home", Files.createTempDirectory("derby").toString());
		int derbyPort = freePort(), port = freePort();
		NetworkServerControl derby = new NetworkServerControl(InetAddress.getByName("127.0.0.1"), derbyPort);
		derby.start(new PrintWriter(System.out));
		// Up to 100 pings, 100 ms apart: ping throws until the server accepts connections.
		for (int i = 0; i < 100; i++)
			try {
				derby.ping();
				break;
			} catch (Exception e) {
				Thread.sleep(100);
			}
		String url = "jdbc:derby://127.0.0.1:" + derbyPort + "/testNew";
		try {
			EngineModel model = SamplersTest.model();
			new EngineModelDatabaseHelper(model, DRIVER, url, "admin", "createDatabase").createNewDatabase(";create=true");

			// A daemon thread does not keep the JVM running after the test ends.
			Thread server = new Thread(() -> new MultipleClientConnections(port));
			server.setDaemon(true);
			server.start();
			// Waits until the port accepts a connection, again for up to about ten seconds.
			for (int i = 0; i < 100; i++)
				try (Socket probe = new Socket("127.0.0.1", port)) {
					break;
				} catch (Exception e) {
					Thread.sleep(100);
				}
			ClientConnection client = new ClientConnection("127.0.0.1", port, DRIVER, url, "user1", "session1");
			assertTrue(client.isSuccessfulConnection());
			assertTrue(client.getModel().startsWith("<ExplorationEngineModel>"));
			BufferedReader in = client.getInputReader();

			// Five runs; after the first BASICSAMPLER reply the remaining lines up to ENDSAMPLER
			// are drained, so later reads start after run1.
			model.setNoRuns(5);
			client.sendCommand("BasicSampler", "run1", model.getModel());
			String data = readUntil(in, DatabaseTags.BASICSAMPLER);
			assertTrue(data, data.contains("<y1 Row0="));
			readUntil(in, DatabaseTags.ENDSAMPLER);

			// A million runs keeps run2 going when StopSampler arrives, so the end notice comes
			// from the stop and must name run2.
			model.setNoRuns(1000000);
			client.sendCommand("BasicSampler", "run2", model.getModel());
			client.sendCommand("StopSampler", "run2");
			assertTrue(readUntil(in, DatabaseTags.ENDSAMPLER).contains("run2"));

			// A Pareto run stopped after its first batch: the end notice comes once, from the worker
			// after its last row, so every batch holds one database id per row.
			model.getVariableWithTitle("y1").setDirectionofPreference(1);
			model.getVariableWithTitle("y2").setDirectionofPreference(-1);
			client.sendCommand("ParetoSampler", "run3", model.getModel());
			String line = readUntil(in, DatabaseTags.PARETOSAMPLER);
			client.sendCommand("StopSampler", "run3");
			// Every line from the first PARETOSAMPLER reply up to ENDSAMPLER is parsed as a batch,
			// and the last column of each row must be non-null.
			for (; !line.startsWith("<" + DatabaseTags.ENDSAMPLER); line = in.readLine()) {
				DefaultTableModel batch = new TableParser(DatabaseTags.PARETOSAMPLER).getTableFromXML(line);
				for (int row = 0; row < batch.getRowCount(); row++)
					assertNotNull(line, batch.getValueAt(row, batch.getColumnCount() - 1));
			}

			client.sendCommand("ConfigurationSave", "user1", "tag1", "cfgtext");
			client.sendCommand("ConfigurationQuery");
			// No second ENDSAMPLER may come before the configuration reply, which checks that run3
			// ended once.
			while (!(line = in.readLine()).startsWith("<" + DatabaseTags.CONFIGURATIONQUERY))
				assertFalse(line, line.startsWith("<" + DatabaseTags.ENDSAMPLER));
			assertTrue(line.contains("cfgtext"));

			client.sendCommand("DataQuery");
			assertTrue(readUntil(in, DatabaseTags.DATAPACKET).contains("<y1 Row0="));
			readUntil(in, DatabaseTags.BRUSH);

			// A client that closes its connection mid-run stops its sampler on the server.
			CountDownLatch ended = new CountDownLatch(1);
			// Picks the server-side IndividualClient thread from all live threads; get() throws if
			// there is none.
			IndividualClient session = (IndividualClient) Thread.getAllStackTraces().keySet().stream()
					.filter(t -> t instanceof IndividualClient).findFirst().get();
			// The latch is released only by this override's samplingRoutineEnded; the test waits
			// up to 20 seconds after closing the connection.
			new EngineModelDatabaseHelper(session.getDbHelp().getModel(), DRIVER, url, "u", "t") {
				public void samplingRoutineEnded() {
					ended.countDown();
				}
			};
			client.sendCommand("BasicSampler", "run4", model.getModel());
			client.closeConnection();
			assertTrue(ended.await(20, TimeUnit.SECONDS));

			// The column names are quoted because Derby folds unquoted identifiers to upper case.
			try (Connection c = DriverManager.getConnection(url);
					ResultSet r = c.createStatement().executeQuery("SELECT \"x1\", \"x2\", \"y1\" FROM DATA")) {
				int rows = 0;
				for (; r.next(); rows++)
					assertEquals(r.getFloat(1) + r.getFloat(2), r.getFloat(3), 1e-3);
				// Every stored row must satisfy y1 = x1 + x2, and at least one row must exist.
				assertTrue("rows " + rows, rows >= 1);
			}
		} finally {
			// Runs in finally, so Derby stops even when an assertion fails.
			derby.shutdown();
		}
	}

	/** A model with an input left uncaptured pages its stored rows back, one value a column. */
	@Test
	public void dataChunkWithUncapturedInput() throws Exception {
		SamplersTest.workbook();
		System.setProperty("derby.system.home", Files.createTempDirectory("derby").toString());
		// The embedded database "chunks" is created under the temporary derby.system.home.
		String driver = "org.apache.derby.jdbc.EmbeddedDriver", url = "jdbc:derby:chunks";
		EngineModel model = SamplersTest.model();
		ContinuousVariable x3 = new ContinuousVariable("x3", AbstractEngineVariable.INPUT);
		x3.setCaptured(false);
		model.addVariable(x3);
		// The first helper only creates the database; the second opens the active connection that
		// stores rows during the run.
		new EngineModelDatabaseHelper(model, driver, url, "admin", "createDatabase").createNewDatabase(";create=true");
		EngineModelDatabaseHelper db = new EngineModelDatabaseHelper(model, driver, url, "u", "t");
		db.initializeActiveConnection();
		SamplersTest.run(new BasicSampler(model, 3));

		// Asks for the rows after ID 0; element 2 of the result holds the DATAPACKET XML, expected
		// to contain 3 rows.
		Object[] chunk = db.getDataChunkAfterID(0);
		assertNotNull(chunk);
		DefaultTableModel rows = new TableParser(DatabaseTags.DATAPACKET).getTableFromXML((String) chunk[2]);
		assertEquals(3, rows.getRowCount());
		for (int r = 0; r < 3; r++)
			assertEquals(num(rows, r, "x1") + num(rows, r, "x2"), num(rows, r, "y1"), 1e-3);
	}

	/**
	 * Looks the column up by title and parses the cell's text as a float.
	 */
	static float num(DefaultTableModel rows, int r, String title) {
		return Float.parseFloat(rows.getValueAt(r, rows.findColumn(title)).toString());
	}
}
