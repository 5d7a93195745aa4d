/*
 * Toolbar action that lets the user pick a save location in a file chooser and passes the chosen
 * absolute path to the histogram panel's JPEG export. Any exception from the export is shown to
 * the user in an error dialog, and the action does nothing else.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.filechooser.FileFilter;

import nddv.histogram.h1d.HistogramPanel;

/**
 * Exports histogram plot to a jpg.
 */
public class TakeSnapshot extends AbstractAction {
	private HistogramPanel panel;
	
    public TakeSnapshot(HistogramPanel panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Save as Image");
        
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
		putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new FileFilter() {
            public boolean accept(File f) {
                // The test is a suffix match on the upper-cased absolute path, so histogram.jpg
                // and PLOT.JPG are both listed.
                return f.isDirectory() || (f.getAbsolutePath()).toUpperCase().endsWith("JPG");
            }

            public String getDescription() {
                return "JPG File";
            }
        });

        // Prefills the suggested name; the path is handed on exactly as chosen, with no extension
        // added.
        chooser.setSelectedFile(new File("histogram.jpg"));
        int status = chooser.showSaveDialog(panel);
        File file = chooser.getSelectedFile();

        // Cancel or a chooser error skips the export; only an approved dialog leads to saving.
        if (status == JFileChooser.APPROVE_OPTION) {
            try {
                panel.saveHistogramsAsJPEG(file.getAbsolutePath());
            }
            catch (Exception e1) {
            	JOptionPane.showMessageDialog(panel, "Error Saving Image: \n" + e1.getMessage(), "File Save Error",
			 			    JOptionPane.ERROR_MESSAGE);
            }
        }

    }
}
