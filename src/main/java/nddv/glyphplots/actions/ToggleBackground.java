/*
 * Toolbar action that hands background-color switching to the glyph plot panel. It holds no state
 * beyond the panel, so the toggling and any redraw stay inside the panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle the background color
 * 
 */
@SuppressWarnings("serial")
public class ToggleBackground extends AbstractAction {
	/**
	 * Target panel; actionPerformed calls it without a null check, so it must be set before the
	 * action can fire.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleBackground
	 * 
	 */
	public ToggleBackground(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Background Color");
		// The leading slash makes the icon path absolute on the classpath, so it does not depend
		// on this class's package.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/background.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.toggleBackGroundColor();
	}

}
