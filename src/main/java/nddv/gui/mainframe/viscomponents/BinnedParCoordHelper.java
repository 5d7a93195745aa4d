/*
 * Adapts a binned parallel coordinates display to the common plot interface. Resizing sets only
 * the display's canvas, 40 pixels shorter than the space given. Export writes the display's
 * toStringWithData text to the chosen file. The thumbnail is a fixed image that each instance
 * loads when it is built.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.largedata.parallelcoordinets.BinnedDisplay;
import nddv.useroperations.ExportStringtoFile;

/**
 * This class is the helper class to glue together
 * {@link nddv.largedata.parallelcoordinets} and iconDescription to be added to a JTabbedPane.
 * 
 */

public class BinnedParCoordHelper extends AbstractPlotHelper {
	/**
	 * The wrapped display, which supplies the panel, the canvas and the export text.
	 */
	private BinnedDisplay frame;

	public BinnedParCoordHelper(BinnedDisplay p) {
		this.frame = p;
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
		// The canvas keeps the full width but loses 40 pixels of height; for a 1000 by 600 panel
		// it becomes 1000 by 560.
		frame.getCanvas().setSize(w, h - 40);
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
		return "Bin Par Cor Plot";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/binParallel.gif")));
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
		// Closing only calls the display's newFileHasBeenLoaded; the panel stays where it is.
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
		// The export text comes straight from the display, and the final argument is always passed
		// as true.
		ExportStringtoFile.exportStringtoFile(frame.toStringWithData(), file,
				true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		// Reported as 3D, although this helper uses its own thumbnail rather than THUMBNAIL3D.
		return true;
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

	/**
	 * This initializer runs while each object is constructed, after the base constructor, wherever
	 * it appears in the file; if the image is missing, construction fails.
	 */
	private final ImageIcon THUMBNAILBINPARCOORD = new ImageIcon(getClass()
			.getResource("/images/binparcoordthumb.png"));

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getThumbnailIcon
	 * ()
	 */
	@Override
	public Icon getThumbnailIcon() {
		// Returns the same preloaded icon each time instead of rendering the live plot.
		return THUMBNAILBINPARCOORD;
	}
}
