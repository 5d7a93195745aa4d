/*
 * Toolbar action that inverts the model's brushed-by colouring flag, repaints, and logs the new
 * state.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class ToggleBrushedBy extends AbstractAction {
    private CarpetPlot panel;

    public ToggleBrushedBy(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle BrushedBy Viewer (add info to infeasible regions)");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/colorinfeasible.png"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The log entry reads the flag after the toggle, so it records the new value, e.g. "Carpet
        // Plot BrushedBy Display,true" right after switching it on.
        panel.getModel().setBrushedByColor(!panel.getModel().getBrushedByColor());
        panel.repaint();

        //carpet plot brushedby display
        VisualizationLogger.writeToLog("Carpet Plot BrushedBy Display," +
            panel.getModel().getBrushedByColor());
    }
}
