/*
 * Receives server messages in the background and routes each one, by its XML root title, to the
 * plot, attractors, annotations, dialogs or the engine frame. The constructor starts a SwingWorker
 * that reads lines from the connection until the stream ends. Each line is parsed by TableParser
 * into a DefaultTableModel. New design rows are handed to the frontend on the Swing event thread,
 * one append after another in the order they arrive.
 */
package nddv.attractors.engine.panels.database;

import engine.frontend.panels.tables.TableParser;
import engine.sample.SwingWorker;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;

public class DatabaseThread {
	
	
	/**
	 * getting string back from the server.
	 * @param engDB
	 * @param conn
	 */
	public DatabaseThread(final EngineFrameForDatabase engDB, final ClientConnection conn){
		
		// The worker reads for as long as the connection stays open. An exception while handling
		// one message is printed and reading goes on with the next; a failure reading the
		// connection ends the loop.
		SwingWorker worker = new SwingWorker() {
			@Override
			public Object construct() {
				String inputLine;
				try {
					while ((inputLine = conn.getInputReader().readLine()) != null) {
					try {
						System.out.println("Server message: " + inputLine);
						TableParser tableParser = new TableParser();
						// The root title of the message XML picks the branch below. A title
						// matching no branch is printed and otherwise ignored.
						String status = tableParser.getRootTitle(inputLine);
						if (status.equals("BasicSampler") || status.equals("AttractorSampler")||status.equals("ParetoSampler")) {
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							// Sampler results from this client are tagged with the connection's
							// user name in an extra "User" column before they reach the plot.
							model = addUserColumn(model, conn.getUser());
							if(model.getRowCount()>0)
								addNewDesignsToATSV(engDB,model);

						} else if (status.equals("DataPacket")) {
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							if(model.getRowCount()>0)
								addNewDesignsToATSV(engDB,model);
							
						}else if (status.startsWith("OtherClient")&&otherSessionData) {
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							// The user label is whatever follows the prefix: a title of
							// "OtherClientX" yields "X".
							String title = status.replaceAll("OtherClient", "");
							model = addUserColumn(model, title);
							if(model.getRowCount()>0)
								addNewDesignsToATSV(engDB,model);
						} else if(status.equals("PointAttractors")){
							// Each row carries one dimension of one point attractor. Column 0 is
							// the timestamp, 1 the id, 2 the user, 3 the session, 4 the dimension
							// name, 5 its Float value and 6 to 8 the red, green and blue values.
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							ArrayList<PointAttractor> ptAttractors = new ArrayList<PointAttractor>();
							for (int i=0;i<model.getRowCount();i++){
								PointAttractor ptAttr = new PointAttractor();
								String timestamp = (String)model.getValueAt(i, 0);
								String user = (String)model.getValueAt(i, 2);
								String session = (String)model.getValueAt(i, 3);
								ptAttr.setTimeStamp(timestamp);
								ptAttr.setUser(user);
								ptAttr.setSession(session);
								ptAttr.setId((String)model.getValueAt(i, 1));
								// The colour parts arrive as decimal text and are truncated to
								// int, so "255.0" becomes 255.
								int red = (int) Float.parseFloat(model.getValueAt(i, 6).toString());
								int green = (int) Float.parseFloat(model.getValueAt(i, 7).toString());
								int blue = (int) Float.parseFloat(model.getValueAt(i, 8).toString());
								ptAttr.setColor(new Color (red,green,blue));
								// indexOf uses PointAttractor.equals, so rows it treats as the
								// same attractor are merged into one object, each row adding one
								// dimension.
								int index = ptAttractors.indexOf(ptAttr);
								if (index==-1){
									ptAttractors.add(ptAttr);
									index = ptAttractors.indexOf(ptAttr);
								}
								ptAttractors.get(index).addDimension((String)model.getValueAt(i, 4), (Float)model.getValueAt(i, 5));
							}
							for (int i=0;i<ptAttractors.size();i++) {
								SessionAttractors.addAttractor(ptAttractors.get(i));
							}
							// Listeners are told of the new attractors only when a default design
							// space exists.
							DesignSpace ds = SessionObjects.getDefaultDS();
							if (ds!=null)
								ds.notifyListenersofAttractorUpdate();
						}else if(status.equals("UsersAndSessions")){
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							Set<String> usersAndSessions = new HashSet<String>();
							for (int i=0;i<model.getRowCount();i++){
								usersAndSessions.add((String)model.getValueAt(i, 0)+","+(String)model.getValueAt(i, 1));
							}
						}else if (status.equals("ConfigurationQuery")){
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							if (model.getRowCount()>0){
								new ConfigurationSelection(engDB,model);
							}
						}else if (status.equals("EndSampler")){
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							if (model.getRowCount()>0){
								// Cell (0,0) holds the id of the sampler that finished, matched
								// against each sampler's id by activateStartButton.
								String id = (String) model.getValueAt(0, 0);
								engDB.activateStartButton(id);
							}
						}else if (status.equals("Annotations")){
							final DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							// Run after the appends queued before, which create the default design space.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (SessionObjects.getDefaultDS()==null)
										return;
									for (int i=0;i<model.getRowCount();i++){
										// Column 2 holds the annotation text. Nothing is added when no
										// default design space exists, and a single change notification
										// follows all rows.
										SessionObjects.getDefaultDS().getAnnotationHelper().addAnnotationElementAsString((String)model.getValueAt(i, 2),SessionObjects.getDefaultDS());
									}
									SessionObjects.getDefaultDS().notifyListenersofAnnotationChange();
								}
							});
						}else if (status.equals("Brush")){
							final DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							// Brushes build on the default design space: after the appends queued before.
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									if (SessionObjects.getDefaultDS()==null)
										return;
									for (int i=0;i<model.getRowCount();i++){
										String designXml = (String)model.getValueAt(i, 2);
										int indexSt = designXml.indexOf("<id>");
										int indexEnd = designXml.indexOf("</id>");
										// The identifier is the text between the first "<id>" and "</id>",
										// a comma, then columns 0 and 1 joined with no separator. For
										// example, "<id>7</id>" with "u" and "s" gives "7,us".
										String id = designXml.substring(indexSt+4,indexEnd)+","+(String)model.getValueAt(i, 0)+(String)model.getValueAt(i, 1);
										// Each brushed design becomes a new design space built on the
										// default design space's model and added to the session.
										DesignSpace designSpace = new DesignSpace(SessionObjects.getDefaultDS().getModel(),id);
										designSpace.fromString(designXml);
										designSpace.setIdentifier(id);
										designSpace.updateATSV();
										SessionObjects.addDesignSpace(designSpace);
									}
								}
							});
						}else if (status.equals("ErrorMessage")){
							DefaultTableModel model = tableParser.getTableFromXML(inputLine);
							// The message text is read from cell (0,0) and shown on the event thread.
							final String message = (String)model.getValueAt(0, 0);
							SwingUtilities.invokeLater(new Runnable() {
								public void run() {
									JOptionPane.showMessageDialog(null, message);
								}
							});
							
						}

					} catch (Exception e) {
						e.printStackTrace();
					}
					}// end of while

				} catch (Exception e) {
					e.printStackTrace();
				}

				return new Integer[1];
			}// end of Construct
		};
		worker.start();	
	}
	
	/**
	 * Appends a "User" column with the same value in every row and returns the same, now modified,
	 * model. A model with no rows still gains the empty column.
	 */
	private DefaultTableModel addUserColumn(DefaultTableModel model,String title){
		String [] userData = new String[model.getRowCount()];
		for (int i=0;i<model.getRowCount();i++){
			userData[i]=title;
		}
		model.addColumn("User", userData);
		return model;
	}

	/**
	 * Schedules the append on the event thread; appends run there one after another, in the
	 * order the tables arrive.
	 */
	private void addNewDesignsToATSV(EngineFrameForDatabase engDB, final DefaultTableModel model){
		Runnable doWorkRunnable = new Runnable() {
	        public void run() { 
	        	SessionObjects.getATSVFrontend().appendTableToData(model);
	    		engDB.registerDesignSpace(SessionObjects.getDefaultDS());
	        }
	    };
		SwingUtilities.invokeLater(doWorkRunnable);
	}
	
	/** True if other session data are display on the plot. 
	 * It is set to false when the toggle button for data from other clients is deselected.
	 */
	private boolean otherSessionData = true;

	public boolean isOtherSessionData() {
		return otherSessionData;
	}

	public void setOtherSessionData(boolean otherSessionData) {
		this.otherSessionData = otherSessionData;
	}

}
