/*
 * Supplies an Open Data File menu item and a matching toolbar button, both enabled from the start.
 * Neither control holds any state. At the moment of the click, each listener fetches the front end
 * from SessionObjects and asks it to open its file chooser, so the two controls behave the same
 * way.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;

/**
 * Implementation of the Menu option and toolbar button to open a data file.
 */
public class MenuLoadFile extends ATSVMenuControls
{
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    */
   public MenuLoadFile()
   {
      menuItem = new JMenuItem("Open Data File");
      menuItem.setMnemonic(KeyEvent.VK_O);
      menuItem.setEnabled(true);
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            SessionObjects.getATSVFrontend().openChooserToLoadFile();
         }
      });
      
      // The button's icon is loaded from the classpath root when this object is constructed.
      button = new JButton(new ImageIcon(getClass().getResource("/images/OpenDoc.gif")));
      button.setToolTipText("Open Data File");
      button.setEnabled(true);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            SessionObjects.getATSVFrontend().openChooserToLoadFile();
         }
      });
   }
}
