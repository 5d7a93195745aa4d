/*
 * Toolbar action that switches billboard label display by calling the panel's toggleBillboard. The
 * current state and the redraw are kept inside the panel.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action Class to toggle billboard label display
 * 
 */
@SuppressWarnings("serial")
public class ToggleBillboard extends AbstractAction {
	/**
	 * Panel the action targets; it is assigned once here and must be non-null when the action
	 * fires.
	 */
	private AbstractGlyphPlotPanel glyphPlot = null;

	/**
	 * Constructor for ToggleBillboard
	 * 
	 */
	public ToggleBillboard(AbstractGlyphPlotPanel plot) {
		this.glyphPlot = plot;

		this.putValue(SHORT_DESCRIPTION, "Toggle Billboard");
		// The path starts with a slash, so it is resolved from the classpath root rather than
		// beside this class.
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/toggleLabels.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		glyphPlot.toggleBillboard();
	}

}
