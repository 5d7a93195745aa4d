/*
 * Backs the delete page of the attractor wizard, which lists the session's point attractors with
 * none preselected. After the wizard finishes, deleteSelectedAttractors asks for confirmation,
 * removes the chosen attractor from the session store and notifies the design-space listeners.
 */
package nddv.attractors.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import javax.swing.JOptionPane;

import nddv.attractors.storage.SessionAttractors;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class DeleteAttractorDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = DeleteAttractorDescriptor.class.getName();
	
	private AbstractGlyphPlotPanel plot;
	private PointAttractorList listAttractorPanel;
	
	public DeleteAttractorDescriptor(AbstractGlyphPlotPanel plot) {
		this.plot = plot;
		// False leaves every radio button unselected, so finishing without a choice deletes
		// nothing.
		listAttractorPanel = new PointAttractorList("Delete Attractor", false);
		
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(listAttractorPanel);
	}
	
	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}
	
	public Object getBackPanelDescriptor() {
		return AttractorPanelDescriptor.IDENTIFIER;
	}
	
	/** 
	 * Executed after a descriptor has been finished.
	 */
	public void deleteSelectedAttractors() {
		if(listAttractorPanel.getSelectedPointattractor() != null){
			int result = JOptionPane.showConfirmDialog(plot.getCanvas(), "Delete " + listAttractorPanel.getSelectedPointattractor().getId(), "", JOptionPane.YES_NO_OPTION);
			if(result == JOptionPane.YES_OPTION){
				// If the session's selected attractor is the one being removed, it is cleared
				// first so the selection does not keep pointing at the removed attractor.
				if(SessionAttractors.getSelectedAttractor() != null && SessionAttractors.getSelectedAttractor().equals(listAttractorPanel.getSelectedPointattractor())){
					SessionAttractors.setSelectedAttractor(null);
				}
				SessionAttractors.removeAttractor(listAttractorPanel.getSelectedPointattractor());
				plot.getModel().getDesignSpace().notifyListenersofAttractorUpdate();
			}
		}
	}
}
