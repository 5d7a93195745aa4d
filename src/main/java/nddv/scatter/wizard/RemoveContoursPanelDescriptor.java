/*
 * Wizard step wrapping a RemoveContoursPanel built from the given design space. It is a final
 * page, so Next finishes the wizard, and Back returns to the design choice step. Callers get the
 * titles chosen for removal through getRemovePanel().getVars().
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

/**
 * The Class RemoveContoursPanelDescriptor represents a descriptor for the 
 * removal of constraint lines
 */
public class RemoveContoursPanelDescriptor extends WizardPanelDescriptor {
	
	/** The Constant IDENTIFIER. */
	public static final String IDENTIFIER = RemoveContoursPanelDescriptor.class.getName();

	/** The panel used to select the constraint lines to remove */
	RemoveContoursPanel removePanel;

	/**
	 * Instantiates a new removes the contours panel descriptor.
	 * 
	 * @param ds the ds
	 */
	public RemoveContoursPanelDescriptor(DesignSpace ds) {
		// The panel is built once here, so its checkboxes reflect the contours present when this
		// descriptor is created, not when the page is shown.
		removePanel = new RemoveContoursPanel(ds);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(removePanel);
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	public Object getNextPanelDescriptor() {
		return WizardPanelDescriptor.FINISH;
	}

	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getBackPanelDescriptor()
	 */
	public Object getBackPanelDescriptor() {
		return DesignChoicePanelDescriptor.IDENTIFIER;
	}

	/**
	 * Gets the removes the panel.
	 * 
	 * @return the removes the panel
	 */
	public RemoveContoursPanel getRemovePanel() {
		return removePanel;
	}
}
