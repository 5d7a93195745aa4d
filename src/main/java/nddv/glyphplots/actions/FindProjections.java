/*
 * Toolbar action that runs the projection finder on the plot. It wraps the plot in a 3D projection
 * template, shows the wizard next to the plot's mapping panel, and calls finishOperations once the
 * wizard's modal dialog returns.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.projectionfinder.threedim.GlyphPlot3DProjectionTemplate;
import nddv.projectionfinder.wizard.ProjectionWizard;

/**
 * Action that launches the projection finder to find the resulting
 * projections.
 *
 */
public class FindProjections extends AbstractAction {
	private AbstractGlyphPlotPanel panel;
	
	public FindProjections(AbstractGlyphPlotPanel panel){
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Find Mappings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Find24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e){
		ProjectionWizard wizard = new ProjectionWizard(new GlyphPlot3DProjectionTemplate(panel));
		// The position is set before showModalDialog, so the dialog first appears beside the
		// mapping panel.
		wizard.getDialog().setLocationRelativeTo(panel.getMappingPanel());
		wizard.showModalDialog();
		wizard.finishOperations();
	}

}
