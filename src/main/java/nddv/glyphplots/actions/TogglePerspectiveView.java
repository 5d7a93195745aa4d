/*
 * Toolbar action that switches the glyph plot between perspective and orthogonal projection by
 * calling the panel's togglePerspectiveView. The projection state and the redraw belong to the
 * panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle Perspective View visibility
 * 
 */
@SuppressWarnings("serial")
public class TogglePerspectiveView extends AbstractAction {
	/**
	 * Panel the action delegates to; it is set only by the constructor and must be non-null before
	 * the action fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for TogglePerspectiveView
	 * 
	 */
	public TogglePerspectiveView(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Perspective/Orthogonal View");
		// The leading slash makes the icon lookup start at the classpath root.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/perspectiveView.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.togglePerspectiveView();
	}

}
