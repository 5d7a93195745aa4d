/*
 * Toolbar action that resets the glyph plot view to look down the Z axis by calling the panel's
 * resetToLookDownZAxis. The view state and any redraw are left to the panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to reset view to Z axis look down
 * 
 */
@SuppressWarnings("serial")
public class ZDirectionView extends AbstractAction {
	/**
	 * Panel whose view is reset; it is assigned once by the constructor and must be non-null when
	 * fired.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ZDirectionView
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 */
	public ZDirectionView(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Z Direction View");
		// The slash-prefixed path is resolved from the classpath root, not relative to this
		// class's package.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/yxDirection.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.resetToLookDownZAxis();
	}

}
