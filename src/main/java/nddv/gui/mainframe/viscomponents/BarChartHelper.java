/*
 * Adapts a bar chart display to the common plot interface. The plot panel is the display's own
 * panel, and closing is routed to the display's newFileHasBeenLoaded method. The thumbnail is
 * drawn from the live panel into a temporary PNG at the shared thumbnail size. The description,
 * label icon and null split pane are fixed values.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.combinationplots.BarChartDisplay;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is used as a glue class to help showing bar-chart in a JPanel
 * contained in a tab.
 * 
 */
public class BarChartHelper extends AbstractPlotHelper {
	/**
	 * The wrapped display; every call here reads from it, so it must not be null.
	 */
	private BarChartDisplay frame;

	public BarChartHelper(BarChartDisplay p) {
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
		return "Bar Chart Display";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		// A new 16 by 16 label is built on each call, so callers never share one label between
		// containers.
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/barcharts.gif")));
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
		// Closing does not remove the panel; it only calls the display's newFileHasBeenLoaded.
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
		// Reported as a 3D plot, even though the thumbnail below is rendered from the panel rather
		// than taken from the shared 3D icon.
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

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getThumbnailIcon
	 * ()
	 */
	@Override
	public Icon getThumbnailIcon() {
		try {
			// The file name is "barchart", then the current time in milliseconds, then ".png", so
			// each call writes a different temporary file; the image is scaled to 150 by 80.
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					frame.getPanelDisplay(),
					"barchart" + System.currentTimeMillis() + ".png",
					THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// Any failure, whether while writing the file or while building the icon, is printed
			// and turned into a null icon, so callers must accept null.
			e.printStackTrace();
			return null;
		}
	}
}
