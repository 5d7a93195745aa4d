/*
 * Toolbar action that exports the panel's state, including its data, to a file through
 * ExportStringtoFile.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;
import nddv.useroperations.ExportStringtoFile;

public class SavePlot extends AbstractAction {

	/** reference to parent components. */
	private HistogramPanel panel;
	
    /**
     * Construction.
     * 
     * @param panel histogram panel (parent)
     */
	public SavePlot(HistogramPanel panel) {
		this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Save Plot To File");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
        putValue(SMALL_ICON, icon);
	}

    /**
     * Save the histogram model to file.
     * 
     * {@inheritDoc}
     */
	@Override
	public void actionPerformed(ActionEvent e) {
        // toStringWithData is used here instead of the plain toString that the settings dialog
        // uses for its Cancel snapshot. The design space and the extra arguments are passed
        // through to the exporter unchanged.
        ExportStringtoFile.exportData(panel.getDesignSpace(), panel.toStringWithData(), "acfs", true, null);
	}

}
