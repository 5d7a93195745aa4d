/*
 * Toolbar action that switches the scatter matrix between the full grid and the upper-triangular
 * view.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class UpperDiagonal extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public UpperDiagonal(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Toggle Triangular View");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/upperTriangle.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // A full panel refresh follows because the set of cells laid out changes.
        panel.toggleUpperTriangularView();
        panel.refreshPanel();
    }
}
