/*
 * Toolbar action that opens the command-line model wizard, reusing the current model when its
 * analysis code marks it as a command-line problem and starting blank otherwise; confirming the
 * wizard swaps the current EngineFrame for a new one built around the wizard's model.
 */
package nddv.attractors.engine.toolbar;

import engine.frontend.CommandLineWizard;
import engine.model.EngineModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.EngineFrame;

public class CommandLineModel extends AbstractAction {
    
    private EngineFrame frame;
    
    public CommandLineModel(EngineFrame frame) {
        this.frame = frame;         
        putValue(SHORT_DESCRIPTION,"Edit Command Line Model");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/commandLine.gif"));
        putValue(SMALL_ICON, icon);
    }
    
    public void actionPerformed(ActionEvent e) {
        CommandLineWizard wizard;
        // Reusing the current model only when its analysis code matches means a model of another
        // kind, such as an Excel one, is never passed to this wizard.
        if (frame.getModel().getAnalysisCode().equals(EngineModel.COMMANDLINEPROBLEM)){
            wizard = new CommandLineWizard(frame, true, frame.getModel());            
        }else {
            wizard = new CommandLineWizard(frame, true);
        }
        wizard.setLocationRelativeTo(frame);
        // On OK the old frame is disposed and a new frame is shown, rather than updating the open
        // frame in place; cancelling leaves the current frame and model untouched.
        if (wizard.getOkSelected()){
            EngineModel model = wizard.getModel(); 
            frame.dispose();
            EngineFrame frameMod = new EngineFrame();
            frameMod.setEngineModel(model);
            frameMod.setVisible(true);
        }        
    }

}
