/*
 * Pareto sampler whose runs are sent to the remote server over a ClientConnection. runMethod
 * builds a run id, marks the panel busy and sends the model string, stopMethod sends a stop for
 * that id, and activateStartButton clears the busy state.
 */
package nddv.attractors.engine.panels.database;

import engine.model.EngineModel;

import nddv.attractors.engine.panels.OptionsPanel;
import nddv.attractors.engine.panels.ParetoSamplerPanel;

public class DatabaseParetoSampler extends ParetoSamplerPanel {

	private ClientConnection conn = null;

	private EngineFrameForDatabase engDB = null;

	public String id = "";

	public DatabaseParetoSampler(EngineFrameForDatabase engDB,
			ClientConnection conn, EngineModel model, OptionsPanel optPanel) {
		super(model, optPanel);
		this.conn = conn;
		this.engDB = engDB;
	}

	public void runMethod() {
		try{
			// User name plus current milliseconds, reused by stopMethod so a stop reaches this
			// run.
			id = this.conn.getUser() + System.currentTimeMillis();
			model.setNoRuns(this.noRuns);
			progress.setIndeterminate(true);
			startButton.setEnabled(false);
			// The run count is set on the model first, so the model string sent carries it.
			this.conn.sendCommand("ParetoSampler", id, model.getModel());
		}
		catch( Exception e){
			e.printStackTrace();
		}
	}

	public void stopMethod() {
		this.conn.sendCommand("StopSampler", id);
	}

	public void activateStartButton() {
		startButton.setEnabled(true);
		progress.setIndeterminate(false);
	}

}
