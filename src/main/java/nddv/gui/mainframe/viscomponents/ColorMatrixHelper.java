/*
 * Adapts a color matrix frame to the common plot interface. Unlike the other 2D helpers it works
 * with the frame's overall panel: that panel is shown, resized and rendered for the thumbnail. The
 * label icon is the one the binned scatter matrix uses. The configuration export writes nothing.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.scatter.colormatrix.ColorMatrixFrame;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is the helper class to glue together
 * {@link nddv.scatter.colormatrix} and iconDescription to be added to a JTabbedPane.
 * 
 */

public class ColorMatrixHelper extends AbstractPlotHelper {
	/**
	 * The wrapped frame; only its overall panel and its newFileHasBeenLoaded method are used.
	 */
	private ColorMatrixFrame frame;

	public ColorMatrixHelper(ColorMatrixFrame p) {
		frame = p;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getPlot()
	 */
	@Override
	public JPanel getPlot() {
		// The overall panel is returned, not a display panel, so the same component is shown,
		// resized and captured.
		return frame.getOverallPanel();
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
		// The overall panel takes the full given size.
		frame.getOverallPanel().setSize(w, h);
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
		return "Color Matrix";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		// Uses binMatrix.gif, so in labels this plot looks the same as the binned scatter matrix.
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
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		// Not 3D, so there is no split pane and the thumbnail is rendered.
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
			// The overall panel is scaled to 150 by 80 and saved as "scatterPlotThumb" plus the
			// millisecond time plus ".png".
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					frame.getOverallPanel(),
					"scatterPlotThumb" + System.currentTimeMillis() + ".png",
					THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// Any exception is printed and null is returned instead of an icon.
			e.printStackTrace();
			return null;
		}
	}
}
