/*
 * Toolbar action that opens the basic settings dialog for the scatter matrix panel.
 */
package nddv.scatter.matrix.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.gui.ATSVStandardTableModel;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

public class ScatterMatrixSettings extends AbstractAction {

    private ScatterMatrixScrollablePanel panel;
    private ATSVStandardTableModel model;

    public ScatterMatrixSettings(ScatterMatrixScrollablePanel panel) {
        this.panel = panel;
        this.putValue(Action.SHORT_DESCRIPTION, "Basic Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        this.putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // All the work happens in the dialog's constructor, which blocks until the modal dialog
        // closes. The object it returns is never used afterwards.
        BasicOptionsDialog options = new BasicOptionsDialog(panel);
    }
}
