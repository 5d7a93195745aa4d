/*
 * Wizard step that shows a DetailedContoursPanel and fills it, just before display, with the
 * design space and the variables the ContoursPanel currently holds. It is a final step, so Next
 * finishes the wizard, and Back returns to the contours step.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

public class DetailedContoursPanelDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = DetailedContoursPanelDescriptor.class.getName();

	private DesignSpace ds;
	private ContoursPanel contoursPanel;
	private DetailedContoursPanel detailedContoursPanel;

	public DetailedContoursPanelDescriptor(DesignSpace ds, ContoursPanel panel) {
		setPanelDescriptorIdentifier(IDENTIFIER);
		this.ds = ds;
		this.contoursPanel = panel;
		detailedContoursPanel = new DetailedContoursPanel();
		setPanelComponent(detailedContoursPanel);
	}

	public void aboutToDisplayPanel() {
		// The variables are read here rather than in the constructor, so each showing picks up the
		// choices made on the previous page.
		detailedContoursPanel.setVariables(ds, contoursPanel.getVars());
	}

	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}

	public Object getBackPanelDescriptor() {
		return ContoursPanelDescriptor.IDENTIFIER;
	}

	public DetailedContoursPanel getDetailedContoursPanel() {
		return detailedContoursPanel;
	}
}
