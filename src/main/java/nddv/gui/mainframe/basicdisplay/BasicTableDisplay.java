/*
 * Wraps a TableDisplay as a plot helper so the data table can be shown where plots are shown. The
 * plot panel and its sizing go straight to the table's display panel, and closing tells the table
 * a new file has been loaded. It reports no thumbnail and no split pane, is not 3D, and exports
 * nothing.
 */
package nddv.gui.mainframe.basicdisplay;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.data.DataTable.TableDisplay;
import nddv.gui.mainframe.viscomponents.AbstractPlotHelper;

public class BasicTableDisplay extends AbstractPlotHelper
{
	private TableDisplay frame;
	
	public BasicTableDisplay(TableDisplay frame)
	{
		this.frame = frame;
	}

	@Override
	public Icon getThumbnailIcon() {
		return null;
	}

	@Override
	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	@Override
	public void plotPanelSize(int w, int h) {
		frame.getPanelDisplay().setSize(w,h);
	}

	@Override
	public String getCurrentDescription() {
		return "Data Table";
	}

	@Override
	public JLabel getLabelIcon() {
		// The icon is loaded from the classpath, and each call returns a new 16x16 label.
		JLabel label = new JLabel(new ImageIcon(this.getClass().getResource("/images/Sheet.gif")));
        label.setSize(16, 16);
        return label;
	}

	@Override
	public void closePlot() {
		// Closing reuses the table's new-file handler instead of a dedicated close path.
		frame.newFileHasBeenLoaded();
	}

	@Override
	public void exportConfiguration(File file) {

	}

	@Override
	public boolean isThreeD() {
		return false;
	}

	@Override
	public JSplitPane getSplitPane() {
		return null;
	}

}
