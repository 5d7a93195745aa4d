/*
 * Basic sampler that sends its runs to the remote server through a ClientConnection instead of
 * sampling locally. runMethod marks the panel busy and sends the command, stopMethod cancels by
 * run id, and activateStartButton clears the busy state.
 */
package nddv.attractors.engine.panels.database;

import engine.model.EngineModel;

import nddv.attractors.engine.panels.BasicSamplerPanel;
import nddv.attractors.engine.panels.OptionsPanel;

public class DatabaseBasicSampler extends BasicSamplerPanel {

	private ClientConnection conn = null;

	private EngineFrameForDatabase engDB = null;

	public String id = "";

	public DatabaseBasicSampler(EngineFrameForDatabase engDB,
			ClientConnection conn, EngineModel model, OptionsPanel optPanel) {
		super(model, optPanel);
		this.conn = conn;
		this.engDB = engDB;

	}

	public void runMethod() {
		try {
			// User name plus current milliseconds; stopMethod reuses it to stop this run.
			id = this.conn.getUser() + System.currentTimeMillis();
			model.setNoRuns(this.noRuns);
			startButton.setEnabled(false);
			progress.setIndeterminate(true);
			// The server reads the run count from the model string, so setNoRuns is called before
			// getModel.
			this.conn.sendCommand("BasicSampler", id, model.getModel());
		} catch (Exception e) {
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
