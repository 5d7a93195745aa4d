/*
 * Switches between showing only Pareto designs and showing all designs through the panel, and logs
 * the resulting state. When the switch turns the filter on while no design-space column has a
 * preference set, it also warns the user.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to show only Pareto designs or all designs
 */
@SuppressWarnings("serial")
public class ToggleOnlyPareto extends AbstractAction {
	/**
	 * Panel supplying the model, the design space and the parent frame that owns the warning
	 * dialog; must be non-null.
	 */
	private AbstractGlyphPlotPanel glyphPlot;

	/**
	 * Constructor for ToggleOnlyPareto.
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 * 
	 */
	public ToggleOnlyPareto(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		this.putValue(SHORT_DESCRIPTION, "Show Only Pareto Designs/Show All");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/onlyPareto.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The toggle runs first, so the check below sees the new state. With zero preference
		// columns and the flag now true, a dialog appears; with the flag now false, nothing is
		// shown. The toggle is not reverted in either case.
		glyphPlot.toggleOnlyParetoVisibility();
		if (glyphPlot.getModel().getDesignSpace().getColumnsWithPreference().length == 0
				&& glyphPlot.getModel().getToggleOnlyPareto()) {
			// showMessageDialog blocks until the user dismisses it, so the log line below is
			// written only after the dialog closes.
			JOptionPane.showMessageDialog(glyphPlot.getParentFrame().getFrame(),
					"Set Preference To Display Pareto Designs");
		}
		// Logged on every firing, whether or not the dialog appeared, for example "Glyph Plot Only
		// Pareto Display,false".
		VisualizationLogger
				.writeToLog("Glyph Plot Only Pareto Display," + glyphPlot.getModel().getToggleOnlyPareto());
	}
}
