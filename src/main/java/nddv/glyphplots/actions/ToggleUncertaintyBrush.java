/*
 * Flips the model's uncertainty-brush flag and asks the panel for a full plot update. It does not
 * refresh parts and call Render itself, as most sibling toggles do.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle the uncertainty brush display
 */
@SuppressWarnings("serial")
public class ToggleUncertaintyBrush extends AbstractAction {
	/**
	 * Panel whose model flag and plot update this action uses; must be non-null when fired.
	 */
	private AbstractGlyphPlotPanel panel;

	/**
	 * Constructor for ToggleUncertaintyBrush.
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 */
	public ToggleUncertaintyBrush(AbstractGlyphPlotPanel plot) {
		this.panel = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Uncertainty Brush Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/riskBrush.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Negates the stored flag so repeated firings alternate. updatePlot(true) is the only
		// follow-up here, so any redraw after the change depends on that call.
		panel.getModel().setUncertaintybrush(!panel.getModel().isUncertaintybrush());
		panel.updatePlot(true);
	}

}
