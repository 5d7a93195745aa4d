/*
 * Final wizard step for a curve fit: it shows a CurveDetailsPanel, returns FINISH for Next and the
 * curve-choice step for Back. Each getter forwards to the panel, so the caller reads the label,
 * order, color, shading code and visible-only flag as the user left them.
 */
package nddv.scatter.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import java.awt.Color;

/**
 * details of curve fit
 *
 *
 */
public class CurveDetailsPanelDescriptor extends WizardPanelDescriptor
{
    /**
     * identifier
     */
    public static final String IDENTIFIER = CurveDetailsPanelDescriptor.class.getName();

    /**
     * Created together with the descriptor, so each descriptor instance owns one panel and the
     * values entered in it.
     */
    private CurveDetailsPanel curveDetails = new CurveDetailsPanel();

    /**
     * constructor
     */
    public CurveDetailsPanelDescriptor()
    {
        this.setPanelDescriptorIdentifier (IDENTIFIER);
        this.setPanelComponent (this.curveDetails);
    }

    @Override
    public Object getNextPanelDescriptor()
    {
        return FINISH;
    }

    @Override
    public Object getBackPanelDescriptor()
    {
        return CurveChoicePanelDescriptor.IDENTIFIER;
    }

    /**
     * @return label for curve
     */
    public String getLabel()
    {
        return this.curveDetails.getLabel();
    }

    /**
     * @return order for curve
     */
    public int getOrder()
    {
        return this.curveDetails.getOrder();
    }

    /**
     * @return color for curve
     */
    public Color getColor()
    {
        return this.curveDetails.getColor();
    }

    /**
     * code dictating level of shading
     * @return shading
     */
    public int getShading()
    {
        // The codes are 0 for none, 1 for above and 2 for below, as mapped by the panel's
        // getShading.
        return this.curveDetails.getShading();
    }

    /**
     * @return only visible designs?
     */
    public boolean isVisibleDesignsOnly()
    {
        return this.curveDetails.isVisibleDesignsOnly();
    }
}
