/*
 * Builds a two-step dialog wizard over one projection template: a method step, then a results step
 * that is handed the method step's panel to read its settings. When the wizard finishes, the
 * mapping picked in the results panel is applied back to the template. The method descriptor must
 * be built before the results descriptor because the results step takes its panel. The wizard
 * always opens on the method step, and the static sizes are the panel dimensions the descriptors
 * share.
 */
package nddv.projectionfinder.wizard;

import edu.raltetro.arl.gui.wizard.Wizard;

import java.awt.Dimension;

import nddv.projectionfinder.template.AbstractProjectionTemplate;

/**
 * ProjectionWizard.java
 * 
 * Stores the ProjectionMethodDescriptor and ProjectionResultsDescriptor instances and implements the finishOperations method.
 * ProjectionWizard also contains the default dimensions for all of the panel descriptors.
 *  
 */
public class ProjectionWizard extends Wizard{

	private AbstractProjectionTemplate template;

	/**
	 * Kept as fields so finishOperations can reach the results panel after the dialog closes.
	 */
	private ProjectionMethodDescriptor projectionMethod = null;
	private ProjectionResultsDescriptor projectionResults = null;
	
	public static final Dimension sizeWizard = new Dimension(600,325);
	public static final Dimension sizeTableDisplay = new Dimension(280,300);
	public static final Dimension sizePlotDisplay = new Dimension(295,295);
	public static final Dimension sizeVaraibleSelectionTable = new Dimension(265,300);
	public static final Dimension sizeMethodSelectionOptios = new Dimension(335,300);
	public ProjectionWizard(AbstractProjectionTemplate template){
		super();

		this.template = template;

		this.getDialog().setTitle("Find Mappings Wizard");
		this.getDialog().setResizable(false);
		
		projectionMethod = new ProjectionMethodDescriptor(template);
		registerWizardPanel(ProjectionMethodDescriptor.IDENTIFIER,projectionMethod);

		projectionResults = new ProjectionResultsDescriptor(template,projectionMethod.getProjectionMethodPanel());
		registerWizardPanel(ProjectionResultsDescriptor.IDENTIFIER,projectionResults);
		
		// The first panel shown is the method step, since the results step depends on its choices.
		setCurrentPanel(ProjectionMethodDescriptor.IDENTIFIER);
	}

	public void finishOperations(){
		// Any return code other than FINISH_RETURN_CODE leaves the template unchanged and skips resource cleanup.
		if(this.getReturnCode() != FINISH_RETURN_CODE)
			return;

		String [] mapping = projectionResults.getResultsPanel().getSelectedMapping();

		//apply the selected mapping only if one was chosen
		if(mapping != null){
			template.setPlotToMapping(mapping);
			// Cleanup runs only after a mapping has been applied; a finish with no selection
			// leaves the template's resources as they were.
			template.cleanUpResources();
		}
	}

}
