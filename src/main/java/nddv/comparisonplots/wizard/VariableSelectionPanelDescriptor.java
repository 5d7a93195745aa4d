/*
 * Final wizard step: wraps a VariableSelectorPanel over the DesignSpace's columns and hands the
 * chosen variable names to the wizard.
 */
package nddv.comparisonplots.wizard;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

import nddv.comparisonplots.helpers.VariableSelectorPanel;
import nddv.data.DesignSpace;

public class VariableSelectionPanelDescriptor extends WizardPanelDescriptor {

    public static final String IDENTIFIER = VariableSelectionPanelDescriptor.class.getName();
    private VariableSelectorPanel variableSelectionDetails;
   
    public VariableSelectionPanelDescriptor(DesignSpace ds) {
        // The first column title is preselected, so a DesignSpace with no titles throws
        // ArrayIndexOutOfBoundsException here, while the wizard is being built.
        variableSelectionDetails = new VariableSelectorPanel(ds, new String[]{ds.getTitles()[0]});
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(variableSelectionDetails);
    }

    /**
     * FINISH ends the route here, whichever path led to this step.
     */
    public Object getNextPanelDescriptor() {
        return FINISH;
    }
    
    public Object getBackPanelDescriptor() {
        return DesignSelectionPanelDescriptor.IDENTIFIER;
    }
    
    /**
     * Reads the selector panel at call time, so getPlot receives the names as they were when the
     * wizard closed.
     */
    public String[] getSelectedItems() {
        return variableSelectionDetails.getVariables();
    }
}
