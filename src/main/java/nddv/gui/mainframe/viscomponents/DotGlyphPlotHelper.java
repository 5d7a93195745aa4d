/*
 * Adapts a GlyphPlot3DFrame to the AbstractPlotHelper contract for the dot glyph plot, so the main
 * frame can embed, resize, label, export and close it. Each method passes the call to the wrapped
 * frame or returns a constant.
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

public class DotGlyphPlotHelper extends AbstractPlotHelper{
	private GlyphPlot3DFrame frame;
	
	public DotGlyphPlotHelper(GlyphPlot3DFrame frame) {
		this.frame = frame;
	}
	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		// This helper differs from the other glyph helpers only here. It calls addNotify on the
		// canvas before resizing and calls Render after the new size is set, so the canvas is
		// drawn again at once.
		frame.getGlyphPlot().getCanvas().addNotify();
		// The width leaves room for the mapping panel plus 4 pixels. For example, w=800 with a
		// 200-pixel mapping panel gives 596, and h=600 gives a height of 545.
		int newWidth = w - frame.getGlyphPlot().getMappingPanel().getWidth() - 4;
		// A newly added plot's empty panel (0 x 0 until it is laid out) leaves the canvas no room;
		// VTK 9 crashes rendering at a negative size, so the canvas waits for the next resize.
		if (newWidth <= 0 || h <= 55)
			return;
		frame.getGlyphPlot().getCanvas().setSize(newWidth, h - 55);
		frame.getGlyphPlot().getCanvas().Render();
	}

	@Override
	public String getCurrentDescription() {
		return "Dot Glyph Plot";
	}

	@Override
	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/glyphplot.gif")));
		label.setSize(16, 16);
		return label;
	}

	@Override
	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	@Override
	public void exportConfiguration(File file) {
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
		// Uses the shared THUMBNAIL3D icon and does not render the plot.
		return THUMBNAIL3D;
	}

}
