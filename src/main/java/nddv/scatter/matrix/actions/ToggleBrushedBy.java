/*
 * Toolbar action that turns the brushed-by colouring on or off in the scatter matrix, repaints it,
 * and logs the change.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleBrushedBy extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleBrushedBy(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle BrushedBy Viewer (add info to infeasible regions)");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/colorinfeasible.png"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is inverted first, so both refreshes see the new state.
        panel.setBrushedByColor(!panel.getBrushedByColor());
        panel.refreshAppearanceChange();
        panel.refreshCurveLegend();
        // The getter is read after the set, so the log line records the new state, for example
        // "...Scatter Matrix,true" right after turning it on.
        VisualizationLogger.writeToLog("Toggle BrushedBy Display in Scatter Matrix," + panel.getBrushedByColor());
    }
}
