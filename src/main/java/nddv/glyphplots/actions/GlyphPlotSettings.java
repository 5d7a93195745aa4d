/*
 * Toolbar action that opens the basic options dialog for the plot, parented to the frame that
 * holds the plot.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Opens the basic options dialog.
 *
 */
public class GlyphPlotSettings extends AbstractAction {
	private AbstractGlyphPlotPanel glyphPlot;
	
	public GlyphPlotSettings(AbstractGlyphPlotPanel glyphPlot){
		this.glyphPlot = glyphPlot;
		putValue(Action.SHORT_DESCRIPTION, "Plot Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e){
		BasicOptionsDialog basicOptions = new BasicOptionsDialog(this.glyphPlot.getParentFrame().getFrame());
		// The dialog is modal, so this call returns only after the user closes it with OK or
		// Cancel.
		basicOptions.addOptionsPane(this.glyphPlot);
	}

}
