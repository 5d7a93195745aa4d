/*
 * Backs the add page of the attractor wizard with a point-attractor editor built from the plot's
 * design space and the first three mapped names. Next always finishes and Back returns to the
 * selection page. The attractor is built and stored only when the wizard calls addNewAttractor
 * after a finish.
 */
package nddv.attractors.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.attractors.guihelpers.PointAttractorPanel;
import nddv.attractors.storage.PointAttractor;
import nddv.attractors.storage.SessionAttractors;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * This is the wizard descriptor class for adding an attractor.
 */
public class AddAttractorDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = AddAttractorDescriptor.class.getName();
	
	private AbstractGlyphPlotPanel plot;
	private PointAttractorPanel pointAttractPanel;
	
	public AddAttractorDescriptor(AbstractGlyphPlotPanel plot) {	
		this.plot = plot;
		
		// Needs at least three mapping entries, or the copy below throws; for example, {a,b,c,d}
		// gives the editor {a,b,c}.
		String[] mapping = plot.getModel().getMapping();
		String[] spatialMapping = {mapping[0], mapping[1], mapping[2]};
		pointAttractPanel = new PointAttractorPanel(plot.getModel().getDesignSpace(), spatialMapping);
		
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(pointAttractPanel);
	}
	
	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}
	
	public Object getBackPanelDescriptor() {
		return AttractorPanelDescriptor.IDENTIFIER;
	}
	
	/** Executes after the FINISH button has been pressed in the wizard.*/
	public void addNewAttractor() {
		PointAttractor attractor = pointAttractPanel.getPointAttractor();
		attractor.setId(pointAttractPanel.getId());
		attractor.setColor(pointAttractPanel.getSelectedColor());
		SessionAttractors.addAttractor(attractor);
		// Listeners on the design space learn of the new attractor only through this call.
		plot.getModel().getDesignSpace().notifyListenersofAttractorUpdate();
	}
}
