/*
 * Toolbar action that calls the model's toggleDataShift, repaints, and writes a fixed log line.
 * The log entry carries no state, so the log does not show which way the shift ended.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class ToggleDataShift extends AbstractAction {
    private CarpetPlot panel;

    public ToggleDataShift(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Data Shift Up/Down");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/carpettoggle.png"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().toggleDataShift();
        panel.repaint();

        //carpet plot toggle data shift
        VisualizationLogger.writeToLog("Carpet Plot Toggle Data Shift");

    }
}
