/*
 * Toolbar action that shows or hides curves in the scatter matrix, then redraws the plots and the
 * curve legend.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ToggleDisplayCurves extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public ToggleDisplayCurves(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Curve Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curvedisplay.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The legend is refreshed after the plots because the set of curves shown has changed.
        panel.setDisplayCurves(!panel.isDisplayCurves());
        panel.refreshAppearanceChange();
        panel.refreshCurveLegend();
    }
}
