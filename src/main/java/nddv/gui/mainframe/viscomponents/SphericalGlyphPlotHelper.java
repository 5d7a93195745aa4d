/*
 * Adapts a GlyphPlot3DFrame to the AbstractPlotHelper contract for the spherical glyph plot. The
 * main frame embeds, resizes, labels, exports and closes the plot through these methods, and each
 * one forwards to the wrapped frame or returns a fixed value.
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

public class SphericalGlyphPlotHelper extends AbstractPlotHelper {
	private GlyphPlot3DFrame frame;

	public SphericalGlyphPlotHelper(GlyphPlot3DFrame frame) {
		this.frame = frame;
	}

	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		// The width loses the mapping panel and a 4-pixel margin, and the height loses 55. For
		// example, 800 by 600 with a 200-pixel mapping panel gives a 596 by 545 canvas.
		int newWidth = w - frame.getGlyphPlot().getMappingPanel().getWidth() - 4;
		// A newly added plot's empty panel (0 x 0 until it is laid out) leaves the canvas no room;
		// VTK 9 crashes rendering at a negative size, so the canvas waits for the next resize.
		if (newWidth <= 0 || h <= 55)
			return;
		frame.getGlyphPlot().getCanvas().setSize(newWidth, h - 55);
	}

	@Override
	public String getCurrentDescription() {
		return "Sph. Glyph Plot";
	}

	@Override
	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/sphereCoord.gif")));
		label.setSize(16, 16);
		return label;
	}

	@Override
	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	@Override
	public void exportConfiguration(File file) {
		// Writes the glyph plot's text form, with data, to the chosen file.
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
		// Returns the shared THUMBNAIL3D icon rather than a render of the plot.
		return THUMBNAIL3D;
	}

}
