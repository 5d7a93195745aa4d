/*
 * Toolbar action that inverts the model's highlight-brush flag and repaints. The tooltip describes
 * this as showing or hiding infeasible designs, and each click reverses the previous state.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class ToggleHighlightBrush extends AbstractAction {
    private CarpetPlot panel;

    public ToggleHighlightBrush(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Show/Hide Infeasible Designs");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/highlightBrush.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().setHighlightBrush(!panel.getModel().isHighlightBrush());
        panel.repaint();
    }
}
