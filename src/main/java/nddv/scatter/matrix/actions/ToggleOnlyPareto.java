/*
 * Toolbar action that switches the scatter matrix between showing only Pareto designs and showing
 * all designs. It warns when no column has a preference set, and it logs the new state.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleOnlyPareto extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleOnlyPareto(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Show Only Pareto Designs/Show All");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/onlyPareto.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The flag flips and the view refreshes before the check, so the matrix is redrawn even
        // when the warning follows.
        panel.setOnlyPareto(!panel.isOnlyPareto());
        panel.refreshAppearanceChange();
        // Warns only when the mode has just been turned on and no column has a preference. The
        // mode stays on anyway; the message does not undo it.
        if (panel.getDesignSpace().getColumnsWithPreference().length == 0
            && panel.isOnlyPareto()) {
            JOptionPane.showMessageDialog(panel.getParentFrame(), "Set Preference To Display Pareto Designs");
        }
        // Logs the state after the flip.
        VisualizationLogger.writeToLog("Toggle Only Pareto Display in Scatter Matrix," + panel.isOnlyPareto());
    }
}
