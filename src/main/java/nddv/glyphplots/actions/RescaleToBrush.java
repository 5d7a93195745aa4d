/*
 * Toolbar action that flips the plot's rescale-to-brush mode on each click, by calling
 * toggleRescaleBrush. The action itself keeps no state.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Toggles rescaling of the plot to the visible points.
 *
 */
public class RescaleToBrush extends AbstractAction {
	private AbstractGlyphPlotPanel panel;
	
	public RescaleToBrush(AbstractGlyphPlotPanel panel){
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Rescale To Visible Points");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/AlignBottom24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e){
		panel.toggleRescaleBrush();
	}
}
