/*
 * A concrete wizard whose input area is a CommandLinePanel bound to the wizard's model; its save
 * check always passes, so OK always stores the path and configurator and closes.
 */
package engine.frontend;

import engine.frontend.panels.CommandLinePanel;
import engine.model.EngineModel;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class CommandLineWizard extends AbstractWizard {

    public CommandLineWizard() {
        super();
    }
    
    public CommandLineWizard(JFrame parent, boolean modalDialog) {
        super(parent, modalDialog);
    }
    
    public CommandLineWizard(JFrame parent, boolean modalDialog, EngineModel model) {
        super(parent, modalDialog, model);
    }

    protected JPanel getInputPanel() {
        return new CommandLinePanel(this, model);
    }

    public boolean proceedToSave() {
        return true;
    }
}
