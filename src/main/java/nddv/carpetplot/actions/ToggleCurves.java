/*
 * Toolbar action that inverts the carpet plot model's curve display flag and repaints, so each
 * click reverses the one before. The action holds only the plot reference.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class ToggleCurves extends AbstractAction {
    private CarpetPlot panel;

    public ToggleCurves(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Curve Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curvedisplay.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().setDisplayCurves(!panel.getModel().isDisplayCurves());
        panel.repaint();
    }
}
