/*
 * Toolbar action that flips the scatter matrix uncertainty-brush flag and rebuilds the panel.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleUncertaintyBrush extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleUncertaintyBrush(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Uncertainty Brush Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/riskBrush.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Uses refreshPanel rather than an appearance refresh, so the panel is fully rebuilt after
        // the flag changes.
        panel.setUncertaintybrush(!panel.isUncertaintybrush());
        panel.refreshPanel();
    }
}
