/*
 * Toolbar action that flips the carpet plot model's annotation visibility flag and repaints. Each
 * click inverts whatever the model currently holds, so the action keeps no state of its own.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.carpetplot.CarpetPlot;

public class ToggleAnnotations extends AbstractAction {
    private CarpetPlot panel;

    public ToggleAnnotations(CarpetPlot panel) {
        this.panel = panel;

        putValue(SHORT_DESCRIPTION, "Toggle Annotation Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/annotations.png"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        panel.getModel().setAnnotationVisibility(!panel.getModel().isAnnotationVisibility());
        panel.repaint();
    }
}
