/*
 * Last wizard step of an annotation-group fit: it shows a SplinePropertiesPanel, returns FINISH
 * for Next and the fit-choice step for Back.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

public class SplinePropertiesPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = SplinePropertiesPanelDescriptor.class.getName();
	SplinePropertiesPanel panel = new SplinePropertiesPanel();

	public SplinePropertiesPanelDescriptor() {
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panel);
	}

	public Object getNextPanelDescriptor() {
		return FINISH;
	}

	public Object getBackPanelDescriptor() {
		return FitChoicePanelDescriptor.IDENTIFIER;
	}

	public SplinePropertiesPanel getPanel() {
		return panel;
	}
}
