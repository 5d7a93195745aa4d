/*
 * Toolbar action that flips the scatter plot model's uncertainty-range display. It repaints the
 * plot when the design space carries range data and otherwise shows a message, then logs whether
 * range data exists.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.ScatterPlot;

public class ToggleUncertaintyRanges extends AbstractAction
{
    private ScatterPlot panel;
    
    public ToggleUncertaintyRanges(ScatterPlot panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Toggle Uncertainty Ranges");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertaintyRanges.gif"));
        putValue(SMALL_ICON, icon);
    }
    
    public void actionPerformed( ActionEvent e ) {
        panel.getModel().toggleUncertaintyRanges();
        if (panel.getModel().getDesignSpace().hasUncertaintyRanges()) {
            panel.repaint();
        } else {
            JOptionPane.showMessageDialog(panel,
                    "No uncertainty range data stored with the data");
        }
        // The logged flag is whether the data holds ranges, not the display state the toggle just
        // set.
        VisualizationLogger.writeToLog("Scatter Plot Uncertainty Display," + panel.getModel().getDesignSpace().hasUncertaintyRanges());
    }
}
