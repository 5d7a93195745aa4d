/*
 * Adapts a HistogramFrame to the AbstractPlotHelper contract for the 1D histogram view. The plot
 * is flat, has no split pane, and builds its thumbnail from an image of the live display.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.histogram.h1d.HistogramFrame;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

public class HistogramPlotHelper extends AbstractPlotHelper {
	private HistogramFrame frame;

	public HistogramPlotHelper(HistogramFrame frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// The histogram panel takes the full offered size, with no room reserved for other panels.
		frame.getHistogramPanel().setSize(w, h);
	}

	public String getCurrentDescription() {
		return "Histogram Plots";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/BarGraph.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		ExportStringtoFile.exportStringtoFile(
				frame.getHistogramPanel().toStringWithData(), file,
				true);
	}

	public boolean isThreeD() {
		return false;
	}

	public JSplitPane getSplitPane() {
		// Returns null to mean this plot has no split pane.
		return null;
	}

	public Icon getThumbnailIcon() {
		try {
			// Each call saves the display panel as a new temporary PNG at THUMBNAILWIDTH by
			// THUMBNAILHEIGHT, with the current milliseconds in its name, and loads that file as
			// the icon. Any exception is printed and gives a null icon.
			return new ImageIcon(SaveObjectAsImage.saveTempFile(frame.getPanelDisplay(), "scatterPlotThumb" + System.currentTimeMillis() + ".png", THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
