/*
 * Adapts a GlyphPlot3DFrame to the AbstractPlotHelper contract for the star glyph plot, so the
 * main frame can embed, resize, label, export and close it. Every method forwards to the single
 * wrapped frame or returns a constant.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.useroperations.ExportStringtoFile;

public class StarGlyphPlotHelper extends AbstractPlotHelper {
	private GlyphPlot3DFrame frame;

	public StarGlyphPlotHelper(GlyphPlot3DFrame frame) {
		this.frame = frame;
	}

	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		// Leaves room for the mapping panel and a 4-pixel margin across, and 55 pixels down. For
		// example, w=800 and h=600 with a 200-pixel mapping panel give a 596 by 545 canvas.
		int newWidth = w - frame.getGlyphPlot().getMappingPanel().getWidth() - 4;
		// A newly added plot's empty panel (0 x 0 until it is laid out) leaves the canvas no room;
		// VTK 9 crashes rendering at a negative size, so the canvas waits for the next resize.
		if (newWidth <= 0 || h <= 55)
			return;
		frame.getGlyphPlot().getCanvas().setSize(newWidth, h - 55);
	}

	@Override
	public String getCurrentDescription() {
		return "Star Glyph Plot";
	}

	@Override
	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/starglyph.gif")));
		label.setSize(16, 16);
		return label;
	}

	@Override
	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	@Override
	public void exportConfiguration(File file) {
		// Exports the glyph plot's toStringWithData text to the chosen file.
		ExportStringtoFile.exportStringtoFile(
				frame.getGlyphPlot().toStringWithData(), file,
				true);
	}

	@Override
	public boolean isThreeD() {
		return true;
	}

	@Override
	public JSplitPane getSplitPane() {
		return frame.getSplitPane();
	}

	@Override
	public Icon getThumbnailIcon() {
		// The thumbnail is the shared THUMBNAIL3D icon, not a capture.
		return THUMBNAIL3D;
	}

}
