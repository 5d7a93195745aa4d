/*
 * Toolbar action that shows or hides annotations in the scatter matrix, then updates the matrix
 * look and its curve legend.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleAnnotations extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleAnnotations(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Annotation Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/annotations.png"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Inverts the current flag. The appearance refresh redraws the plots, and the legend is
        // refreshed separately because it is not covered by that refresh.
        panel.setAnnotationVisibility(!panel.isAnnotationVisibility());
        panel.refreshAppearanceChange();
        panel.refreshCurveLegend();
    }
}
