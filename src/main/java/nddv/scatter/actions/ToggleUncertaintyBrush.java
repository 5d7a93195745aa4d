/*
 * Toolbar action that flips the model's uncertainty-brush flag, repaints, and writes a
 * visualization log entry.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.ScatterPlot;

/**
 * Toggles risk information visibility based on brush information
 * 
 */
public class ToggleUncertaintyBrush extends AbstractAction {

	private ScatterPlot panel;

	public ToggleUncertaintyBrush(ScatterPlot panel) {
		this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Toggle Uncertainty Brush Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/riskBrush.gif"));
        putValue(Action.SMALL_ICON, icon);
        
	}

	public void actionPerformed(ActionEvent e) {
		// Negates the stored flag, so each click alternates between showing and hiding the brush
		// information.
		this.panel.getModel().setUncertaintyBrush(!this.panel.getModel().isUncertaintyBrush());
		this.panel.repaint();
                VisualizationLogger.writeToLog("Scatter Plot BrushedBy Display,"+panel.getModel().getBrushedByColor());
	}
}
