/*
 * Runs the curve wizard. A first page picks adding or removing contours, the matching page
 * follows, and either of those pages finishes the wizard. The caller must call addCurves after the
 * dialog closes; only then are contours generated or the checked ones removed from the plot.
 */
package nddv.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import java.util.List;

import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class CurveSelectionWizard extends Wizard{
	
	private AbstractGlyphPlotPanel plot;
	
	ContoursPanelDescriptor    contoursSetup;
	RemoveContoursPanelDescriptor removeContours;
	DesignChoicePanelDescriptor designChoice;
	
	public CurveSelectionWizard(AbstractGlyphPlotPanel plot)
	{
		this.plot = plot;
		
		getDialog().setTitle("Curve Wizard");
		getDialog().setLocationRelativeTo(plot.getPanelWithCanvas());
		
		// All pages are built now, so the removal page lists the isosurfaces the model holds at
		// this moment.
		contoursSetup = new ContoursPanelDescriptor(plot);
		registerWizardPanel(ContoursPanelDescriptor.IDENTIFIER, contoursSetup);
		
		removeContours = new RemoveContoursPanelDescriptor(plot);
		registerWizardPanel(RemoveContoursPanelDescriptor.IDENTIFIER, removeContours);
		
		designChoice = new DesignChoicePanelDescriptor(plot.getModel().getDesignSpace());
		registerWizardPanel(DesignChoicePanelDescriptor.IDENTIFIER, designChoice);
		
		setCurrentPanel(DesignChoicePanelDescriptor.IDENTIFIER);
		getDialog().setResizable(false);
	}

	public void addCurves() {
		// only act when the wizard was finished
		if(getReturnCode() != FINISH_RETURN_CODE) {
			return;
		}
		
		if(designChoice.isContoursAdd()) {
			contoursSetup.getContoursPanel().generate();
		}
		if(designChoice.isContoursRemove()) {
			List<IsosurfaceModel> models = removeContours.getRemovePanel().getIsosurfaces();
			for(IsosurfaceModel model: models) {
				plot.getModel().getIsosurfaces().remove(model);
				plot.getModel().getCanvas().GetRenderer().RemoveActor(model.getActor());
			}
			// Listeners are told once, after every chosen isosurface has left both the model's
			// list and the renderer.
			plot.getModel().updateListenersIsosurfaceAddRemove();
		}
	}
	
}
