/*
 * Toolbar action that exports the plot's text form, including its data from toStringWithData,
 * through ExportStringtoFile together with the model's design space.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;
import nddv.useroperations.ExportStringtoFile;

/**
 * Saves the data associated with the current plot
 * 
 */
public class SavePlot extends AbstractAction {

	private ScatterPlot panel;

	public SavePlot(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Save Plot To File");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The string is built at click time, so it reflects the plot's current state. The
		// remaining arguments are fixed.
		ExportStringtoFile.exportData(this.panel.getModel().getDesignSpace(), this.panel.toStringWithData(), "acfs",
				true, null);
	}
}
