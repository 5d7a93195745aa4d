/*
 * Wizard page descriptor for one criteria pair: it builds the CriteriaComparisonPanel, registers
 * it under the given identifier, and returns the previous and next identifiers the wizard uses to
 * navigate. It keeps the two criterion names for labelling the matrix and reads the intensity live
 * from its panel.
 */
package nddv.ahp;

import edu.raltetro.arl.gui.wizard.WizardPanelDescriptor;

public class CriteriaComparisonPanelDescriptor extends WizardPanelDescriptor {
    private String criterionA = null;
    private String criterionB = null;
    private Object prevIdentifier = null;
    private Object nextIdentifier = null;
    /**
     * Starts as the class name, but the constructor always replaces it with the identifier
     * argument.
     */
    private String IDENTIFIER = CriteriaComparisonPanelDescriptor.class.getName();

    private CriteriaComparisonPanel comparisonPanel;

    public CriteriaComparisonPanelDescriptor(String criterionA, String criterionB, String identifier, Object prevIdentifier, Object nextIdentifier){
        this(criterionA, criterionB, identifier, prevIdentifier, nextIdentifier, 0);
    }

    /**
     * The panel is created here, so an intensity outside -8..8 makes construction throw before the
     * descriptor is registered.
     */
    public CriteriaComparisonPanelDescriptor(String criterionA, String criterionB, String identifier, Object prevIdentifier, Object nextIdentifier, int intensity){
        this.criterionA = criterionA;
        this.criterionB = criterionB;
        this.prevIdentifier = prevIdentifier;
        this.nextIdentifier = nextIdentifier;
        this.IDENTIFIER = identifier;
        comparisonPanel = new CriteriaComparisonPanel(criterionA,criterionB, intensity);
        setPanelDescriptorIdentifier(IDENTIFIER);
        setPanelComponent(comparisonPanel);
    }

    public Object getNextPanelDescriptor() {
        return nextIdentifier;
    }

    public Object getBackPanelDescriptor() {
        return prevIdentifier;
    }

    public String getCriterionA() {
        return criterionA;
    }

    public String getCriterionB() {
        return criterionB;
    }

    /**
     * Delegates on every call, so it reflects the slider's current position, not the intensity
     * passed at construction.
     */
    public int getIntensity(){
        return comparisonPanel.getIntensity();
    }

    public String getIdentifier(){
        return IDENTIFIER;
    }
}
