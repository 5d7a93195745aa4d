/*
 * First wizard step: wraps a PlotSelectionPanel and routes onward based on the chart type the user
 * chose.
 */
package nddv.comparisonplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

public class PlotSelectionPanelDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = PlotSelectionPanelDescriptor.class.getName();
    private PlotSelectionPanel plotSelectionDetails;

    public PlotSelectionPanelDescriptor() {
        plotSelectionDetails = new PlotSelectionPanel();
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(plotSelectionDetails);
    }

    public Object getNextPanelDescriptor() {
        // Only the radial plot needs the axes step, so it is inserted before design selection.
        // Every other type goes straight to design selection.
        if(!plotSelectionDetails.getSelectItem().equals(PlotSelectionPanel.RADIALPLOT))
            return DesignSelectionPanelDescriptor.IDENTIFIER;
        else
            return RadarAxesSelectionPanelDescriptor.IDENTIFIER;
    }
    
    public Object getBackPanelDescriptor() {
        // A null back target marks this as the first page.
        return null;
    }
    
    public String getSelectedItem(){
        return plotSelectionDetails.getSelectItem();
    }
    
}
