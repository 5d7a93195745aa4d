/*
 * Three-step wizard for adding an attractor to a scatter plot: a type chooser, a point step built
 * from the plot, and an equation step. After the dialog closes, getAttractor reads the result. A
 * finished wizard with the point choice yields a PointAttractor carrying the id and color from the
 * point panel. Cancelling, or finishing with the equation choice, yields null.
 */
package nddv.attractors.scatterplot;

import edu.raltetro.arl.gui.wizard.Wizard;

import nddv.attractors.storage.AbstractAttractor;
import nddv.attractors.storage.PointAttractor;

@SuppressWarnings("serial")
public class AttractorSelectionWizard extends Wizard{
		
	AttractorPanelDescriptor attractorPanel;
	PointAttractorDescriptor pointAttractor;
	EquationAttractorDescriptor lineAttractor;
	
	ScatterPlotWithAttractors plot;
	
	public AttractorSelectionWizard(ScatterPlotWithAttractors plot){
		super();
		this.plot = plot;
		getDialog().setTitle("Attractor Wizard");
		
		attractorPanel = new AttractorPanelDescriptor();
		registerWizardPanel(AttractorPanelDescriptor.IDENTIFIER, attractorPanel);
		
		// The point step is built with the plot, so its fields reflect the plot's X and Y columns
		// as they were when the wizard was created.
		pointAttractor = new PointAttractorDescriptor(plot);
		registerWizardPanel(PointAttractorDescriptor.IDENTIFIER, pointAttractor);
		
		lineAttractor = new EquationAttractorDescriptor();
		registerWizardPanel(EquationAttractorDescriptor.IDENTIFIER, lineAttractor);
		
		// The wizard always opens on the type chooser.
		setCurrentPanel(AttractorPanelDescriptor.IDENTIFIER);
		
		getDialog().setResizable(false);
	}
	
	public AbstractAttractor getAttractor(){
		// a return code of 0 means the wizard was finished
		if (getReturnCode() != FINISH_RETURN_CODE) return null;
		if (attractorPanel.getAttractorChoice().equals(PointAttractorDescriptor.IDENTIFIER)){
			// The point step's panel is read directly through its package-private field.
			PointAttractor point = pointAttractor.pointAttractPanel.getPointAttractor();
			point.setId(pointAttractor.pointAttractPanel.getId());
			point.setColor(pointAttractor.pointAttractPanel.getSelectedColor());

			return point;
		}
		else {
			// An equation choice returns null, the same as a cancelled wizard, so callers cannot
			// tell the two apart from the result.
			return null;
		}
	}
}
