/*
 * Adapts a binned scatter plot frame to the common plot interface. The frame's display panel is
 * shown and resized as a whole, and export takes its text from the frame's scatter plot panel. The
 * thumbnail is rendered from the display panel into a temporary PNG at 150 by 80, and null is
 * returned if that fails.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.largedata.scatterplot.ScatterPlotFrameLargeData;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is the helper class to glue together
 * {@link ScatterPlotFrameLargeData} and iconDescription to be added to a JTabbedPane.
 * 
 */

public class BinnedScatterPlotHelper extends AbstractPlotHelper {
	/**
	 * The wrapped frame, which supplies both the display panel and the scatter plot panel used for
	 * export.
	 */
	private ScatterPlotFrameLargeData frame;

	public BinnedScatterPlotHelper(ScatterPlotFrameLargeData p) {
		frame = p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getPlot()
	 */
	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#plotPanelSize(int,
	 * int)
	 */
	@Override
	public void plotPanelSize(int w, int h) {
		// The display panel gets the exact size given, with no room kept for controls.
		frame.getPanelDisplay().setSize(w, h);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getCurrentDescription
	 * ()
	 */
	@Override
	public String getCurrentDescription() {
		return "Bin Scatter Plot";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		// A new 16 by 16 label on each call.
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/binscatter.gif")));
		iconDescription.setSize(16, 16);
		return iconDescription;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#closePlot()
	 */
	@Override
	public void closePlot() {
		// Closing only calls the frame's newFileHasBeenLoaded.
		frame.newFileHasBeenLoaded();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#exportConfiguration
	 * (java.io.File)
	 */
	@Override
	public void exportConfiguration(File file) {
		// Reads the text from the inner scatter plot panel; the final argument is always passed as
		// true.
		ExportStringtoFile.exportStringtoFile(frame.getScatterPlotPanel()
				.toStringWithData(), file, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		// A 2D plot, so there is no split pane and the thumbnail is rendered below.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getSplitPane()
	 */
	@Override
	public JSplitPane getSplitPane() {
		return null;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getThumbnailIcon
	 * ()
	 */
	@Override
	public Icon getThumbnailIcon() {
		try {
			// The file name uses the same "scatterPlotThumb" prefix as the scatter matrix and
			// color matrix helpers, kept apart only by the millisecond time stamp.
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					frame.getPanelDisplay(),
					"scatterPlotThumb" + System.currentTimeMillis() + ".png",
					THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// Any exception is printed and null is returned, so callers must check the icon.
			e.printStackTrace();
			return null;
		}
	}
}
