/*
 * Builds the attractor wizard by registering the selection page and the add, modify and delete
 * pages under their class-name identifiers, then starts on the selection page. On closing it runs
 * the one action that matches the chosen option. Each page is built once here, so its attractor
 * list shows the session as it was when the wizard was constructed.
 */
package nddv.attractors.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Wizard for adding, modifying or deleting attractors of a session.
 */
public class AttractorSelectionWizard extends Wizard {
	AttractorPanelDescriptor attractorPanel;
	AddAttractorDescriptor addAttractor;
	ModifyAttractorDescriptor modifyAttractor;
	DeleteAttractorDescriptor deleteAttractor;
	AbstractGlyphPlotPanel plot;
	
	public AttractorSelectionWizard(AbstractGlyphPlotPanel plot){
		this.plot = plot;
		getDialog().setTitle("Attractor Wizard");
		
		attractorPanel = new AttractorPanelDescriptor();
		registerWizardPanel(AttractorPanelDescriptor.IDENTIFIER, attractorPanel);
		
		addAttractor = new AddAttractorDescriptor(plot);
		registerWizardPanel(AddAttractorDescriptor.IDENTIFIER, addAttractor);
		
		modifyAttractor = new ModifyAttractorDescriptor(plot);
		registerWizardPanel(ModifyAttractorDescriptor.IDENTIFIER, modifyAttractor);
		
		deleteAttractor = new DeleteAttractorDescriptor(plot);
		registerWizardPanel(DeleteAttractorDescriptor.IDENTIFIER, deleteAttractor);
		
		setCurrentPanel(AttractorPanelDescriptor.IDENTIFIER);
		
		getDialog().setResizable(false);
	}
	
	public void closingOperations(){
		// only act when the wizard was finished, not cancelled
		if(getReturnCode() != FINISH_RETURN_CODE){
			return;
		}
		
		// At most one of these three checks is true, because getSelectedOption returns a single
		// value. Only the selection page's choice decides the action, not the page the user
		// finished on.
		if(attractorPanel.isAddAttractorSelected()){
			addAttractor.addNewAttractor();
		}
		
		if(attractorPanel.isModifyAttractorSelected()){
			modifyAttractor.displayModifyOptions();
		}
		
		if(attractorPanel.isDeleteAttractorSelected()){
			deleteAttractor.deleteSelectedAttractors();
		}
	}

}
