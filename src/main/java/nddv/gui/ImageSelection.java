/*
 * Transfer handler that copies the image of a JLabel's icon, e.g. to the system clipboard with
 * exportToClipboard.
 */
package nddv.gui;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.TransferHandler;

/**
 * One object serves as both the handler and the Transferable it returns, so it holds only the
 * image of the latest export, and each new export replaces it.
 */
public class ImageSelection extends TransferHandler implements Transferable {

    private static final DataFlavor[] flavors = { DataFlavor.imageFlavor };

    private Image image;

    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY;
    }

    protected Transferable createTransferable(JComponent comp) {
        // Cleared first so that a component without an ImageIcon leaves no earlier image behind.
        // In that case null is returned and nothing is transferred.
        image = null;
        if (comp instanceof JLabel && ((JLabel) comp).getIcon() instanceof ImageIcon) {
            image = ((ImageIcon) ((JLabel) comp).getIcon()).getImage();
            return this;
        }
        return null;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return DataFlavor.imageFlavor.equals(flavor);
    }

    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        // Only imageFlavor is served, and any other flavour throws.
        if (!isDataFlavorSupported(flavor))
            throw new UnsupportedFlavorException(flavor);
        // This returns the image captured by the latest createTransferable, not one fetched again
        // from the label.
        return image;
    }
}
