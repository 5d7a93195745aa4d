/*
 * Toolbar action that opens a projection wizard built on a one-dimensional histogram template for
 * this panel. The wizard is centred over the panel, shown as a modal dialog, and then
 * finishOperations is called on it.
 */
package nddv.histogram.h1d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h1d.HistogramPanel;
import nddv.projectionfinder.onedim.Histogram1DProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionWizard;

public class FindProjections extends AbstractAction {

    /** reference to parent components. */
    private HistogramPanel panel;

    /**
     * Construction.
     *
     * @param panel
     *          histogram panel (parent)
     */
    public FindProjections(HistogramPanel panel) {
        this.panel = panel;
        putValue(SHORT_DESCRIPTION, "Find Mappings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Find24.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * Open the projection wizard.
     *
     * {@inheritDoc}
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        // A new wizard and template are built on each click, so no wizard state is carried between
        // uses.
        ProjectionWizard wizard = new ProjectionWizard (new Histogram1DProjectionTemplate(panel));
        
        wizard.getDialog().setLocationRelativeTo(panel);
        wizard.showModalDialog();
        // Runs after showModalDialog has returned.
        wizard.finishOperations();
    }

}
