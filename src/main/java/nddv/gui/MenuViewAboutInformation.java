/*
 * Supplies an About menu item that opens an AboutFrame when chosen. Only the menu item is created
 * here; the setEnabled override checks each control for null before touching it.
 */
package nddv.gui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;

public class MenuViewAboutInformation extends ATSVMenuControls
{

        /**
         * Constructor
         *
         */
        public MenuViewAboutInformation()
        {
            menuItem = new JMenuItem("About..");
            menuItem.setMnemonic(KeyEvent.VK_U);
            menuItem.setEnabled(true);
            // The listener only constructs the frame, making a new AboutFrame on every click.
            menuItem.addActionListener  ( new ActionListener ()
             {
                 public void actionPerformed(ActionEvent e)
                 {
                     new AboutFrame();
                 }
              }  );
        }

          /* (non-Javadoc)
         * @see nddv.data.menu.ATSVMenuControls#setEnabled(boolean)
         */
        public void setEnabled(boolean flag)
        {
            // button and menuItem states for enabling/disabling
            if (button!=null)
                 button.setEnabled(true);
            if (menuItem!=null)
                 menuItem.setEnabled(true);
        }

}
