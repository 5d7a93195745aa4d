/*
 * Supplies an Exit menu item, enabled from the start, whose action depends on how the main frame
 * is set to close. If the frame's default close operation is EXIT_ON_CLOSE, the whole JVM ends;
 * otherwise the frame is only hidden.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.gui.mainframe.ATSVMainFrame;

/**
 * Implementation of the Menu option to exit or hide the main frame.
 */
public class MenuExit extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainFrame = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuExit(ATSVMainFrame mainframe)
   {
      mainFrame = mainframe;
      menuItem = new JMenuItem("Exit");
      menuItem.setMnemonic(KeyEvent.VK_E);
      menuItem.setEnabled(true);
      
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            // System.exit(0) ends the process with status zero. In the other branch the frame and
            // all its state stay alive and can be shown again later.
            if(mainFrame.getDefaultCloseOperation() == JFrame.EXIT_ON_CLOSE)
               System.exit(0);
            else mainFrame.setVisible(false);
         }
      });
   }
}
