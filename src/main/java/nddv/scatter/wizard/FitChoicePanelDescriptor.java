/*
 * Wizard step wrapping a FitChoicePanel that exposes the chosen fit as an integer code and a
 * polynomial order. Next goes to the spline properties step and Back to the design choice step.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

public class FitChoicePanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = FitChoicePanelDescriptor.class.getName();
	FitChoicePanel choicePanel = new FitChoicePanel();
	
	public FitChoicePanelDescriptor() {
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(choicePanel);
	}

	public Object getNextPanelDescriptor() {
		return SplinePropertiesPanelDescriptor.IDENTIFIER;
	}

	public int getCurveType() {

		return choicePanel.getAnnotationFitIndex();
	}

	public int getCurveOrder() {
		// The spinner model holds whole numbers from 2 to 5, so parsing its text gives an order in
		// that range.
		return Integer.parseInt(choicePanel.spinner.getValue().toString());
	}

	public Object getBackPanelDescriptor() {
		return DesignChoicePanelDescriptor.IDENTIFIER;
	}
}
