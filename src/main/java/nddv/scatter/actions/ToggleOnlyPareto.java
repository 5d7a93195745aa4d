/*
 * Toolbar action that flips whether only Pareto designs are drawn and repaints. It warns when no
 * column has a preference, then logs the new flag.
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
 * Toggle if non Pareto points are drawn
 * 
 */
public class ToggleOnlyPareto extends AbstractAction {

	private ScatterPlot panel;

	public ToggleOnlyPareto(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Show Only Pareto Designs/Show All");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/onlyPareto.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		this.panel.getModel().setOnlyPareto(!panel.getModel().isOnlyPareto());
		this.panel.repaint();
		// The message appears only if the flag is now true and getColumnsWithPreference is empty.
		// Switching the mode off never shows it.
		if (this.panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0
				&& this.panel.getModel().isOnlyPareto())
			JOptionPane.showMessageDialog(this.panel, "Set Preference To Display Pareto Designs");
                // Written after any modal message closes, and it records the flag value after the
                // toggle.
                VisualizationLogger.writeToLog("Scatter Plot Pareto Display,"+panel.getModel().isOnlyPareto());
	}
}
