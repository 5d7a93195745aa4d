/*
 * Adapts a carpet plot frame to the common plot interface. The frame's display panel is shown and
 * resized to the full given size. Export takes its text from the frame's carpet plot panel. The
 * thumbnail is a 150 by 80 render of the display panel written to a temporary PNG, and closing
 * calls the frame's newFileHasBeenLoaded.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.carpetplot.CarpetPlotFrameToolbar;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is the helper class to glue together {@link nddv.carpetplot}
 * and iconDescription to be added to a JTabbedPane.
 * 
 */

public class CarpetPlotHelper extends AbstractPlotHelper {
	/**
	 * The wrapped frame; every interface call is passed on to it or to one of its panels.
	 */
	private CarpetPlotFrameToolbar frame;

	public CarpetPlotHelper(CarpetPlotFrameToolbar p) {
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
		// The display panel takes the whole given width and height.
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
		return "Carpet Plot";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		// Builds a new 16 by 16 label from the carpet image each time; a missing image makes this
		// throw.
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/carpet.gif")));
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
		// Closing does not remove the panel; it only calls the frame's newFileHasBeenLoaded.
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
		// The export text comes from the carpet plot panel, not from the toolbar frame, and the
		// final argument is always passed as true.
		ExportStringtoFile.exportStringtoFile(frame.getCarpetPlotPanel()
				.toStringWithData(), file, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		// A 2D plot, so the thumbnail is rendered from the panel below.
		return false;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getSplitPane()
	 */
	@Override
	public JSplitPane getSplitPane() {
		// This plot has no split pane.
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
			// The name is "carpetplot" plus the current time in milliseconds plus ".png", so
			// repeated calls write separate files.
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					frame.getPanelDisplay(),
					"carpetplot" + System.currentTimeMillis() + ".png",
					THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// Failures are printed and reported as a null icon.
			e.printStackTrace();
			return null;
		}
	}

}
