/*
 * Toolbar action that resets the plot model to its default column scale bounds, repaints, and
 * records the event in the visualization log.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.ScatterPlot;

/**
 * 
 * Rescale the plot to the default column bounds
 * 
 */
public class RescalePlot extends AbstractAction {

	private ScatterPlot panel;

	public RescalePlot(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Rescale Plot to Default Bounds");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/rescaleToData.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		this.panel.getModel().resetPlotToDefaultScaleColumnBounds();
                // The repaint follows the reset so that the redraw uses the new bounds. The log
                // line is written afterwards and carries no values.
                this.panel.repaint();
                VisualizationLogger.writeToLog("Scatter Plot Rescale to Default");
	}

}
