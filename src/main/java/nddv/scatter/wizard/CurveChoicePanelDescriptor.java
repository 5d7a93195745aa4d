/*
 * Wizard step wrapping a CurveChoicePanel. The radio selection decides both where Next goes and
 * which type string getCurveType reports. The selection is read from the panel each time either is
 * asked.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

/**
 * Curve wizard choice panel descriptor
 */
public class CurveChoicePanelDescriptor extends WizardPanelDescriptor
{
    /**
     * identifier
     */
    public static final String IDENTIFIER = CurveChoicePanelDescriptor.class.getName();

    CurveChoicePanel choicePanel = new CurveChoicePanel();

    /**
     * constructor
     */
    public CurveChoicePanelDescriptor()
    {
        this.setPanelDescriptorIdentifier (IDENTIFIER);
        this.setPanelComponent (this.choicePanel);
    }

    @Override
    public Object getNextPanelDescriptor()
    {
        // All points and visible points both lead to the curve-details step. The constraint option
        // leads to the previous-contour setup step instead.
        if (this.choicePanel.getRadioButtonSelected() != this.choicePanel.contourPoints)
            return CurveDetailsPanelDescriptor.IDENTIFIER;
        else
            return PreviousContourSetupPanelDescriptor.IDENTIFIER;
    }

    /**
     * @return what the button says
     */
    public String getCurveType()
    {
        // Maps the selection to a fixed code: ALL, VISIBLE or CONTOUR. Because
        // getRadioButtonSelected yields contourPoints when nothing is chosen, that case also gives
        // CONTOUR.
        if (this.choicePanel.getRadioButtonSelected() == this.choicePanel.allPoints)
            return "ALL";
        else if (this.choicePanel.getRadioButtonSelected() == this.choicePanel.visiblePoints)
            return "VISIBLE";
        else
            return "CONTOUR";
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return DesignChoicePanelDescriptor.IDENTIFIER;
    }
}
