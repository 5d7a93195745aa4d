/*
 * Wizard step wrapping a PreviousContourSetupPanel that routes the wizard on the user's choice. A
 * single curve leads to the single contour step and anything else leads to the multiple contour
 * step, while Back returns to the curve choice step. Each time the page is shown it enables both
 * Next/Finish and Back. getSelection reports the same choice as a string.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

/**
 * The Class PreviousContourSetupPanelDescriptor representing an WizardPanelDescriptor used for 
 * interfacing with the PreviousContourSetupPanel
 */
public class PreviousContourSetupPanelDescriptor extends WizardPanelDescriptor {
	
	/** The Constant IDENTIFIER. */
	public static final String IDENTIFIER = PreviousContourSetupPanelDescriptor.class.getName();
	
	/** The contour panel that is used to associate information with. */
	PreviousContourSetupPanel contourPanel;
	
	/**
	 * Instantiates a new previous contour setup panel descriptor.
	 */
	public PreviousContourSetupPanelDescriptor() {
		super();
		contourPanel = new PreviousContourSetupPanel();
		
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(contourPanel);
	}
	
	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	public Object getNextPanelDescriptor() {
		// Only singleCurve is tested; since both buttons share one group, anything other than
		// single counts as multiple.
		if (contourPanel.singleCurve.isSelected())
			return SingleContourPanelDescriptor.IDENTIFIER;
		return MultipleContourPanelDesciptor.IDENTIFIER;
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getBackPanelDescriptor()
	 */
	public Object getBackPanelDescriptor() {
		return CurveChoicePanelDescriptor.IDENTIFIER;
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#aboutToDisplayPanel()
	 */
	public void aboutToDisplayPanel() {
		// This runs on every display, so both buttons are enabled whatever state the previous page
		// left them in.
		getWizard().setNextFinishButtonEnabled(true);
		getWizard().setBackButtonEnabled(true);
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#aboutToHidePanel()
	 */
	public void aboutToHidePanel() {
	}
	
	/**
	 * Gets the UI selection value between creating a single curves or multiple curves
	 * 
	 * @return the selection "SINGLE" or "MULTIPLE" based on the user's selection in UI
	 */
	public String getSelection() {
		// Gives "SINGLE" only when singleCurve is selected; any other state gives "MULTIPLE",
		// which matches the routing in getNextPanelDescriptor.
		if (contourPanel.singleCurve.isSelected())
			return "SINGLE";
		return "MULTIPLE";
	}

}
