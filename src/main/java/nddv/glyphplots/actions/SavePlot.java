/*
 * Toolbar action that saves the plot with its data to a file. It passes the design space and the
 * plot's text form, including data, to ExportStringtoFile with the "acfs" extension.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.useroperations.ExportStringtoFile;

/**
 * Saves out a file with the ACFS extension.
 * 
 */
public class SavePlot extends AbstractAction {
	private AbstractGlyphPlotPanel glyphPlot;

	public SavePlot(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		putValue(Action.SHORT_DESCRIPTION, "Save Plot To File");
		ImageIcon icon = new ImageIcon(getClass()
				.getResource("/images/toolbar/atsv/Save24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// toStringWithData includes the data, unlike the plain toString snapshot that the options
		// dialog uses for Cancel.
		ExportStringtoFile.exportData(glyphPlot.getModel().getDesignSpace(),
				glyphPlot.toStringWithData(), "acfs", true,null);
	}

}
