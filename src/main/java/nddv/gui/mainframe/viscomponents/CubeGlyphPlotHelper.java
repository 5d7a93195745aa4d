/*
 * Adapts a 3D glyph plot frame to the common plot interface. Resizing reaches into the frame's
 * glyph plot to size and redraw its canvas beside the mapping panel. Export writes the glyph
 * plot's toStringWithData text to the file. The frame's split pane is passed through, and the
 * thumbnail is the shared 3D icon.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.useroperations.ExportStringtoFile;

/**
 * This class is the helper class to glue together {@link nddv.glyphplots} and
 * iconDescription to be added to a JTabbedPane.
 * 
 */

public class CubeGlyphPlotHelper extends AbstractPlotHelper {
	/**
	 * The wrapped frame; resizing, export and the split pane all go through its glyph plot or its
	 * own getters.
	 */
	private GlyphPlot3DFrame frame;

	public CubeGlyphPlotHelper(GlyphPlot3DFrame p) {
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
		// addNotify makes the canvas displayable before it is sized and rendered; this call must
		// come before the sizing and the Render below.
		frame.getGlyphPlot().getCanvas().addNotify();
		// For w = 900 and a 250 pixel mapping panel the canvas gets 900 - 250 - 4 = 646 pixels of
		// width.
		int newWidth = w - frame.getGlyphPlot().getMappingPanel().getWidth()
				- 4;
		// A newly added plot's empty panel (0 x 0 until it is laid out) leaves the canvas no room;
		// VTK 9 crashes rendering at a negative size, so the canvas waits for the next resize.
		if (newWidth <= 0 || h <= 55)
			return;
		// The canvas also loses 55 pixels of height, so h = 700 gives 645.
		frame.getGlyphPlot().getCanvas().setSize(newWidth, h - 55);
		// Redraws straight away at the new size instead of waiting for a later paint.
		frame.getGlyphPlot().getCanvas().Render();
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
		return "Cube Glyph Plot";
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getLabelIcon()
	 */
	@Override
	public JLabel getLabelIcon() {
		JLabel iconDescription = new JLabel(new ImageIcon(getClass()
				.getResource("/images/glyphplot.gif")));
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
		// The text comes from the glyph plot inside the frame, and the final argument is always
		// passed as true.
		ExportStringtoFile.exportStringtoFile(frame.getGlyphPlot()
				.toStringWithData(), file, true);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#isThreeD()
	 */
	@Override
	public boolean isThreeD() {
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getSplitPane()
	 */
	@Override
	public JSplitPane getSplitPane() {
		// The only helper here that passes a split pane on; the value comes from the frame and may
		// itself be null.
		return frame.getSplitPane();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see nddv.gui.mainframe.viscomponents.ATSVPlotsInterface#getThumbnailIcon
	 * ()
	 */
	@Override
	public Icon getThumbnailIcon() {
		// The shared 3D icon is returned instead of a rendered thumbnail.
		return THUMBNAIL3D;
	}
}
