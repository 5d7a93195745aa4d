/*
 * A Swing action that opens SaveToDatabaseDialog for the stored frame and connection. Unlike the
 * query actions, it sends nothing itself; the dialog builds and sends the ConfigurationSave and
 * Brush commands when its OK button is pressed. The constructor only sets the tooltip and the
 * toolbar icon.
 */
package nddv.attractors.engine.panels.database.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.panels.database.ClientConnection;
import nddv.attractors.engine.panels.database.EngineFrameForDatabase;
import nddv.attractors.engine.panels.database.SaveToDatabaseDialog;

/**
 * Saves a configuration to the data base
 * 
 */
public class SaveConfiguration extends AbstractAction {
    /**
     * The main engine frame
     */
    private EngineFrameForDatabase engineFrame;

    /**
     * The connection to the database
     */
    private ClientConnection conn;

    /***
     * Constructor
     * 
     * @param engDB
     *                the main engine frame
     * @param conn
     *                the connection to the database
     */
    public SaveConfiguration(EngineFrameForDatabase engDB, ClientConnection conn) {
	this.engineFrame = engDB;
	this.conn = conn;
	putValue(SHORT_DESCRIPTION, "Save Basic and Pareto setting to Database");
	// The leading slash resolves the icon from the classpath root rather than from this class's
	// package.
	ImageIcon icon = new ImageIcon(this.getClass().getResource(
		"/images/toolbar/atsv/Save24.gif"));
	putValue(SMALL_ICON, icon);
    }

    /**
     * Each activation constructs a fresh dialog, which shows itself from its own constructor, so
     * the reference does not need to be kept; repeated clicks open separate dialogs.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	// load the dialog for saving to the database
	new SaveToDatabaseDialog(engineFrame, conn);
    }

}
