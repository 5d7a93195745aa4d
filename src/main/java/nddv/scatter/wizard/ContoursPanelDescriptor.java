/*
 * Wizard step that shows a ContoursPanel for the given design space, using this class's name as
 * its identifier. Next leads to the detailed-contours step and Back to the design-choice step. The
 * selected variables are reachable through getContoursPanel.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

/**
 * descriptor for line contour tool
 */
public class ContoursPanelDescriptor extends WizardPanelDescriptor
{
    /**
     * identifier
     */
    public static final String IDENTIFIER = ContoursPanelDescriptor.class.getName();

    /**
     * Package-visible, so other classes in this package can reach the same panel directly.
     */
    ContoursPanel contoursPanel;

    /**
     * constructor
     * @param ds
     */
    public ContoursPanelDescriptor (DesignSpace ds)
    {
        this.contoursPanel = new ContoursPanel (ds);
        this.setPanelDescriptorIdentifier (IDENTIFIER);
        this.setPanelComponent (this.contoursPanel);
    }

    @Override
    public Object getNextPanelDescriptor()
    {
        return DetailedContoursPanelDescriptor.IDENTIFIER;
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return DesignChoicePanelDescriptor.IDENTIFIER;
    }

    /**
     * @return contours panel
     */
    public ContoursPanel getContoursPanel()
    {
        return this.contoursPanel;
    }
}
