/*
 * A Swing action that asks the database server for saved configurations by sending the
 * argument-less ConfigurationQuery command over the ClientConnection. The constructor stores the
 * frame and the connection and sets the tooltip and icon shown on components built from this
 * action. Loading or displaying the returned configuration happens outside this class.
 */
package nddv.attractors.engine.panels.database.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.panels.database.ClientConnection;
import nddv.attractors.engine.panels.database.EngineFrameForDatabase;

/**
 * Open a configuration saved in the data base
 * 
 */
public class OpenConfiguration extends AbstractAction {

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
    public OpenConfiguration(EngineFrameForDatabase engDB, ClientConnection conn) {
	this.engineFrame = engDB;
	this.conn = conn;
	putValue(SHORT_DESCRIPTION, "Open Basic and Pareto setting to Database");
	// The image path starts with a slash, so it is resolved from the classpath root and not
	// relative to this package.
	ImageIcon icon = new ImageIcon(this.getClass().getResource(
		"/images/Open24.gif"));
	putValue(SMALL_ICON, icon);
    }

    /**
     * The request is fire-and-forget; the method returns as soon as the command has been handed to
     * the connection.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// send a command asking for the information
	conn.sendCommand("ConfigurationQuery");
    }

}
