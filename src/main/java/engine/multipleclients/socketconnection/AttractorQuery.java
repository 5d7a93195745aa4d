/*
 * Fetches every stored point attractor through the database helper inside a SwingWorker and prints
 * the resulting text to the client's writer as one line.
 */
package engine.multipleclients.socketconnection;

import engine.sample.SwingWorker;

import java.io.PrintWriter;

public class AttractorQuery {

    public AttractorQuery(final PrintWriter out, final EngineModelDatabaseHelper dbHelp)
    {
        
        final SwingWorker worker = new SwingWorker()
        {
            public Object construct() {
                
                String res = dbHelp.getAllPointAttractors();
                out.println(res);
                
                // The returned array is never read here; the reply is the printed line.
                return new Integer[0];
                
            }
        };
        
        worker.start();
        
    }
    
}
