/*
 * First wizard step: shows the attractor type chooser and decides where Next goes. It routes to
 * the point step when the point toggle is selected and to the equation step in every other case,
 * including when neither toggle is on.
 */
package nddv.attractors.scatterplot;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

@SuppressWarnings("serial")
public class AttractorPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = AttractorPanelDescriptor.class.getName();
	
	ScatterPlotAttractorPanel attractPanel = new ScatterPlotAttractorPanel();
	
	public AttractorPanelDescriptor(){
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(attractPanel);
	}
	
	@Override
	public Object getNextPanelDescriptor() {
		// With both toggles off, this test fails and Next leads to the equation step.
		if (attractPanel.isPointSelected()){
			return PointAttractorDescriptor.IDENTIFIER;
		}
		
		return EquationAttractorDescriptor.IDENTIFIER;
	}
	
	/**
	 * Applies the same rule as getNextPanelDescriptor, so after finishing the wizard can tell
	 * which step's data to read.
	 */
	public String getAttractorChoice(){
		if (attractPanel.isPointSelected()){
			return PointAttractorDescriptor.IDENTIFIER;
		}
		
		return EquationAttractorDescriptor.IDENTIFIER;
	}
	
	@Override
	public Object getBackPanelDescriptor() {
		// Null marks this as the first step, with nothing to go back to.
		return null;
	}
}
