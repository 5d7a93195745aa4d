/*
 * Adapts a ScatterPlotFrameToolbar to the AbstractPlotHelper contract for the 2D scatter plot. The
 * plot is flat and has no split pane. Its thumbnail is taken from the live display each time one
 * is asked for.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.scatter.ScatterPlotFrameToolbar;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

public class ScatterPlotHelper extends AbstractPlotHelper {
	private ScatterPlotFrameToolbar frame;

	public ScatterPlotHelper(ScatterPlotFrameToolbar frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// The plot panel gets the width minus its mapping panel and 20 pixels, and the height
		// minus 70. For example, 800 by 600 with a 150-pixel mapping panel gives 630 by 530.
		frame.getScatterPlotPanel().setSize(w - frame.getScatterPlotPanel().getMappingPanel().getWidth() - 20, h - 70);
		// The outer display panel is set to the full offered size after its inner plot panel.
		frame.getPanelDisplay().setSize(w, h);
	}

	public String getCurrentDescription() {
		return "Scatter Plot";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/Scatter.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		ExportStringtoFile.exportStringtoFile(
				frame.getScatterPlotPanel().toStringWithData(), file,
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
			// Saves the display panel to a new timestamped temporary PNG at the thumbnail size and
			// loads it as the icon. On any exception the stack trace is printed and null is
			// returned.
			return new ImageIcon(SaveObjectAsImage.saveTempFile(frame.getPanelDisplay(), "scatterPlotThumb" + System.currentTimeMillis() + ".png", THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
