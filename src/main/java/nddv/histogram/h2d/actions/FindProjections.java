/*
 * Toolbar action that runs a projection wizard built on a Histogram2DProjectionTemplate for the
 * panel, placing the wizard's dialog relative to the panel's mapping panel before showing it.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;
import nddv.projectionfinder.twodim.Histogram2DProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionWizard;

public class FindProjections extends AbstractAction {
	private Histogram2DPanel panel;

	public FindProjections(Histogram2DPanel panel) {
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Find Mappings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Find24.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		ProjectionWizard wizard = new ProjectionWizard(new Histogram2DProjectionTemplate(panel));
		wizard.getDialog().setLocationRelativeTo(panel.getMappingPanel());
		wizard.showModalDialog();
		// finishOperations is called after showModalDialog returns, so it runs once the wizard
		// dialog has been dismissed.
		wizard.finishOperations();
	}
}
