/*
 * Toolbar action that calls the model's toggleFeasibility and repaints. Its tooltip and icon speak
 * of uncertainty, but the model method it calls is the feasibility toggle.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class ToggleFeasibility extends AbstractAction {
    private CarpetPlot panel;

    public ToggleFeasibility(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Uncertainty");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertainty.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().toggleFeasibility();
        panel.repaint();
    }
}
