/*
 * Streams the whole stored session to a client: sampled data in chunks, followed by
 * configurations, point attractors, annotations and brushes, each printed as its own line.
 */
package engine.multipleclients.socketconnection;

import engine.sample.SwingWorker;

import java.io.PrintWriter;

/**
 * Runs on a separate thread, gets all data (if available) from the database and
 * returns it to the client (in batches)
 */
public class DataQuery {

    public DataQuery(final PrintWriter out, final EngineModelDatabaseHelper dbHelp) {

        final SwingWorker worker = new SwingWorker() {

            public Object construct() {

                // Each result holds the last id sent, a flag for whether more rows follow, and the
                // chunk's XML; starting after id 0 fetches the first chunk.
                Object[] results = dbHelp.getDataChunkAfterID(0);

                int lastID = (Integer) results[0];
                boolean contSampling = (Boolean) results[1];

                out.println((String) results[2]);

                // The first chunk is always sent, even when the flag is already false.
                while (contSampling) {

                    results = dbHelp.getDataChunkAfterID(lastID);

                    lastID = (Integer) results[0];
                    contSampling = (Boolean) results[1];
                    out.println((String) results[2]);

                }

                String res = dbHelp.getAllUserEngineConfigurations();
                out.println(res);

                String attract = dbHelp.getAllPointAttractors();
                out.println(attract);

                String resAnnotations = dbHelp.getAllAnnotations();
                out.println(resAnnotations);

                String resBrushes = dbHelp.getAllBrushes();
                out.println(resBrushes);

                return new Integer[0];

            }
        };

        worker.start();

    }
}
