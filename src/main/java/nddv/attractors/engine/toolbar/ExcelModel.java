/*
 * Toolbar action that opens the Excel model wizard, seeded with the current model only when its
 * analysis code is the Excel application code and starting blank otherwise; confirming the wizard
 * disposes this frame and opens a new EngineFrame around the returned model.
 */
package nddv.attractors.engine.toolbar;

import engine.frontend.ExcelLineWizard;
import engine.model.EngineModel;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.engine.EngineFrame;

public class ExcelModel extends AbstractAction {
    
    private EngineFrame frame;
    
    public ExcelModel(EngineFrame frame) {
        this.frame = frame;     
        putValue(SHORT_DESCRIPTION,"Edit Excel Model");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Excel.gif"));
        putValue(SMALL_ICON, icon);
    }
    
    public void actionPerformed(ActionEvent e) {
        ExcelLineWizard wizard;
        // Any other analysis code gets a fresh wizard, so a command-line model is never offered to
        // the Excel editor.
        if (frame.getModel().getAnalysisCode().equals(EngineModel.EXCELAPPLICATION)){
            wizard = new ExcelLineWizard(frame, true, frame.getModel());            
        }else {
            wizard = new ExcelLineWizard(frame, true);
        }
        wizard.setLocationRelativeTo(frame);
        // Only an OK result replaces the frame; cancelling keeps the existing frame and model as
        // they were.
        if (wizard.getOkSelected()){
            EngineModel model = wizard.getModel();    
            frame.dispose();
            EngineFrame frameMod = new EngineFrame();
            frameMod.setEngineModel(model);
            frameMod.setVisible(true);
        }        
    }

}
