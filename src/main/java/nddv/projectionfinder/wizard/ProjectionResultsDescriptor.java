/*
 * Registers the results screen with the wizard. Each time the screen is shown it reads the chosen
 * analysis and variables from the method panel and asks the template to calculate projections into
 * the results panel. Before the screen is hidden it asks the template to free its resources. Back
 * returns to the method screen and next finishes.
 */
package nddv.projectionfinder.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.projectionfinder.template.AbstractProjectionTemplate;

/**
 * wizardpaneldescriptor for the results panel screen
 * 
 */
public class ProjectionResultsDescriptor extends WizardPanelDescriptor {

    /**
     * identifier for the panels for panel descriptor
     */
    public static final String IDENTIFIER = ProjectionResultsDescriptor.class
	    .getName();

    /**
     * component to be associated with the panel
     */
    private ProjectionResultsPanel resultsPanel;

    /**
     * method panel
     */
    private ProjectionMethodPanel methodPanel;

    /**
     * calculation template
     */
    private AbstractProjectionTemplate template;

    /**
     * constructor
     * 
     * @param template
     * @param methodPanel
     */
    public ProjectionResultsDescriptor(AbstractProjectionTemplate template,
	    ProjectionMethodPanel methodPanel) {
	// The method panel is kept so that its current choices can be read each time this screen
	// appears.
	this.methodPanel = methodPanel;
	this.template = template;
	// The results panel gets the template so that a row selection can ask it for a preview plot.
	this.resultsPanel = new ProjectionResultsPanel(template);
	this.setPanelDescriptorIdentifier(ProjectionResultsDescriptor.IDENTIFIER);
	this.setPanelComponent(this.resultsPanel);
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
     */
    public Object getNextPanelDescriptor() {
	// FINISH as the next target makes this the wizard's last screen.
	return FINISH;
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getBackPanelDescriptor()
     */
    public Object getBackPanelDescriptor() {
	return ProjectionMethodDescriptor.IDENTIFIER;
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#aboutToDisplayPanel()
     */
    public void aboutToDisplayPanel() {
	// This runs on every display, so going back, changing choices and returning starts a fresh
	// analysis.
	this.template.calculateProjections(this.resultsPanel, this.methodPanel
		.getSelectedOption(), this.methodPanel.getSelectedTitles());
    }

    /**
     * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#aboutToHidePanel()
     */
    public void aboutToHidePanel() {
	// This is called whenever the screen is about to hide, including on the way back to the method
	// screen.
	this.template.cleanUpResources();
    }

    /**
     * gets the results panel
     * 
     * @return ProjectionResultsPanel
     */
    public ProjectionResultsPanel getResultsPanel() {
	return this.resultsPanel;
    }
}
