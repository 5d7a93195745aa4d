/*
 * Attractor sampler whose runs execute on a remote server rather than locally. runMethod builds a
 * run id, serialises the selected point attractor to XML and sends it with the model string over
 * the ClientConnection. stopMethod sends a stop for that same id, and activateStartButton restores
 * the controls once a run is over.
 */
package nddv.attractors.engine.panels.database;

import javax.swing.JOptionPane;
import engine.model.EngineModel;

import nddv.attractors.engine.panels.AttractorSamplerPanel;
import nddv.attractors.engine.panels.OptionsPanel;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.data.session.SessionObjects;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class DatabaseAttractorSampler extends AttractorSamplerPanel {

	private ClientConnection conn = null;

	private EngineFrameForDatabase engDB = null;

	public String id = "";

	public DatabaseAttractorSampler(EngineFrameForDatabase engDB,
			ClientConnection conn, EngineModel model, OptionsPanel optPanel) {
		super(model, optPanel);
		this.conn = conn;
		this.engDB = engDB;
		// The loop checkbox is disabled, so samplingEnded's rerun branch applies only if it is
		// re-enabled.
		this.loopSelection.setEnabled(false);
	}

	public void runMethod() {
		// The id is the user name followed by the current time in milliseconds; stopMethod reuses
		// it, so a stop targets the latest run.
		id = this.conn.getUser() + System.currentTimeMillis();
		model.setNoRuns(this.noRuns);
		startButton.setEnabled(false);
		progress.setIndeterminate(true);

		PointAttractor selAttractor = (PointAttractor) SessionAttractors
				.getSelectedAttractor();
		if (selAttractor == null) {
			// Same message as AttractorSamplerPanel; Start is given back.
			JOptionPane.showMessageDialog(this, "No attractor selected.");
			startButton.setEnabled(true);
			progress.setIndeterminate(false);
			return;
		}
		// The attractor's range is fitted to the current design space before its configuration is
		// written.
		selAttractor.setRangeToDesignSpace(SessionObjects.getDefaultDS());
        Element root = DocumentHelper.createElement("PointAttractor");
        selAttractor.addCongiurationToElement(root);
		try {
			this.conn.sendCommand("AttractorSampler", id, model.getModel(),
					root.asXML());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Called once all of the processing is complete
	@Override
	public void samplingEnded() {
		startButton.setEnabled(true);
		progress.setIndeterminate(false);
		if (!thread.isInterrupted() && loopSelection.isSelected())
			runMethod();
	}

	public void stopMethod() {
		// Sends the id of the latest run.
		this.conn.sendCommand("StopSampler", id);
	}

	public void activateStartButton() {
		startButton.setEnabled(true);
		progress.setIndeterminate(false);
	}

}
