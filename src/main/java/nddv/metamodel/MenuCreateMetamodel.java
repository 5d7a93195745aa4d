/*
 * Builds a menu item and a toolbar button, both disabled when created, and each click on either
 * opens a new CreateMetamodelFrame on the session's default design space. The two listeners do the
 * same thing.
 */
package nddv.metamodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

public class MenuCreateMetamodel extends ATSVMenuControls {
    
     public MenuCreateMetamodel(){
        menuItem = new JMenuItem("Create Metamodel");
        menuItem.setMnemonic(KeyEvent.VK_K);
        menuItem.setEnabled(false);
        menuItem.addActionListener(new ActionListener(){
            public void actionPerformed(ActionEvent ev){
                JFrame frame = new CreateMetamodelFrame(SessionObjects.getDefaultDS());
                // The frame already packs and shows itself in its constructor, so these two calls
                // repeat that work on a window that is already visible.
                frame.pack();
                frame.setVisible(true);
            }
        });
        
        // The icon is loaded from the classpath, so the image must be packaged with the classes.
        button = new JButton(new ImageIcon(getClass().getResource(
                "/images/Scatter.gif")));
        button.setToolTipText("Create a Metamodel");
        button.setEnabled(false);
        button.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent ev) {
            JFrame frame = new CreateMetamodelFrame(SessionObjects.getDefaultDS());
            frame.pack();
            frame.setVisible(true);
        }
        });
    }
}
