/*
 * Adapts a binned scatter matrix frame to the common plot interface. The frame's display panel is
 * both what is shown and what is resized to the full given size. Export takes its text from the
 * frame's inner scatter matrix panel, not from the frame. The thumbnail is rendered from the live
 * display panel into a temporary PNG.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.largedata.scattermatrix.ScatterMatrixFrameLargeData;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is the helper class to glue together
 * {@link nddv.largedata.scattermatrix} and iconDescription to be added to a JTabbedPane.
 * 
 */

public class BinnedScatterMatrixHelper extends AbstractPlotHelper {
	/**
	 * The wrapped frame; getPlot, resizing and the thumbnail all use its display panel.
	 */
	private ScatterMatrixFrameLargeData frame;

	public BinnedScatterMatrixHelper(ScatterMatrixFrameLargeData p) {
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
		// Unlike the 3D helpers, the whole display panel takes the full size with nothing
		// subtracted.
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
		return "Bin Scat Matrix";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		// The same icon image is used by the color matrix helper.
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/binMatrix.gif")));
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
		// The text comes from the nested scatter matrix panel rather than the frame, and the final
		// argument is always passed as true.
		ExportStringtoFile.exportStringtoFile(frame.getScatterMatrixPanel()
				.toStringWithData(), file, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		// Not 3D, so this plot gets a rendered thumbnail rather than the shared 3D icon.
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
			// The name is "scatterPlotThumb" plus the current time in milliseconds plus ".png";
			// the panel is scaled to 150 by 80.
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					frame.getPanelDisplay(),
					"scatterPlotThumb" + System.currentTimeMillis() + ".png",
					THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// On any failure the stack trace is printed and null is returned in place of an icon.
			e.printStackTrace();
			return null;
		}
	}
}
