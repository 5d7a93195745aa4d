/*
 * Turns the Pareto frontier display on or off through the panel, and logs the new state each time.
 * If the display was just turned on while the design space has no columns with a preference, it
 * tells the user a preference is needed.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle the Pareto frontier display
 * 
 */
@SuppressWarnings("serial")
public class TogglePareto extends AbstractAction {
	/**
	 * Panel whose model, design space and parent frame this action reads; must be non-null when
	 * fired.
	 */
	private AbstractGlyphPlotPanel glyphPlot;

	/**
	 * Constructor for TogglePareto.
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 * 
	 */
	public TogglePareto(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		this.putValue(SHORT_DESCRIPTION, "Toggle Pareto Frontier");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent ae) {
		// The check runs after the toggle, so it tests the new state. With
		// getColumnsWithPreference() of length 0 and getTogglePareto() now true, the dialog
		// appears; with length 2, or the flag now false, it does not.
		glyphPlot.toggleParetoVisibility();
		if (glyphPlot.getModel().getDesignSpace().getColumnsWithPreference().length == 0
				&& glyphPlot.getModel().getTogglePareto()) {
			// The message dialog is modal and blocks this handler until it is closed.
			JOptionPane.showMessageDialog(glyphPlot.getParentFrame().getFrame(),
					"Set Preference To Display Pareto Designs");
		}
		// Written on every firing with the post-toggle value, such as "Glyph Plot Pareto
		// Display,true".
		VisualizationLogger
				.writeToLog("Glyph Plot Pareto Display," + glyphPlot.getModel().getTogglePareto());
	}
}
