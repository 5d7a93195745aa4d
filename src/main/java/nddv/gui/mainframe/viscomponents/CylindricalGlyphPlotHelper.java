/*
 * Adapts a GlyphPlot3DFrame to the AbstractPlotHelper contract, so the main frame can embed,
 * resize, label, export and close the cylindrical glyph plot the same way it handles other plots.
 * Each method either passes the call to the one wrapped frame or returns a fixed value.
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

public class CylindricalGlyphPlotHelper extends AbstractPlotHelper{
	private GlyphPlot3DFrame frame;
	
	public CylindricalGlyphPlotHelper(GlyphPlot3DFrame frame) {
		this.frame = frame;
	}

	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		// The canvas gets the offered width minus the mapping panel beside it and a 4-pixel
		// margin, and the height minus 55. For example, w=800 and h=600 with a 200-pixel mapping
		// panel give a 596 by 545 canvas.
		int newWidth = w - frame.getGlyphPlot().getMappingPanel().getWidth() - 4;
		// A newly added plot's empty panel (0 x 0 until it is laid out) leaves the canvas no room;
		// VTK 9 crashes rendering at a negative size, so the canvas waits for the next resize.
		if (newWidth <= 0 || h <= 55)
			return;
		frame.getGlyphPlot().getCanvas().setSize(newWidth, h - 55);
	}

	@Override
	public String getCurrentDescription() {
		return "Cyl. Glyph Plot";
	}

	@Override
	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/cylCoord.gif")));
		label.setSize(16, 16);
		return label;
	}

	@Override
	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	@Override
	public void exportConfiguration(File file) {
		// Writes the glyph plot's text form, data included, to the chosen file, passing the true
		// flag through unchanged.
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
		// Returns the shared THUMBNAIL3D icon instead of a capture of the current plot.
		return THUMBNAIL3D;
	}

}
