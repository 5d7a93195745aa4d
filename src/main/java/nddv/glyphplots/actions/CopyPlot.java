/*
 * Toolbar action that copies the glyph plot to the clipboard by delegating to the plot's
 * copyToClipBoard. The constructor sets its tooltip text and icon.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Copies plot to clipboard
 * 
 */
public class CopyPlot extends AbstractAction {
	private AbstractGlyphPlotPanel glyphPlot;

	public CopyPlot(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		putValue(Action.SHORT_DESCRIPTION, "Copy Plot To Clipboard");
		ImageIcon icon = new ImageIcon(getClass()
				.getResource("/images/toolbar/atsv/Copy24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		glyphPlot.copyToClipBoard();
	}
}
