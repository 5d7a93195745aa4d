/*
 * Toolbar action that flips whether the model displays curves and repaints. Curves themselves are
 * added to the model elsewhere, for example by the curve wizard action.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

public class ToggleCurves extends AbstractAction {

    private ScatterPlot panel;

    public ToggleCurves(ScatterPlot panel) {
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Toggle Curve Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curvedisplay.gif"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Negates the stored flag, so repeated clicks alternate.
        this.panel.getModel().setDisplayCurves(!panel.getModel().isDisplayCurves());
        this.panel.repaint();
    }
}
