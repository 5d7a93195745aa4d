/*
 * Toolbar action that asks the user for a JPEG file through the project's file chooser and saves
 * the plot image there. showDialog does all the work and can be called directly, without an event.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.fileFilters.DefaultFileFilter;
import nddv.fileFilters.FileChooser;
import nddv.fileFilters.JpgFilter;
import nddv.scatter.ScatterPlot;

/**
 * Save the current plot as a jpeg file.
 * 
 */
public class TakeSnapshot extends AbstractAction {

	private ScatterPlot panel;

	public TakeSnapshot(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Save as Image");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		this.showDialog();
	}

	public void showDialog() {

		// Only the JPEG filter is offered in the save dialog.
		List<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
		filters.add(new JpgFilter());

		FileChooser chooser = new FileChooser();
		chooser.setSelectedFile(new File("scatterplot.jpg"));

		File file = FileChooser.getFileDialog(this.panel, filters, "Save Image", FileChooser.fileMode.SAVE);
		// A null file skips saving entirely, with no message.
		if (file != null) {
			try {
				this.panel.saveScatterPlotAsJPEG(file.getAbsolutePath());
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(this.panel, "Error Saving Image: \n" + e1.getMessage(),
						"File Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}

}
