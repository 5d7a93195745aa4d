/*
 * Saves the scatter matrix as a JPEG image. The toolbar click goes to showDialog, which asks for a
 * target file through a save dialog that offers only the JPEG filter, and then has the panel write
 * the image. A cancelled dialog writes nothing. Any failure while saving is reported to the user
 * in an error message box instead of being thrown.
 */
package nddv.scatter.matrix.actions;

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
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class TakeSnapshot extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public TakeSnapshot(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Save as Image");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/camera.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        showDialog();
    }

    /**
     * Public, so it can also be called directly without a toolbar event.
     */
    public void showDialog() {
        List<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
        filters.add(new JpgFilter());
        FileChooser chooser = new FileChooser();
        chooser.setSelectedFile(new File("scattermatrix.jpg"));
        File file = FileChooser.getFileDialog(panel, filters, "Save Image", FileChooser.fileMode.SAVE);
        // A null file means the user dismissed the chooser, so nothing is saved.
        if (file != null) {
            try {
                panel.saveScatterMatrixAsJPEG(file.getAbsolutePath());
            } catch (Exception e) {
                JOptionPane.showMessageDialog(panel, "Error Saving Image: \n" + e.getMessage(),
                    "File Save Error", JOptionPane.ERROR_MESSAGE);
            }
        }
    }
}
