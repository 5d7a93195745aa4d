/*
 * Toolbar action that resets the glyph plot view to look up along the Y axis by calling the
 * panel's resetToLookUpYAxis. The view state and any redraw are left to the panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to Reset view to Y axis look up
 * 
 */
@SuppressWarnings("serial")
public class YDirectionView extends AbstractAction {
	/**
	 * Panel whose view is reset; it is assigned once by the constructor and must be non-null when
	 * fired.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for YDirectionView
	 * 
	 * @param plot
	 *            AbstractGlyphPlotPanel
	 * 
	 */
	public YDirectionView(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Y Direction View");
		// The slash-prefixed path is resolved from the classpath root, not relative to this
		// class's package.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/zxDirection.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.resetToLookUpYAxis();
	}

}
