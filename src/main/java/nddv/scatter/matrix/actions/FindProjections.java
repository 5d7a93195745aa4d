/*
 * Toolbar action, with the tooltip "Find Mappings", that runs the projection helper against the
 * scatter matrix panel.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;
import nddv.scatter.matrix.matrixhelpers.ProjectionHelper;

public class FindProjections extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public FindProjections(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Find Mappings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Find24.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // A new helper is built on each click and is not kept afterwards. Calling
        // closingOperations straight away is what carries out the work. No dialog of its own is
        // waited on here.
        ProjectionHelper helper = new ProjectionHelper(panel);
        helper.closingOperations();
    }
}
