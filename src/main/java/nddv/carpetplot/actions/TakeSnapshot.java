/*
 * Toolbar action that asks the user for a JPEG file path and has the carpet plot save itself
 * there, reporting any failure in an error dialog. actionPerformed only forwards to showDialog,
 * which other code can also call directly.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.carpetplot.CarpetPlot;
import nddv.fileFilters.DefaultFileFilter;
import nddv.fileFilters.FileChooser;
import nddv.fileFilters.JpgFilter;

public class TakeSnapshot extends AbstractAction {
	private CarpetPlot panel;
	
	public TakeSnapshot(CarpetPlot panel) {
		this.panel = panel;

		putValue(SHORT_DESCRIPTION, "Save as Image");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
		putValue(SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		showDialog();
	}
	
	public void showDialog() {
        List<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
        filters.add(new JpgFilter());
        File file = null;

        FileChooser chooser = new FileChooser();
        chooser.setSelectedFile(new File("carpetplot.jpg"));
        file = FileChooser.getFileDialog(panel, filters, "Save Image", FileChooser.fileMode.SAVE);

        // A null file skips saving entirely. Any exception from the save, checked or unchecked, is
        // caught, and its message is shown in a dialog instead of being propagated.
        if (file != null) {
            try {
                panel.saveCarpetPlotAsJPEG(file.getAbsolutePath());
            } catch (Exception ex) {
                JOptionPane.showMessageDialog(panel, "Error Saving Image: \n" + ex.getMessage(), "File Save Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
