/*
 * Switches the uncertainty range display through the panel, rebuilds the ranges, redraws the
 * canvas and logs the new setting. The logged setting is read back from the model.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle the uncertainty ranges display
 * 
 */
@SuppressWarnings("serial")
public class ToggleUncertaintyRanges extends AbstractAction {
	/**
	 * Panel whose ranges, model and canvas this action drives; must be non-null when the action
	 * fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleUncertaintyRanges.
	 * 
	 * @param glyphPlot
	 */
	public ToggleUncertaintyRanges(AbstractGlyphPlotPanel glyphPlot) {
		this.glyphPlot = glyphPlot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Uncertainty Ranges");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertaintyRanges.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The panel performs the toggle, so the new state is read from the model afterwards.
		// refreshUncertaintyRanges must follow the toggle and precede Render so the frame shows
		// ranges matching the new setting.
		glyphPlot.toggleUncertaintyRanges();
		glyphPlot.refreshUncertaintyRanges();
		glyphPlot.getModel().getCanvas().Render();
		// An example entry after turning the ranges on is "Glyph Plot Uncertainty Ranges,true".
		VisualizationLogger
				.writeToLog("Glyph Plot Uncertainty Ranges," + glyphPlot.getModel().isUncertaintyRanges());
	}

}
