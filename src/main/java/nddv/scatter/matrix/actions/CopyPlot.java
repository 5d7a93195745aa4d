/*
 * Toolbar action that copies the scatter matrix plot to the clipboard. It delegates the whole job
 * to the panel.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class CopyPlot extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public CopyPlot(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Copy Plot To Clipboard");
        // If the image is not on the classpath, getResource returns null and building the icon
        // from it fails, so the path must match the packaged images.
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.copyToClipBoard();
    }
}
