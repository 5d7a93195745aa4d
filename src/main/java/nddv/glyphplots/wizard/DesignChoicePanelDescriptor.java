/*
 * Describes the wizard's first page. It turns the radio choice into the next page and into the add
 * or remove flags that CurveSelectionWizard.addCurves reads.
 */
package nddv.glyphplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

public class DesignChoicePanelDescriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = DesignChoicePanelDescriptor.class.getName();
    DesignChoicePanel     choicePanel;
    private DesignSpace ds;

    public DesignChoicePanelDescriptor(DesignSpace ds)
    {
        this.ds = ds;
    	choicePanel = new DesignChoicePanel();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(choicePanel);
    }

    @Override
	public Object getNextPanelDescriptor()
    {
        // Any state other than add, including no selection at all, leads to the removal page.
        if ( choicePanel.getRadioButtonSelected() == choicePanel.contourAdd )
        {
            return ContoursPanelDescriptor.IDENTIFIER;
        }
        return RemoveContoursPanelDescriptor.IDENTIFIER;
    }
    
    
    
    /**
     * At most one of isContoursAdd and isContoursRemove is true.
     */
    public boolean isContoursAdd() {
    	return choicePanel.getRadioButtonSelected() == choicePanel.contourAdd;
    }
    
    public boolean isContoursRemove() {
    	return choicePanel.getRadioButtonSelected() == choicePanel.contourRemove;
    }

    /**
     * No back target: this is the page the wizard starts on.
     */
    @Override
	public Object getBackPanelDescriptor()
    {
        return null;
    }


}
