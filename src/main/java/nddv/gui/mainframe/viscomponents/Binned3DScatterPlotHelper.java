/*
 * Adapts a binned 3D scatter plot to the common plot interface. On resize the canvas takes the
 * width left beside the mapping panel, export writes the plot's toStringWithData text to the file,
 * and the thumbnail is the shared 3D icon rather than a render.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.largedata.scatterplot.threed.Binned3DScatterPlot;
import nddv.useroperations.ExportStringtoFile;

/**
 * This class is used as a glue class to help showing a binned 3D scatter plot
 * in a JPanel contained in a tab.
 * 
 */
public class Binned3DScatterPlotHelper extends AbstractPlotHelper {
	private Binned3DScatterPlot frame;

	public Binned3DScatterPlotHelper(Binned3DScatterPlot p) {
		frame = p;
	}

	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		// The canvas gets what is left after the mapping panel plus 4 pixels; for w = 800 and a
		// 200 pixel mapping panel it becomes 596 wide and keeps the full height h.
		int newWidth = w - frame.getMappingPanel().getWidth() - 4;
		frame.getCanvas().setSize(newWidth, h);
	}

	@Override
	public String getCurrentDescription() {
		return "Bin 3D Scat Plot";
	}

	@Override
	public JLabel getLabelIcon() {
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/bin3D.gif")));
		iconDescription.setSize(16, 16);
		return iconDescription;
	}

	@Override
	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	@Override
	/**
	 * Export the initial configuration of the Plot to a file location.
	 */
	public void exportConfiguration(File file) {
		// The text comes from the plot object itself, and the final argument is always passed as
		// true.
		ExportStringtoFile.exportStringtoFile(frame.toStringWithData(), file,
				true);
	}

	@Override
	public boolean isThreeD() {
		return true;
	}

	@Override
	public JSplitPane getSplitPane() {
		return null;
	}

	@Override
	public Icon getThumbnailIcon() {
		// No image is rendered; the icon that the base constructor loaded is returned.
		return THUMBNAIL3D;
	}
}
