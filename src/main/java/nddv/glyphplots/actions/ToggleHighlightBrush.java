/*
 * Shows or hides infeasible designs by flipping the model's highlight-brush flag. It then rebuilds
 * the glyphs and redraws the canvas; only the glyphs are rebuilt before the redraw.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to show or hide infeasible designs
 */
@SuppressWarnings("serial")
public class ToggleHighlightBrush extends AbstractAction {
	/**
	 * Panel supplying the model, glyphs and canvas; must be non-null when the action fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleHighlightBrush
	 * 
	 */
	public ToggleHighlightBrush(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Show/Hide Infeasible Designs");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/highlightBrush.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Negating the stored flag makes repeated firings alternate between showing and hiding.
		// updateGlyphs runs before Render so the redraw uses the rebuilt glyphs.
		glyphPlot.getModel().setHighlightBrush(!glyphPlot.getModel().isHighlightBrush());
		glyphPlot.updateGlyphs();
		glyphPlot.getModel().getCanvas().Render();
	}

}
