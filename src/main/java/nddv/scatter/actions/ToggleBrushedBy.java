/*
 * Toolbar action that switches the model's brushed-by coloring on or off, repaints, and logs the
 * new setting.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.ScatterPlot;

/**
 * Toggle the plotting of points based on the Brushed_By coloring scheme
 * 
 */
public class ToggleBrushedBy extends AbstractAction {

	private ScatterPlot panel;

	public ToggleBrushedBy(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Toggle BrushedBy Viewer (add info to infeasible regions)");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/colorinfeasible.png"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The if/else amounts to negating the current flag.
		if( this.panel.getModel().getBrushedByColor() )
			this.panel.getModel().setBrushedByColor(false);
		else
			this.panel.getModel().setBrushedByColor(true);
		this.panel.repaint();
		// This is logged after the change, so the entry records the new value. For example,
		// turning the coloring on writes Scatter Plot BrushedBy Display,true.
		VisualizationLogger.writeToLog("Scatter Plot BrushedBy Display,"+panel.getModel().getBrushedByColor());
	}
}
