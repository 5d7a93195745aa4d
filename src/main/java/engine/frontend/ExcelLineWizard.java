/*
 * A wizard whose input area is an ExcelLinkPanel bound to the wizard's model, and which refuses OK
 * until that panel's analysis field holds text.
 */
package engine.frontend;

import engine.frontend.panels.ExcelLinkPanel;
import engine.model.EngineModel;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class ExcelLineWizard extends AbstractWizard {

    /**
     * Assigned inside getInputPanel, which runs during the superclass constructor; it has no
     * initializer, so that assignment survives.
     */
    private ExcelLinkPanel excelPanel;
    
    public ExcelLineWizard() {
        super();
    }
    
    public ExcelLineWizard(JFrame parent, boolean modalDialog) {
        super(parent, modalDialog);
    }
    
    public ExcelLineWizard(JFrame parent, boolean modalDialog, EngineModel model) {
        super(parent, modalDialog, model);
    }

    protected JPanel getInputPanel() {
        excelPanel = new ExcelLinkPanel(this, model);
        return excelPanel;
    }

    public boolean proceedToSave() {
        // Only an exactly empty string is rejected; a field holding just spaces passes.
        if (excelPanel.getAnalysisField().getText().equals("")) {
            return false;
        }
        else {
            return true;
        }
    }
}
