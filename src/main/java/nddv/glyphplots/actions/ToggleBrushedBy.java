/*
 * Switches the model's brushed-by coloring, which the tooltip ties to adding information to
 * infeasible regions. It then rebuilds glyphs and billboard labels, redraws the canvas and logs
 * the new setting. The log entry is written after Render, so it records the state that is actually
 * shown.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle the brushed-by coloring
 * 
 */
@SuppressWarnings("serial")
public class ToggleBrushedBy extends AbstractAction {
	/**
	 * Supplies the model, glyphs, billboard and canvas; must be non-null when the action fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot;

	/**
	 * Constructor for ToggleBrushedBy.
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 * 
	 */
	public ToggleBrushedBy(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		this.putValue(SHORT_DESCRIPTION, "Toggle BrushedBy Viewer (add info to infeasible regions)");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/colorinfeasible.png"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// Negates the stored flag. Glyphs and billboard are both rebuilt before Render, so a
		// single redraw includes both updates.
		glyphPlot.getModel().setBrushedByColor(!glyphPlot.getModel().getBrushedByColor());
		glyphPlot.updateGlyphs();
		glyphPlot.updateBillboard();
		glyphPlot.getModel().getCanvas().Render();
		// Writes a comma-separated line such as "Glyph Plot BrushedBy Display,true", holding the
		// flag's value after the flip.
		VisualizationLogger
				.writeToLog("Glyph Plot BrushedBy Display," + glyphPlot.getModel().getBrushedByColor());
	}
}
