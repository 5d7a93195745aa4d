/*
 * Wizard step wrapping a PointAttractorPanel for one scatter plot. The panel is built from the
 * plot model's design space and the titles of its X and Y columns. Next finishes the wizard and
 * Back returns to the type chooser.
 */
package nddv.attractors.scatterplot;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.attractors.guihelpers.PointAttractorPanel;

@SuppressWarnings("serial")
public class PointAttractorDescriptor extends WizardPanelDescriptor {

	public static final String IDENTIFIER = PointAttractorDescriptor.class.getName();
	/**
	 * This field is package-private because AttractorSelectionWizard reads the entered point, id
	 * and color from it after finishing.
	 */
	PointAttractorPanel pointAttractPanel;

	public PointAttractorDescriptor(ScatterPlotWithAttractors plot){

		// The titles are copied once here, so later axis changes on the plot do not reach this
		// panel.
		String [] titles = {plot.getModel().getColumnX().getTitle(), plot.getModel().getColumnY().getTitle()};
		pointAttractPanel = new PointAttractorPanel(plot.getModel().getDesignSpace(), titles);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(pointAttractPanel);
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
