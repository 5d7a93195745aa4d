/*
 * Wizard step that builds a MultipleContourPanel for the given design space and offers it as a
 * final page, so Next finishes the wizard. It does not override getBackPanelDescriptor. Callers
 * read the entered settings through getMultipleContourPanel.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

/**
 * The Class MultipleContourPanelDesciptor is an extension of a WizardPanelDIscriptor for creating 
 * an UI that allows the user to create multiple constraint lines
 */
public class MultipleContourPanelDesciptor extends WizardPanelDescriptor {
	
	/** The Constant IDENTIFIER. */
	public static final String IDENTIFIER = MultipleContourPanelDesciptor.class.getName();
	
	/** The multiple contour panel. */
	MultipleContourPanel multipleContourPanel;
	
	/**
	 * Instantiates a new multiple contour panel desciptor.
	 * 
	 * @param ds the ds
	 */
	public MultipleContourPanelDesciptor(DesignSpace ds) {
		super();
		// Building the panel reads the design space titles at once, outside any try, so ds must
		// not be null here.
		multipleContourPanel = new MultipleContourPanel(ds);
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(multipleContourPanel);
	}
	
	/* (non-Javadoc)
	 * @see edu.raltetro.arl.gui.wizard.WizardPanelDescriptor#getNextPanelDescriptor()
	 */
	public Object getNextPanelDescriptor() {
		return FINISH;
	}
	
	/**
	 * Gets the multiple contour panel.
	 * 
	 * @return the multiple contour panel
	 */
	public MultipleContourPanel getMultipleContourPanel() {
		return multipleContourPanel;
	}
}
