/*
 * Registers the removal page: it shows a RemoveContoursPanel, goes back to the design choice page
 * and finishes the wizard on next, while getRemovePanel hands the checked isosurfaces to
 * addCurves.
 */
package nddv.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class RemoveContoursPanelDescriptor extends WizardPanelDescriptor{
	public static final String IDENTIFIER = RemoveContoursPanelDescriptor.class.getName();
	
	RemoveContoursPanel removePanel;
	
	public RemoveContoursPanelDescriptor(AbstractGlyphPlotPanel panel) {
		removePanel = new RemoveContoursPanel(panel);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(removePanel);
	}
	
	@Override
	public Object getNextPanelDescriptor() {
		return FINISH;
	}
	
	@Override
	public Object getBackPanelDescriptor() {
		return DesignChoicePanelDescriptor.IDENTIFIER;
	}
	
	public RemoveContoursPanel getRemovePanel() {
		return removePanel;
	}
}
