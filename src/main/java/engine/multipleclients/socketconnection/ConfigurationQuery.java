/*
 * Fetches all saved user engine configurations through the database helper inside a SwingWorker
 * and writes them to the client as one printed line; the worker's return value is never used.
 */
package engine.multipleclients.socketconnection;

import engine.sample.SwingWorker;

import java.io.PrintWriter;

/**
 *
 * Runs on a separate thread so doesn't affect current operations.
 * Queries the database for user configurations and sends these back to the client.
 */
public class ConfigurationQuery {

    public ConfigurationQuery(final PrintWriter out, final EngineModelDatabaseHelper dbHelp) {

        final SwingWorker worker = new SwingWorker() {

            public Object construct() {

                String res = dbHelp.getAllUserEngineConfigurations();
                out.println(res);

                return new Integer[0];

            }
        };

        worker.start();

    }
}
