/*
 * Toolbar action that shows or hides the carpet plot's preference direction arrow to match the
 * selected state of the toggle button that fired it, then repaints.
 */
package nddv.carpetplot.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import nddv.carpetplot.CarpetPlot;

public class TogglePreferenceArrow extends AbstractAction {
    private CarpetPlot panel;

    public TogglePreferenceArrow(CarpetPlot panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Toggle Preference Arrow");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferenceDirection.gif"));
        putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The cast requires the event source to be a JToggleButton; any other source throws
        // ClassCastException.
        boolean isSelected = ((JToggleButton) e.getSource()).isSelected();
        panel.showPreferenceDirectionArrow(isSelected);
        panel.repaint();
    }
}
