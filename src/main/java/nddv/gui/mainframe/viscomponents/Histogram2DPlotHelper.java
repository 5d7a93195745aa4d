/*
 * Adapts a Histogram2DFrame to the AbstractPlotHelper contract, so the main frame can embed,
 * resize, export and close the 2D histogram. The helper reports the plot as three-dimensional and
 * exposes the frame's split pane.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.histogram.h2d.Histogram2DFrame;
import nddv.useroperations.ExportStringtoFile;

public class Histogram2DPlotHelper extends AbstractPlotHelper {
	private Histogram2DFrame frame;

	public Histogram2DPlotHelper(Histogram2DFrame frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// Reserves the mapping panel width plus 4 pixels, and 40 pixels of height. For example,
		// w=800 and h=600 with a 200-pixel mapping panel give a 596 by 560 canvas.
		int newWidth = w - frame.getHistogramPanel().getMappingPanel().getWidth() - 4;
		frame.getHistogramPanel().getCanvas().setSize(newWidth, h - 40);
	}

	public String getCurrentDescription() {
		return "2D Histogram Plot";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/histogram2d.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		// Exports the histogram panel's text form, with data, to the chosen file.
		ExportStringtoFile.exportStringtoFile(
				frame.getHistogramPanel().toStringWithData(), file,
				true);
	}

	public boolean isThreeD() {
		return true;
	}

	public JSplitPane getSplitPane() {
		return frame.getSplitPane();
	}

	/**
	 * An instance field loaded from the classpath when each helper is built; the 3D helpers use
	 * the shared THUMBNAIL3D instead.
	 */
	private final ImageIcon THUMBNAILHIST2D = new ImageIcon(getClass().getResource("/images/2dhistthumb.png"));
	public Icon getThumbnailIcon() {
		return THUMBNAILHIST2D;
	}

}
