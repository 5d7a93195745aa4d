/*
 * Toolbar action that inverts the model's Pareto frontier visibility, repaints, warns if no
 * design-space column has a preference, and logs the resulting flag.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class TogglePareto extends AbstractAction {
    private CarpetPlot panel;

    public TogglePareto(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Pareto Frontier");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().setParetoVisibility(!panel.getModel().getParetoVisibility());
        panel.repaint();
        // The check runs after the toggle, so the message shows only when turning visibility on;
        // turning it off never prompts. The log records the new value, e.g. "Carpet Plot Pareto
        // Display,false".
        if (panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0 &&
            panel.getModel().getParetoVisibility()) {
            JOptionPane.showMessageDialog(panel, "Set Preference To Display Pareto Designs");
        }
        VisualizationLogger.writeToLog("Carpet Plot Pareto Display," +
            panel.getModel().getParetoVisibility());
    }
}
