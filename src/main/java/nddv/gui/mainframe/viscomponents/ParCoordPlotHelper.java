/*
 * Adapts a ParallelCoordinatesFrame to the AbstractPlotHelper contract, so the main frame can
 * embed, resize, export and close the parallel coordinates plot. The plot is flat and has no split
 * pane. Its thumbnail is a fresh image of the coordinates panel.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.parcoord.ParallelCoordinatesFrame;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

public class ParCoordPlotHelper extends AbstractPlotHelper {
	private ParallelCoordinatesFrame frame;

	public ParCoordPlotHelper(ParallelCoordinatesFrame frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// Keeps the full width and trims 20 pixels of height, so an 800 by 600 area gives an 800
		// by 580 panel.
		frame.getParallelCoordinatesPanel().setSize(w, h - 20);
	}

	public String getCurrentDescription() {
		return "Par. Coord. Plot";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/Parallel.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		// The export text comes from the coordinates panel, not from the outer display panel.
		ExportStringtoFile.exportStringtoFile(
				frame.getParallelCoordinatesPanel().toStringWithData(), file,
				true);
	}

	public boolean isThreeD() {
		return false;
	}

	public JSplitPane getSplitPane() {
		return null;
	}

	public Icon getThumbnailIcon() {
		try {
			// Captures the parallel coordinates panel itself rather than getPanelDisplay, saving
			// it to a new timestamped temporary PNG. Any exception is printed and gives a null
			// icon.
			return new ImageIcon(SaveObjectAsImage.saveTempFile(frame.getParallelCoordinatesPanel(), "scatterPlotThumb" + System.currentTimeMillis() + ".png", THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
