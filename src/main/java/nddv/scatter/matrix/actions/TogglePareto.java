/*
 * Toolbar action that shows or hides the Pareto frontier in the scatter matrix. It warns when no
 * column has a preference set, and it logs the new state.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class TogglePareto extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public TogglePareto(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Pareto Frontier");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is flipped and the view redrawn before the preference check, so the frontier
        // setting changes even when the warning appears.
        panel.setParetoVisibility(!panel.getParetoVisibility());
        panel.refreshAppearanceChange();
        // Warns only when visibility has just been switched on and the design space has no
        // preference columns; switching it off never warns.
        if (panel.getDesignSpace().getColumnsWithPreference().length == 0
            && panel.getParetoVisibility()) {
            JOptionPane.showMessageDialog(panel.getParentFrame(), "Set Preference To Display Pareto Designs");
        }
        // The logged value is read after the flip, so it is the new visibility.
        VisualizationLogger.writeToLog("Toggle Pareto Display in Scatter Matrix," + panel.getParetoVisibility());
    }
}
