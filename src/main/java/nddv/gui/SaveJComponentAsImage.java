/*
 * Captures a component's current painting into an RGB image, either written to a JPEG the user
 * picks or put on the system clipboard. Both paths paint into a BufferedImage the size of the
 * component's bounds. Saving first asks for a location through FileChooser with a JPEG filter.
 * Copying wraps the image in a label and exports it through an ImageSelection handler while
 * updating the shared progress bar.
 */
package nddv.gui;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

import nddv.fileFilters.DefaultFileFilter;
import nddv.fileFilters.FileChooser;
import nddv.fileFilters.JpgFilter;

public class SaveJComponentAsImage {


    /**
     * method to save an image as a jpeg
     *
     */
    public static void saveImageWithFileOption(JComponent component, Container container, String title){
        List<DefaultFileFilter> filters = new ArrayList<DefaultFileFilter>();
        filters.add(new JpgFilter());
        FileChooser chooser = new FileChooser();
        // Colons become dashes so the title can serve as a file name; for example, 'Plot: Mass'
        // gives 'Plot- Mass.jpg'.
        title = title.replace(':', '-');
        // The default file uses the chooser's current selection as parent directory; with a null
        // parent it is just the bare name.
        File defaultFile = new File(chooser.getSelectedFile(), title+".jpg");
        chooser.setSelectedFile(defaultFile);
        File file = FileChooser.getFileDialog(container, filters,
                "Save Image:"+title, FileChooser.fileMode.SAVE);
        // A null result means the dialog was cancelled and nothing is written; exceptions that
        // escape the save are shown in an error dialog.
        if (file != null)
            try {
                saveComponentAsJPEG(component, container, file);
            }
            catch (Exception e1) {
                JOptionPane.showMessageDialog(container,"Error Saving Image: \n"+e1.getMessage(),
                          "File Save Error",JOptionPane.ERROR_MESSAGE);
            }
    }


        /*
         saves the current panel in the canvas as a compressed
         JPEG
        */
        public static void saveComponentAsJPEG(JComponent cmp, Container container, File output)
        {

            Dimension oldSize = cmp.getSize();

            Rectangle d = cmp.getBounds();
            // TYPE_INT_RGB has no alpha, so unpainted areas stay black; a zero width or height
            // makes this constructor throw.
            BufferedImage bi = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2d = bi.createGraphics();
            cmp.paint(g2d);

            try
            {
               // Write errors are printed here and rethrown, so they reach the caller's error
               // dialog.
               ImageIO.write(bi, "jpg", output);
            }
            catch (Exception e)
            {
              e.printStackTrace();
              throw new RuntimeException(e.getMessage(), e);
            }

            cmp.setSize(oldSize);

        }

    /**
     * method to send the image to the clipboard
     *
     */
    public static void copyComponentToClipboard(JComponent cmp){

        // The progress bar is shown at 10, 50 and 100 percent around capture and export. It is
        // then hidden, and its label reset to Loading... for its other users.
        ATSVProgressBar.setLabel("Sending Image to the Clipboard...");
        ATSVProgressBar.displayWindow();
        ATSVProgressBar.setValue(10);
        Rectangle d = cmp.getBounds();

        // create an image and put it into a label
        BufferedImage bi = new BufferedImage(d.width, d.height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2d = bi.createGraphics();
        cmp.paint(g2d);
        ImageIcon icon = new ImageIcon(bi);
        JLabel label = new JLabel(icon);
        ATSVProgressBar.setValue(50);

        // get the default clipboard for the system
        Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        // attach a transfer handler to the label
        label.setTransferHandler(new ImageSelection());
        label.getTransferHandler().exportToClipboard(label,clipboard,TransferHandler.COPY);
        ATSVProgressBar.setValue(100);
        ATSVProgressBar.hideProgressBar();
        ATSVProgressBar.setLabel("Loading...");
    }

}
