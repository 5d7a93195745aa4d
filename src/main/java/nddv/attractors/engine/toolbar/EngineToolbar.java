/*
 * Non-floating toolbar that gives each model action (open, save, Excel, command line, pseudo data)
 * its own button, all sharing the same EngineFrame, with struts splitting them into three groups.
 */
package nddv.attractors.engine.toolbar;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

import nddv.attractors.engine.EngineFrame;

public class EngineToolbar extends JToolBar {
    
    private EngineFrame frame;
    
    public EngineToolbar(EngineFrame frame){
    	this.frame = frame;            
        setFloatable(false);
        constructToolbar();        
    }
    
    private void constructToolbar(){
    	JButton button;
    	button = new JButton(new OpenModel(frame));
    	add(button);    	
        button = new JButton(new SaveModel(frame));
        add(button);
        // A fixed 20-pixel strut separates the file actions from the model editors, and the second
        // strut separates those from pseudo data.
        add(Box.createHorizontalStrut(20));
        button = new JButton(new ExcelModel(frame));
        add(button);        
        button = new JButton(new CommandLineModel(frame));
        add(button);
        add(Box.createHorizontalStrut(20));
        button = new JButton(new PseudoData(frame));
        add(button);
        // Trailing glue takes up the spare width so the buttons stay packed at the left.
        add(Box.createHorizontalGlue());
    }
}
