/*
 * Wraps a DesignSelectionPanel as the design-choosing wizard step. It links back to plot selection
 * and forward to variable selection, and hands the chosen design indices to the wizard.
 */
package nddv.comparisonplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.data.DesignSpace;

public class DesignSelectionPanelDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = DesignSelectionPanelDescriptor.class.getName();
    private DesignSelectionPanel designSelectionDetails;
   
    /**
     * The panel is built once here, and its count reflects the DesignSpace at this moment.
     */
    public DesignSelectionPanelDescriptor(DesignSpace ds) {
        designSelectionDetails = new DesignSelectionPanel(ds);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(designSelectionDetails);
    }

    /**
     * The step order is fixed: designs, then variables, then finish.
     */
    public Object getNextPanelDescriptor() {
        return VariableSelectionPanelDescriptor.IDENTIFIER;
    }
    
    public Object getBackPanelDescriptor() {
        return PlotSelectionPanelDescriptor.IDENTIFIER;
    }
    
    /**
     * Queries the panel on every call, so the indices follow the latest radio choice and the
     * current model.
     */
    public int[] getSelectedDeigns() {
        return designSelectionDetails.getSelectedDesigns();
    }
}
