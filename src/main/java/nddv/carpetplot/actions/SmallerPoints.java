/*
 * Toolbar action that shrinks the carpet plot's point size by one per click, stopping at 1, then
 * repaints.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class SmallerPoints extends AbstractAction {
    private CarpetPlot panel;

    public SmallerPoints(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Reduce Point Size");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/smallerpointsize.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        int pointSize = panel.getModel().getPointSize();
        // Only an exact 1 stops shrinking, so from 3 two clicks give 1 and further clicks leave it
        // there. The repaint runs even when nothing changed.
        if (pointSize != 1) {
            panel.getModel().setPointSize(pointSize - 1);
        }
        panel.repaint();
    }
}
