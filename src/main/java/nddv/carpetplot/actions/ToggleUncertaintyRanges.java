/*
 * Toolbar action that toggles the model's uncertainty range display and logs whether ranges exist.
 * It repaints when the design space has uncertainty ranges and otherwise shows a message.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class ToggleUncertaintyRanges extends AbstractAction {
    private CarpetPlot panel;

    public ToggleUncertaintyRanges(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Uncertainty Ranges");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertaintyRanges.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The model is toggled before the check, so without range data the flag still flips even
        // though nothing is repainted. The log records hasUncertaintyRanges rather than the
        // toggled flag, e.g. "Carpet Plot Uncertainty Display,false" when there is no data.
        panel.getModel().toggleUncertaintyRanges();
        if (panel.getModel().getDesignSpace().hasUncertaintyRanges()) {
            panel.repaint();
        } else {
            JOptionPane.showMessageDialog(panel, "No uncertainty range data stored with the data");
        }

        //carpet plot uncertainty range display
        VisualizationLogger.writeToLog("Carpet Plot Uncertainty Display," +
            panel.getModel().getDesignSpace().hasUncertaintyRanges());
    }
}
