/*
 * Toolbar action that saves the scatter matrix settings together with its data to a file.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;
import nddv.useroperations.ExportStringtoFile;

public class SavePlot extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public SavePlot(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Save Plot To File");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Exports the panel's combined settings-and-data string under the "acfs" extension. The
        // design space is passed along to the exporter with it.
        ExportStringtoFile.exportData(panel.getDesignSpace(),
            panel.toStringWithData(), "acfs", true, null);
    }
}
