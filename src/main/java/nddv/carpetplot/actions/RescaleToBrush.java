/*
 * Toolbar action that asks the carpet plot model to rescale to the brush, repaints, then logs the
 * outcome. When the model reports rescale-to-brush as on and logging is enabled, the log line
 * lists each brushed column. Numeric columns appear with their bounds and list columns with their
 * visible tokens; otherwise only the status flag is logged.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.VisualizationLogger;
import nddv.carpetplot.CarpetPlot;
import nddv.data.DesignSpace;

public class RescaleToBrush extends AbstractAction {
    private CarpetPlot panel;

    public RescaleToBrush(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Rescale To Brush");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/AlignBottom24.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().rescalePlotToBrushScale();
        panel.repaint();

        // logSwitch is checked only here, so the detailed string is built only when logging is on.
        // The else branch calls writeToLog in either case.
        if (panel.getModel().isRescaletobrush() && VisualizationLogger.logSwitch()) {
            String output = "";
            DesignSpace designSpace = panel.getModel().getDesignSpace();

            for (int i = 0; i < designSpace.getDimension(); i++) {
                if (designSpace.getColumn(i).isBrushed() && designSpace.getColumn(i).isNumericalColumn()) {
                    // For example, a brushed numeric column titled Mass adds
                    // "Mass:min=<minimum>:max=<maximum>,". Unbrushed columns add nothing, and
                    // every entry ends with a comma.
                    output += designSpace.getColumn(i).getTitle() + ":min=" +
                        designSpace.getColumn(i).getMinimum() + ":max=" +
                        designSpace.getColumn(i).getMaximum() + ",";
                } else if (designSpace.getColumn(i).isBrushed() && !designSpace.getColumn(i).isNumericalColumn()) {
                    String visibleTokens = "";
                    for (String s : designSpace.getColumn(i).getListValues()) {
                        if (designSpace.getColumn(i).getVisibleItem(s)) {
                            // Each visible token is followed by a colon, so tokens a and b give
                            // "a:b:". With no visible token the entry is "Title=visibletokens=,".
                            visibleTokens += s + ":";
                        }
                    }
                    output += designSpace.getColumn(i).getTitle() + "=" + "visibletokens=" + visibleTokens + ",";
                }
            }
            //rescalebrush, status, devicecol1:min:max,devicecol2:min:max
            VisualizationLogger.writeToLog("Scatter Plot Rescale to Brush," +
                panel.getModel().isRescaletobrush() + "," + output);
        } else {    //rescalebrush, status
            VisualizationLogger.writeToLog("Scatter Plot Rescale to Brush," +
                panel.getModel().isRescaletobrush());
        }
    }
}
