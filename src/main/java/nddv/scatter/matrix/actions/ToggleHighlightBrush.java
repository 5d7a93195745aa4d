/*
 * Toolbar action that flips the scatter matrix highlight-brush flag, which its tooltip ties to
 * showing or hiding infeasible designs.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleHighlightBrush extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleHighlightBrush(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Show/Hide Infeasible Designs");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/highlightBrush.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Inverts the current flag and then repaints only the appearance; the layout is not
        // rebuilt.
        panel.setHighlightBrush(!panel.isHighlightBrush());
        panel.refreshAppearanceChange();
    }
}
