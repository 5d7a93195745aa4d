/*
 * Toolbar action, shown with the tooltip "Toggle Uncertainty", that calls the panel's
 * toggleFeasibility. All state and redrawing live in the panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action Class to toggle feasibility display
 * 
 */
@SuppressWarnings("serial")
public class ToggleFeasibility extends AbstractAction {
	/**
	 * Panel the action delegates to; it is set only by the constructor and must be non-null when
	 * fired.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleFeasibility
	 * 
	 */
	public ToggleFeasibility(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Uncertainty");
		// The leading slash resolves the icon from the classpath root, independent of this
		// package.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertainty.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.toggleFeasibility();
	}

}
