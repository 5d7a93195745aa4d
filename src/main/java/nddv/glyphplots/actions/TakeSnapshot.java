/*
 * Toolbar action that saves the plot frame as a JPEG image. actionPerformed calls showFileChooser,
 * which hands the work to the plot's saveGlyphPlotFrameAsJPEG.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Snapshot action. Copies the current canvas to an image (.jpg).
 * 
 */
public class TakeSnapshot extends AbstractAction {
	private AbstractGlyphPlotPanel glyphPlot;

	public TakeSnapshot(AbstractGlyphPlotPanel plot) {
		glyphPlot = plot;
		putValue(Action.SHORT_DESCRIPTION, "Save as Image");
		ImageIcon icon = new ImageIcon(getClass()
				.getResource("/images/toolbar/atsv/camera.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		showFileChooser();
	}

	/**
	 * Public, so the same save can be started from code without an event.
	 */
	public void showFileChooser() {
		glyphPlot.saveGlyphPlotFrameAsJPEG();
	}
}
