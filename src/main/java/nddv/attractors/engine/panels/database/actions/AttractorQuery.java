/*
 * A Swing action that asks the database server for point attractors by sending the argument-less
 * PointAttractors command through the ClientConnection. The constructor stores the frame and the
 * connection and sets the tooltip and toolbar icon that buttons built from this action display.
 * Any reply from the server is not handled in this class.
 */
package nddv.attractors.engine.panels.database.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.panels.database.ClientConnection;
import nddv.attractors.engine.panels.database.EngineFrameForDatabase;

/**
 * Import the attractors from the database
 * 
 */
public class AttractorQuery extends AbstractAction {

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
    public AttractorQuery(EngineFrameForDatabase engDB, ClientConnection conn) {
	this.engineFrame = engDB;
	this.conn = conn;
	putValue(SHORT_DESCRIPTION, "Import Attractors from Database");
	// The leading slash makes the image path resolve from the classpath root rather than from this
	// class's package.
	ImageIcon icon = new ImageIcon(this.getClass().getResource(
		"/images/toolbar/atsv/attractor.gif"));
	putValue(SMALL_ICON, icon);
    }

    /**
     * Each activation sends one request and returns at once; nothing here waits for or reads an
     * answer.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// send a command asking for the information
	conn.sendCommand("PointAttractors");
    }
}
