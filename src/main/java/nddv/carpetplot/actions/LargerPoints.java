/*
 * Toolbar action that grows the carpet plot's point size by one per click, stopping at 10, then
 * repaints.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class LargerPoints extends AbstractAction {
    private CarpetPlot panel;

    public LargerPoints(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Increase Point Size");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/largerpointsize.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        int pointSize = panel.getModel().getPointSize();
        // Only an exact 10 stops growth, so from 8 two clicks give 10 and further clicks leave it
        // there. The repaint runs even when nothing changed.
        if (pointSize != 10) {
            panel.getModel().setPointSize(pointSize + 1);
        }
        panel.repaint();
    }
}
