/*
 * A toolbar action that asks the user for a file name and saves the frame's comparison view as a
 * JPEG. The dialog comes from FileChooser.getFileDialog, which is given a JPG filter list and the
 * frame's overall panel. A cancelled dialog does nothing, and a failed save is reported in an
 * error message box.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import nddv.fileFilters.DefaultFileFilter;
import nddv.fileFilters.FileChooser;
import nddv.fileFilters.JpgFilter;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: TakeSnapshot</p>
 * <p>Description: Creates a button to take a JPEG of the plot</p>
 */
public class TakeSnapshot extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public TakeSnapshot(ScatterPlotOneVariableComparisonFrame frame) {
		
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Save as Image");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/camera.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		showDialog();
		
	}
	
	/** Shows the options file dialog */
	public void showDialog() {

		//create file filters	
		List<DefaultFileFilter> filters = 
			new ArrayList<DefaultFileFilter>();
		// This list, holding only the JPG filter, is what gets passed to getFileDialog below.
		filters.add(new JpgFilter());

		FileChooser chooser = new FileChooser();
		chooser.setFileFilter(new FileFilter() {

			public boolean accept(File f) {
				return f.getAbsolutePath().toUpperCase().endsWith("JPG");
			}

			public String getDescription() {
				return "JPG File";
			}

		});
		chooser.setSelectedFile(new File("comparisonview.jpg"));

		//show dialog box
		File file = FileChooser.getFileDialog(this.frame.getOverallPanel(), 
				filters, "Save Image", FileChooser.fileMode.SAVE);

		//try to save view
		if (file != null) {

			try {
				// The absolute path is passed on exactly as chosen; no extension is added here.
				this.frame.saveViewAsJPEG(file.getAbsolutePath());

			} catch (Exception e) {

				// Any exception from the save is caught and its message shown to the user, so a
				// failed save never escapes this action.
				JOptionPane.showMessageDialog(this.frame.getOverallPanel(),
						"Error Saving Image: \n" + e.getMessage(), 
						"File Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
		
	}
}
