/*
 * Toolbar action that makes the panel count brushed designs in its overall bins. It then
 * recalculates before redrawing, so the redraw works from the updated counts.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class RescaleToBrush extends AbstractAction{
	private Histogram2DPanel panel;

	public RescaleToBrush(Histogram2DPanel panel) {
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Rescale Overall Bins To Brush");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/AlignBottom24.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e) {
		panel.includeBrushedDesignsInOverallCount();
		panel.recalculate();
		panel.redraw();
	}
}
