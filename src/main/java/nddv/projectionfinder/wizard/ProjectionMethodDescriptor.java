/*
 * Registers the method-selection screen with the wizard under this class's name. It always leads
 * forward to the results screen, and its panel is built from the projection template.
 */
package nddv.projectionfinder.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.projectionfinder.template.AbstractProjectionTemplate;

/**
 * wizardpaneldescriptor for the method selection panel screen
 * 
 */
public class ProjectionMethodDescriptor extends WizardPanelDescriptor {

    /**
     * identifier for the panels for panel descriptor
     */
    public static final String IDENTIFIER = ProjectionMethodDescriptor.class
	    .getName();

    /**
     * component to be associated with the panel
     */
    ProjectionMethodPanel projectionMethodPanel;

    /**
     * wizard panel descriptor for the method selection screen
     * 
     * @param template
     */
    public ProjectionMethodDescriptor(AbstractProjectionTemplate template) {
	// The panel takes its list of analyses from this template.
	this.projectionMethodPanel = new ProjectionMethodPanel(template);
	// This identifier is also the back target of ProjectionResultsDescriptor.
	this.setPanelDescriptorIdentifier(ProjectionMethodDescriptor.IDENTIFIER);
	this.setPanelComponent(this.projectionMethodPanel);
    }

    /**
     * gets the projection method panel
     * 
     * @return ProjectionMethodPanel
     */
    public ProjectionMethodPanel getProjectionMethodPanel() {
	return this.projectionMethodPanel;
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
     */
    public Object getNextPanelDescriptor() {
	// Next always goes to the results screen, whose descriptor starts the chosen analysis.
	return ProjectionResultsDescriptor.IDENTIFIER;
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getBackPanelDescriptor()
     */
    public Object getBackPanelDescriptor() {
	// There is no back target, so this is the wizard's first screen.
	return null;
    }
}
