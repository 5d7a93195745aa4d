/*
 * Toolbar action that prints the scatter matrix. The panel does all of the work.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class PrintPlot extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;

    public PrintPlot(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Print Plot");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The panel owns the whole print flow; this action adds nothing before or after the call.
        panel.printPlot();
    }
}
