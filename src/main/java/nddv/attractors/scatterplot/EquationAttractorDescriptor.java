/*
 * Wizard step holding the equation attractor form. It is a last step, because Next returns FINISH,
 * and Back returns to the type chooser.
 */
package nddv.attractors.scatterplot;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

@SuppressWarnings("serial")
public class EquationAttractorDescriptor extends WizardPanelDescriptor{
	public static final String IDENTIFIER = EquationAttractorDescriptor.class.getName();
	
	EquationAttractorPanel equationAttractorPanel = new EquationAttractorPanel();
	
	public EquationAttractorDescriptor(){
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(equationAttractorPanel);
	}
	
	@Override
	public Object getNextPanelDescriptor() {
		return FINISH;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return AttractorPanelDescriptor.IDENTIFIER;
	}
}
