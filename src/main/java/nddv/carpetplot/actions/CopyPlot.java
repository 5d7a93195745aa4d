/*
 * Toolbar action that hands copying to the CarpetPlot's own copyToClipBoard method. The
 * constructor only stores the plot and sets the tooltip text and an icon loaded from the classpath
 * root.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class CopyPlot extends AbstractAction {
    private CarpetPlot panel;

    public CopyPlot(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Copy Plot To Clipboard");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.copyToClipBoard();
    }
}
