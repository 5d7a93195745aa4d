/*
 * Backs the modify page of the attractor wizard, which lists the session's point attractors with
 * the first one preselected. After the wizard finishes, displayModifyOptions opens a
 * ModifyPointAttractorDialog on the chosen attractor. This class does no storing or notifying
 * itself.
 */
package nddv.attractors.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.attractors.guihelpers.ModifyPointAttractorDialog;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Wizard panel to allow changes to attractors.
 */
public class ModifyAttractorDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = ModifyAttractorDescriptor.class.getName();

	private PointAttractorList modifyAttractorPanel;
	private AbstractGlyphPlotPanel plot;
	
	public ModifyAttractorDescriptor(AbstractGlyphPlotPanel plot) {
		this.plot = plot;
		// True clicks the first radio button, so a non-empty list starts with a selection. With no
		// attractors the selection stays null and no dialog opens.
		modifyAttractorPanel = new PointAttractorList("Modify Attractor", true);
		
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(modifyAttractorPanel);
	}
	
	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}
	
	public Object getBackPanelDescriptor() {
		return AttractorPanelDescriptor.IDENTIFIER;
	}
	
	/**
	 * Display modifier dialog when this panel is finished.
	 */
	public void displayModifyOptions() {
		if(modifyAttractorPanel.getSelectedPointattractor() != null){
			new ModifyPointAttractorDialog(plot.getMappingPanel(), modifyAttractorPanel.getSelectedPointattractor(), plot.getModel().getDesignSpace());
		}
	}
}
