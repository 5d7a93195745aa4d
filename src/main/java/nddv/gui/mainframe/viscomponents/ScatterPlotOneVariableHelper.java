/*
 * Adapts a ScatterPlotOneVariableComparisonFrame to the AbstractPlotHelper contract for the
 * one-variable scatter row. The helper sizes and captures the display panel. It reports a flat
 * plot with no split pane, and its export does nothing.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;
import nddv.useroperations.SaveObjectAsImage;

public class ScatterPlotOneVariableHelper extends AbstractPlotHelper {
	private ScatterPlotOneVariableComparisonFrame frame;

	public ScatterPlotOneVariableHelper(ScatterPlotOneVariableComparisonFrame frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// The whole display panel is set to the offered size, because no mapping panel is
		// subtracted here.
		frame.getPanelDisplay().setSize(w, h);
	}

	public String getCurrentDescription() {
		return "Scatter Row";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/ScatterOneVariable.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		// This plot has no configuration to export.
	}

	public boolean isThreeD() {
		return false;
	}

	public JSplitPane getSplitPane() {
		return null;
	}

	public Icon getThumbnailIcon() {
		try {
			// Each call writes a new temporary PNG of the display panel, named with the current
			// milliseconds, and loads it as the icon. If anything fails, the stack trace is
			// printed and null is returned.
			return new ImageIcon(SaveObjectAsImage.saveTempFile(frame.getPanelDisplay(), "scatterPlotThumb" + System.currentTimeMillis() + ".png", THUMBNAILWIDTH, THUMBNAILHEIGHT).getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

}
