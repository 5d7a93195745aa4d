/*
 * Toolbar action that runs a modal projection wizard built from a scatter-plot template wrapping
 * this plot. The wizard dialog is placed near the plot's toolbar.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.projectionfinder.twodim.ScatterPlotProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionWizard;
import nddv.scatter.ScatterPlot;

/**
 * Find mappings for the scatter plot
 * 
 */
public class FindProjections extends AbstractAction {

    private ScatterPlot panel;

    public FindProjections(ScatterPlot panel) {
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Find Mappings");
        ImageIcon icon = new ImageIcon(getClass().getResource(
                "/images/toolbar/atsv/Find24.gif"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // The local variable shadows the field, so this.panel below still means the ScatterPlot.
        ProjectionWizard panel = new ProjectionWizard(
                new ScatterPlotProjectionTemplate(this.panel));
       
        panel.getDialog().setLocationRelativeTo(this.panel.getToolbar());
        panel.showModalDialog();
        // This runs after the modal dialog returns, so the wizard's closing work happens once the
        // user is done.
        panel.finishOperations();
    }

}
