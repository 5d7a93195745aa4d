/*
 * Backs the first wizard page, which reads the add, modify or delete choice from a SelectionPanel
 * and sends Next to the matching page's identifier. After the wizard finishes, the wizard uses the
 * three query methods to decide which action runs.
 */
package nddv.attractors.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

/**
 * This is the first panel of the attractor selection wizard which has options to add, modify, or delete attractors.
 */
public class AttractorPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = AttractorPanelDescriptor.class.getName();
	
	private SelectionPanel selectPanel;
	
	public AttractorPanelDescriptor() {
		selectPanel = new SelectionPanel();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(selectPanel);
	}
	
	/**
	 * Delete is the fallback, just as SelectionPanel reports delete whenever neither add nor
	 * modify is picked.
	 */
	public Object getNextPanelDescriptor(){
		if(isAddAttractorSelected()){
			return AddAttractorDescriptor.IDENTIFIER;
		}
		else if(isModifyAttractorSelected()){
			return ModifyAttractorDescriptor.IDENTIFIER;
		}
		else{
			return DeleteAttractorDescriptor.IDENTIFIER;
		}
	}
	
	/**
	 * Null as the back target, because this is the starting page.
	 */
	public Object getBackPanelDescriptor() {
		return null;
	}

	public boolean isAddAttractorSelected() {
		return selectPanel.getSelectedOption() == selectPanel.ADDATTRACTOR;
	}
	
	public boolean isModifyAttractorSelected() {
		return selectPanel.getSelectedOption() == selectPanel.MODIFYATTRACTOR;
	}
	
	public boolean isDeleteAttractorSelected() {
		return selectPanel.getSelectedOption() == selectPanel.DELETEATTRACTOR;
	}
}
