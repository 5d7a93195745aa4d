/*
 * Its constructor starts a SwingWorker whose construct method prints the database helper's
 * users-and-sessions text to the given client writer.
 */
package engine.multipleclients.socketconnection;

import engine.sample.SwingWorker;

import java.io.PrintWriter;

public class SessionAndUserQuery {
	public SessionAndUserQuery(final PrintWriter out,final EngineModelDatabaseHelper dbHelp)
	{
		
		SwingWorker worker = new SwingWorker() {

			public Object construct() {
				out.println(dbHelp.getUsersandSessions());
				return new Integer[]{};
			}

		};

		worker.start();
	}
}
