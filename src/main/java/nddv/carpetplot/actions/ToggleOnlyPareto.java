/*
 * Toolbar action that inverts the model's only-Pareto flag, repaints, warns when no column has a
 * preference, and logs the new flag.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class ToggleOnlyPareto extends AbstractAction {
    private CarpetPlot panel;

    public ToggleOnlyPareto(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Show Only Pareto Designs/Show All");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/onlyPareto.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().setOnlyPareto(!panel.getModel().isOnlyPareto());
        panel.repaint();

        // The warning appears only when switching on with zero preference columns. The flag stays
        // set regardless, and the repaint has already run because the check comes after both.
        if (panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0 &&
            panel.getModel().isOnlyPareto()) {
            JOptionPane.showMessageDialog(panel, "Set Preference To Display Pareto Designs");
        }

        VisualizationLogger.writeToLog("Carpet Plot Pareto Display," +
            panel.getModel().isOnlyPareto());
    }
}
