/*
 * Toolbar action that passes the plot's design space and its toStringWithData text to
 * ExportStringtoFile.exportData, along with "acfs", true and null. Choosing and writing the file
 * is left to that method.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;
import nddv.useroperations.ExportStringtoFile;

public class SavePlot extends AbstractAction {
    private CarpetPlot panel;

    public SavePlot(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Save Plot To File");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        ExportStringtoFile.exportData(panel.getModel().getDesignSpace(), panel.toStringWithData(), "acfs", true, null);
    }
}
