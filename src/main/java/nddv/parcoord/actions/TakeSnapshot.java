/*
 * Toolbar action that saves the current plot as a JPEG image. A click opens a save dialog whose
 * only filter is the JPEG filter, and the panel writes the chosen file.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.fileFilters.DefaultFileFilter;
import nddv.fileFilters.FileChooser;
import nddv.fileFilters.JpgFilter;
import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class TakeSnapshot extends AbstractAction{
	
	private ParallelCoordinatesPanel panel;
	
	public TakeSnapshot(ParallelCoordinatesPanel panel){
		
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Save as Image");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		showFileChooser();
	}
	
	/**
	 * Shows the file chooser dialog so the snapshot can be saved as Jpeg.
	 */
	public void showFileChooser(){
		
		List<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
		filters.add(new JpgFilter());
		FileChooser chooser = new FileChooser();
		chooser.setSelectedFile(new File("parallelCoordinates.jpg"));
		// The dialog is placed relative to the panel. A null return ends the method and nothing is
		// written.
		File file = FileChooser.getFileDialog(panel, filters,"Save Image",FileChooser.fileMode.SAVE);
		if (file != null) {
			// Any exception raised while writing is caught here and shown as an error dialog with
			// its message, so a failed save never leaves the action as an exception.
			try {
				panel.saveParallelCoordinatesAsJPEG(file);
			} catch (Exception e1) {
				JOptionPane.showMessageDialog(panel, "Error Saving Image: \n"+ e1.getMessage(), "File Save Error", JOptionPane.ERROR_MESSAGE);
			}
		}
	}
	
}
