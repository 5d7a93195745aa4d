/*
 * Toolbar action that saves the plot to a file. It passes the panel's design space and its
 * toStringWithData text, a serialization that includes the data unlike the plain toString, to
 * ExportStringtoFile.exportData, which handles the file itself.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;
import nddv.useroperations.ExportStringtoFile;

public class SavePlot extends AbstractAction {
	private Histogram2DPanel panel;

	public SavePlot(Histogram2DPanel panel) {
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Save Plot To File");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		ExportStringtoFile.exportData(panel.getDesignSpace(), panel.toStringWithData(), "acfs", true, null);
	}
}
