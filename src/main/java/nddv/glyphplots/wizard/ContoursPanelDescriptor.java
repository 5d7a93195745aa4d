/*
 * Registers the contour-adding page of the curve wizard: it shows a ContoursPanel, goes back to
 * the design choice page and ends the wizard on next.
 */
package nddv.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class ContoursPanelDescriptor extends WizardPanelDescriptor
{
	public static final String IDENTIFIER = ContoursPanelDescriptor.class.getName();
	
	ContoursPanel contoursPanel;
	
	public ContoursPanelDescriptor(AbstractGlyphPlotPanel panel)
	{
		contoursPanel = new ContoursPanel(panel);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(contoursPanel);
	}
	
	@Override
	public Object getNextPanelDescriptor() {
		return FINISH;
	}
	
	@Override
	public Object getBackPanelDescriptor() {
		return DesignChoicePanelDescriptor.IDENTIFIER;
	}
	
	/**
	 * Lets the wizard reach the panel after finishing, so that it can run the generation.
	 */
	public ContoursPanel getContoursPanel() {
		return contoursPanel;
	}
}
