/*
 * Wraps the design-choice panel as the wizard's first step. It routes to the next panel from the
 * selected radio button and answers what the user chose once the wizard ends.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

public class DesignChoicePanelDescriptor extends WizardPanelDescriptor {

	public static final String IDENTIFIER = DesignChoicePanelDescriptor.class
			.getName();

	DesignChoicePanel choicePanel;

	private DesignSpace ds;

	public DesignChoicePanelDescriptor(DesignSpace ds) {
		this.ds = ds;
		choicePanel = new DesignChoicePanel(ds);

		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(choicePanel);
	}

	@Override
	public Object getBackPanelDescriptor() {
		return null;
	}

	@Override
	public Object getNextPanelDescriptor() {
		if (choicePanel.getRadioButtonSelected() == choicePanel.previousOptions) {
			return CurveChoicePanelDescriptor.IDENTIFIER;
		} else if (choicePanel.getRadioButtonSelected() == choicePanel.contourAdd) {
			return ContoursPanelDescriptor.IDENTIFIER;
		} else if (choicePanel.getRadioButtonSelected() == choicePanel.contourRemove) {
			return RemoveContoursPanelDescriptor.IDENTIFIER;
		} else {
			return FitChoicePanelDescriptor.IDENTIFIER;
		}

	}

	public boolean isPreviousCapabilities() {
		return (choicePanel.getRadioButtonSelected() == choicePanel.previousOptions);
	}

	public boolean isContoursAdd() {
		return (choicePanel.getRadioButtonSelected() == choicePanel.contourAdd);
	}
	
	public boolean isContoursRemove() {
		return (choicePanel.getRadioButtonSelected() == choicePanel.contourRemove);
	}

	/**
	 * Any selection other than visible or group points yields the Pareto designs, including the
	 * contour and previous options.
	 */
	public int[] getDesigns() {
		if (choicePanel.getRadioButtonSelected() == choicePanel.visiblePoints)
			return ds.getBrush();
		else if (choicePanel.getRadioButtonSelected() == choicePanel.groupPoints)
			return ds.getGroupSelectedPoints();
		else
			return ds.getParetoDesigns();

	}
	
	public DesignChoicePanel getChoicePanel() {
		return choicePanel;
	}
}
