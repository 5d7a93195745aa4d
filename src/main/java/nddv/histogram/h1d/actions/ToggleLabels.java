/*
 * Toolbar action that inverts the label visibility flag held in the histogram panel's model, then
 * calls brushUpdate on the panel.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;

public class ToggleLabels extends AbstractAction {
    private HistogramPanel panel;

    public ToggleLabels(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Toggle Labels");
        
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/toggleLabels.gif"));
		putValue(SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Reads and writes the same model flag, so each press inverts it without consulting the
        // toggle button's selected state.
        panel.getModel().setShowLabels(!panel.getModel().isShowLabels());
        panel.brushUpdate();
    }
}
