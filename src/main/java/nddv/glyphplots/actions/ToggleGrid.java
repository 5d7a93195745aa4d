/*
 * Toolbar action that delegates grid-visibility switching to the glyph plot panel. The panel keeps
 * the state and performs any redraw.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle Grid visibility
 * 
 */
@SuppressWarnings("serial")
public class ToggleGrid extends AbstractAction {
	/**
	 * Target panel, set once by the constructor; it must be non-null before the action fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleGrid
	 * 
	 */
	public ToggleGrid(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Grid");
		// The absolute classpath path, starting with a slash, is looked up from the root rather
		// than relative to this class.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/grid.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.toggleGridVisibility();
	}

}
