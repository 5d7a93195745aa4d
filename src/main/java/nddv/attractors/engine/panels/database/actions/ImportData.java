/*
 * A Swing action that requests data from the database server by sending the argument-less
 * DataQuery command through the stored ClientConnection. The constructor keeps the frame and the
 * connection and sets the tooltip and icon that toolbar buttons built from this action display.
 * What the server sends back is not processed here.
 */
package nddv.attractors.engine.panels.database.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.panels.database.ClientConnection;
import nddv.attractors.engine.panels.database.EngineFrameForDatabase;

/**
 * Import the data from the database
 * 
 */
public class ImportData extends AbstractAction {

    /**
     * The main engine frame
     */
    private EngineFrameForDatabase engineFrame;

    /**
     * The connection to the database
     */
    private ClientConnection conn;

    /**
     * Constructor
     * 
     * @param engDB
     *                the main engine frame
     * @param conn
     *                the connection to the database
     */
    public ImportData(EngineFrameForDatabase engDB, ClientConnection conn) {
	this.engineFrame = engDB;
	this.conn = conn;
	putValue(SHORT_DESCRIPTION, "Import Data from Database");
	// The leading slash resolves the icon from the classpath root, so the image must sit at the
	// top of the resources rather than beside this class.
	ImageIcon icon = new ImageIcon(this.getClass().getResource(
		"/images/Import24.gif"));
	putValue(SMALL_ICON, icon);
    }

    /**
     * Each click sends a single request and returns immediately, without waiting for a reply.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// send a command asking for the information
	conn.sendCommand("DataQuery");
    }
}
