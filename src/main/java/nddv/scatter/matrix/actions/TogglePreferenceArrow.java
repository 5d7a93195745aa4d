/*
 * Toolbar action that shows or hides the preference direction arrow in the scatter matrix, using
 * the state of the button that fired it.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class TogglePreferenceArrow extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public TogglePreferenceArrow(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Preference Arrow");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferenceDirection.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Unlike the other toggles, the state comes from the event source rather than the panel.
        // This action must therefore be bound to a JToggleButton, or the cast throws.
        boolean isSelected = ((JToggleButton)e.getSource()).isSelected();
        panel.showPreferenceDirectionArrow(isSelected);
        // A plain repaint is enough here; no appearance or layout refresh is triggered.
        panel.repaint();
    }
}
