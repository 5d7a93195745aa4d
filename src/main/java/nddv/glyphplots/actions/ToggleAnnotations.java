/*
 * Flips the plot model's annotation-visibility flag when fired from a toolbar button or menu. It
 * then has the panel rebuild its annotations and lines before redrawing the canvas.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle annotation visibility
 * 
 */
@SuppressWarnings("serial")
public class ToggleAnnotations extends AbstractAction {
	/**
	 * Panel whose model and canvas every firing reads and updates. It is set only by the
	 * constructor and must be non-null before the action fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleAnnotations
	 * 
	 */
	public ToggleAnnotations(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Annotation Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/annotations.png"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Reads the current flag and writes back its negation, so two firings restore the starting
		// state. Render is called last so the redrawn frame shows the rebuilt annotations and
		// lines.
		glyphPlot.getModel().setAnnotationVisibility(!glyphPlot.getModel().isAnnotationVisibility());
		glyphPlot.refreshAnnotations(false);
		glyphPlot.lineAddedOrRemoved();
		glyphPlot.getModel().getCanvas().Render();
	}

}
