/*
 * Toolbar action that resets all plot axes to their default scale. It then notifies the model's
 * listeners of the spatial axes change.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Resets the plot axes to their default scale.
 *
 */
public class RescalePlot extends AbstractAction {
	private AbstractGlyphPlotPanel panel;
	
	public RescalePlot(AbstractGlyphPlotPanel panel){
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Rescale Plot to Default Bounds");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/rescaleToData.gif"));
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e){
		panel.resetAxesScaleToDefault();
		// The reset alone does not notify anyone, so this call makes listeners redraw with the new
		// bounds.
		panel.getModel().updateListenersSpatialAxesChange();
	}
}
