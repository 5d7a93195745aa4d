/*
 * Wraps any caller-supplied 2D panel and title so the panel can be handled like the built-in
 * plots. The constructor lays the panel out once, so it has a size before it is shown or captured.
 * The title serves as the description and as the export text, and closing empties the panel of its
 * children.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.data.listeners.Listener;
import nddv.useroperations.ExportStringtoFile;
import nddv.useroperations.SaveObjectAsImage;

/**
 * This class is used as a glue class to help showing any JPanel containing
 * developer defined 2D Displays in a JPanel contained in a tab.
 * 
 */
public class CustomPointDisplay extends AbstractPlotHelper {
	/**
	 * Used as given, even when null: getCurrentDescription, getLogName and the export text all
	 * print it.
	 */
	private String title;
	private JPanel panel;

	public CustomPointDisplay(JPanel p, String t) {
		// pack the panel in a frame so it gets laid out
		JFrame dummy = new JFrame();
		// Adding the panel to the content pane takes it out of any container it was in before.
		dummy.getContentPane().add(p);
		dummy.pack();
		dummy.dispose();
		// The same panel object is kept, so later changes made by the caller show up in the plot.
		panel = p;
		title = t;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getPlot()
	 */
	@Override
	public JPanel getPlot() {
		return panel;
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
		// The wrapped panel takes the full given size.
		panel.setSize(w, h);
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
		return title;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/pointIcon.gif")));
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
		// Removes every child of the panel, so after closing the panel shows nothing and a later
		// thumbnail captures it empty. A panel that listens to the data is told, as the other
		// helpers tell their plots, so it stops listening and is no longer saved with the session.
		panel.removeAll();
		if (panel instanceof Listener)
			((Listener) panel).newFileHasBeenLoaded();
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
		// Only a type tag and the title are written, no plot data; for the title "Loads" the file
		// gets "CustomPointDisplay,Loads".
		ExportStringtoFile.exportStringtoFile("CustomPointDisplay,"
				+ title, file, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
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
			// The panel is scaled to 150 by 80 and saved as "customPointPlotThumb" plus the
			// millisecond time plus ".png".
			ImageIcon icon = new ImageIcon(SaveObjectAsImage.saveTempFile(
					panel,
					"customPointPlotThumb" + System.currentTimeMillis()
							+ ".png", THUMBNAILWIDTH, THUMBNAILHEIGHT)
					.getAbsolutePath());
			return icon;
		} catch (Exception e) {
			// Any exception is printed and null is returned, so callers must handle a missing
			// icon.
			e.printStackTrace();
			return null;
		}
	}

}
