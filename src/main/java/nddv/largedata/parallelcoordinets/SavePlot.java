/*
 * Toolbar action that exports a BinnedDisplay's XML configuration with its data reference through
 * ExportStringtoFile.exportData, passing the display's design space and the string "acfs".
 */
package nddv.largedata.parallelcoordinets;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.useroperations.ExportStringtoFile;

@SuppressWarnings("serial")
public class SavePlot extends AbstractAction {
    private BinnedDisplay binDisplay;

    public SavePlot(BinnedDisplay binDisplay) {
        this.binDisplay = binDisplay;
        putValue(SHORT_DESCRIPTION, "Save Plot to File");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The XML is built from toStringWithData at click time, so it reflects the current mapping
        // and camera.
        ExportStringtoFile.exportData(binDisplay.getDesignSpace(), binDisplay.toStringWithData(), "acfs", true, null);
    }
}
