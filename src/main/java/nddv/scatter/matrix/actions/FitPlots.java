/*
 * Toolbar action that switches the scatter matrix between fitting every plot into the window and
 * its other sizing mode.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class FitPlots extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public FitPlots(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Individual Plot Size To Fit All");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Zoom24.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The flag is read and inverted on each click, so two clicks return the panel to where it
        // started.
        panel.setFitPlotsToWindow(!panel.isFitPlotsToWindow());
        // A full panel refresh is used here, not an appearance refresh, because plot size changes
        // the layout.
        panel.refreshPanel();
    }
}
