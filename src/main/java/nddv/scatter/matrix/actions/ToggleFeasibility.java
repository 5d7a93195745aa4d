/*
 * Toolbar action that calls the panel's feasibility toggle and then redraws the scatter matrix.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleFeasibility extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleFeasibility(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Uncertainty");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertainty.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The toggle itself lives in the panel; this action only triggers the appearance refresh
        // that must follow it.
        panel.toggleFeasibility();
        panel.refreshAppearanceChange();
    }
}
