/*
 * Toolbar action that flips whether the Pareto frontier is drawn and repaints. It warns when no
 * column has a preference, then logs the new visibility.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.ScatterPlot;

/**
 * Toggle the drawing of Pareto points
 * 
 */
public class TogglePareto extends AbstractAction {

	private ScatterPlot panel;

	public TogglePareto(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Toggle Pareto Frontier");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		this.panel.getModel().setParetoVisibility(!this.panel.getModel().getParetoVisibility());
		this.panel.repaint();
		// The warning appears only when visibility is now on and getColumnsWithPreference is
		// empty. Turning it off never shows the message.
		if (this.panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0
				&& this.panel.getModel().getParetoVisibility())
			JOptionPane.showMessageDialog(this.panel, "Set Preference To Display Pareto Designs");
                // Written after any modal message closes, and it records the visibility after the
                // toggle.
                VisualizationLogger.writeToLog("Scatter Plot Pareto Display,"+panel.getModel().getParetoVisibility());
	}
}
