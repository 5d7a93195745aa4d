/*
 * Toolbar action that toggles the uncertainty range display in the scatter matrix. It redraws the
 * matrix only when the data holds ranges, otherwise it tells the user, and in both cases it logs
 * the state.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleUncertaintyRanges extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleUncertaintyRanges(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Uncertainty Ranges");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertaintyRanges.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The toggle runs before the data check, so the flag flips even when there is nothing to
        // show.
        panel.toggleUncertaintyRanges();
        // With no range data there is no redraw, only the message. The flag still changes, and the
        // log below records it.
        if(panel.getDesignSpace().hasUncertaintyRanges()) {
            panel.refreshAppearanceChange();
        }else {
            JOptionPane.showMessageDialog(panel, "No uncertainty range data stored with the data");
        }
        // Written in both branches, with the state after the toggle.
        VisualizationLogger.writeToLog("Scatter Matrix Uncertainty Display," + panel.isUncertaintyRanges());
    }
}
