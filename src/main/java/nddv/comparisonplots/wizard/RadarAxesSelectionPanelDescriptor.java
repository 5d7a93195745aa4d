/*
 * Wizard step that sits between plot selection and design selection, and is reached only when the
 * radial plot is chosen.
 */
package nddv.comparisonplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

public class RadarAxesSelectionPanelDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = RadarAxesSelectionPanelDescriptor.class.getName();
    private RadarAxesSelectionPanel radarAxesSelection;

    public RadarAxesSelectionPanelDescriptor() {
        radarAxesSelection = new RadarAxesSelectionPanel();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(radarAxesSelection);
    }

    /**
     * Both links are fixed; going back always returns to plot selection, the only step that routes
     * here.
     */
    public Object getNextPanelDescriptor() {
        return DesignSelectionPanelDescriptor.IDENTIFIER;
    }

    public Object getBackPanelDescriptor() {
        return PlotSelectionPanelDescriptor.IDENTIFIER;
    }

    /**
     * Passes the panel's current key through; PlotSelectionWizard compares it against
     * RadarAxesSelectionPanel.VARIABLEAXES.
     */
    public String getSelected() {
        return radarAxesSelection.getSelectItem();
    }
}
