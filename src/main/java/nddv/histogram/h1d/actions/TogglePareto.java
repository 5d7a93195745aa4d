/*
 * Toolbar action that inverts the Pareto frontier visibility flag on the histogram panel's model
 * and repaints the panel, so each press shows or hides the frontier.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

public class TogglePareto extends AbstractAction {
    private HistogramPanel panel;

    public TogglePareto(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Toggle Pareto Frontier");
        
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
		putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        boolean visible = panel.getModel().getParetoFrontierVisibility();
        panel.getModel().setParetoFrontierVisibility(!visible);
        // Only a repaint is requested here, whereas the labels toggle calls brushUpdate.
        panel.repaint();     
    }
}
