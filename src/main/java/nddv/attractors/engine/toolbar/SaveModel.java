/*
 * Toolbar action that saves the frame's current engine model by building a SaveModelHelper with
 * the clicked button and the model.
 */
package nddv.attractors.engine.toolbar;

import engine.frontend.panels.helpers.SaveModelHelper;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;

import nddv.attractors.engine.EngineFrame;

public class SaveModel extends AbstractAction {
    
    private EngineFrame frame;
    
    public SaveModel(EngineFrame frame) {
        this.frame = frame;
        putValue(SHORT_DESCRIPTION,"Save Model");        
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Save24.gif"));
        putValue(SMALL_ICON, icon);
    }
    
    public void actionPerformed(ActionEvent e) {
        // The source is cast to JButton, so the action must be fired from a button; the helper's
        // constructor does the whole save.
        new SaveModelHelper((JButton) e.getSource(), frame.getModel());             
    }
}
