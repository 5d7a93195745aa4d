/*
 * Toolbar action that lets the user pick a configuration file and loads it into the frame. It
 * shows a file chooser filtered by ConfigurationFilter, reads the chosen file, and hands its text
 * to the frame as the new engine model.
 */
package nddv.attractors.engine.toolbar;

import engine.frontend.panels.helpers.ConfigurationFilter;

import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

import nddv.attractors.engine.EngineFrame;

public class OpenModel extends AbstractAction {
    
    private EngineFrame frame;
    
    public OpenModel(EngineFrame frame) {
        this.frame = frame;  
        putValue(SHORT_DESCRIPTION,"Open Model");    
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/Open24.gif"));
        putValue(SMALL_ICON, icon);
    }
    
    public void actionPerformed(ActionEvent e) {
        try {
            // The event source is cast to JButton and used as the chooser's parent, so this action
            // expects to be fired from a button such as the one EngineToolbar creates.
            String selectedFile = openFileChooser( (JButton) e.getSource() );            
            // A null path means the chooser was cancelled or closed, so nothing is read and the
            // model stays as it is.
            if (selectedFile == null) return;                    
            BufferedReader inputStream = new BufferedReader(new FileReader(selectedFile));
            // Only the first line of the file is read and passed as the model, so a configuration
            // is expected to fit on one line.
            try {
                frame.setEngineModel(inputStream.readLine());
            } finally {
                inputStream.close();
            }
        } catch ( IOException f )   {
            // A read failure is only printed; the frame keeps whatever model it had.
            f.printStackTrace();
        }        
    }
    
    /**
     * Returns the chosen file's path on approval and null for any other chooser result.
     */
    public String openFileChooser(JComponent component){
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter( new ConfigurationFilter());
        int value = chooser.showOpenDialog(component);     
        if (value == JFileChooser.APPROVE_OPTION){
            return chooser.getSelectedFile().toString();
        }else{
            return null;
        }
    }
}
