/*
 * Toolbar action that resets the carpet plot model's scale to its default column bounds, repaints,
 * and writes a fixed entry to the visualization log.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;

public class RescalePlot extends AbstractAction {
    private CarpetPlot panel;

    public RescalePlot(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Rescale Plot to Default Bounds");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/rescaleToData.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The model is reset before the repaint so the redraw uses the restored bounds.
        panel.getModel().resetPlotToDefaultScaleColumnBounds();
        panel.repaint();

        //carpet plot rescale to default
        VisualizationLogger.writeToLog("Carpet Plot Rescale to Default");

    }
}
