/*
 * Adapts a ScatterMatrixFrame to the AbstractPlotHelper contract for the scatter matrix view. The
 * plot is flat and has no split pane, and it shows a fixed thumbnail image instead of a capture.
 */
package nddv.gui.mainframe.viscomponents;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSplitPane;

import nddv.scatter.matrix.ScatterMatrixFrame;
import nddv.useroperations.ExportStringtoFile;

public class ScatterMatrixHelper extends AbstractPlotHelper {
	private ScatterMatrixFrame frame;

	public ScatterMatrixHelper(ScatterMatrixFrame frame) {
		this.frame = frame;
	}

	public JPanel getPlot() {
		return frame.getPanelDisplay();
	}

	public void plotPanelSize(int w, int h) {
		// Only the inner matrix panel is resized, to 10 pixels narrower and 100 pixels shorter;
		// 800 by 600 becomes 790 by 500.
		frame.getScatterMatrixPanel().getMatrixPanel().setSize(w - 10, h - 100);
	}

	public String getCurrentDescription() {
		return "Scatter Matrix";
	}

	public JLabel getLabelIcon() {
		JLabel label = new JLabel(new ImageIcon(getClass().getResource("/images/scattermatrix.gif")));
		label.setSize(16, 16);
		return label;
	}

	public void closePlot() {
		frame.newFileHasBeenLoaded();
	}

	public void exportConfiguration(File file) {
		// Exports the scatter matrix panel's text form, with data, to the chosen file.
		ExportStringtoFile.exportStringtoFile(
				frame.getScatterMatrixPanel().toStringWithData(), file,
				true);
	}

	public boolean isThreeD() {
		return false;
	}

	public JSplitPane getSplitPane() {
		return null;
	}

	/**
	 * Loaded from the classpath once for each helper instance, when that helper is created.
	 */
	private final ImageIcon THUMBNAILMATRIX = new ImageIcon(getClass().getResource("/images/matrixthumb.png"));
	public Icon getThumbnailIcon() {
		return THUMBNAILMATRIX;
	}

}
