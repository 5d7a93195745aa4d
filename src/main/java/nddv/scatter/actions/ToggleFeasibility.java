/*
 * Toolbar action that calls the model's toggleFeasibility and repaints. Its tooltip and icon
 * describe it as uncertainty.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Toggle Feasibility Mode
 * 
 */
public class ToggleFeasibility extends AbstractAction {

	private ScatterPlot panel;

	public ToggleFeasibility(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Toggle Uncertainty");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertainty.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The toggling logic lives in the model; this action only triggers the redraw afterwards.
		this.panel.getModel().toggleFeasibility();
		this.panel.repaint();

	}
}
