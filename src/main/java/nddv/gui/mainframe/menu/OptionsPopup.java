/*
 * Builds a heavyweight popup with Float and Delete entries for one plot thumbnail and shows it
 * right away at the given point of the given component. One shared listener tells the entries
 * apart by the event source. Delete asks the main frame to close the plot along with its
 * thumbnail. Float opens a FloatableWindow for the plot, but only when the plot reports itself as
 * floatable.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;

import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ATSVPlotsInterface;
import nddv.gui.mainframe.viscomponents.FloatableWindow;

/**
 * Creates the popup menu.
 * <br>Provides method to get selected option from menu.
 */
public class OptionsPopup extends JPopupMenu
{
   public final static int DELETEOPTION = 0;
   
   private int selectedOption = -1;
   
   /**
    * Creates the Options popup menu and attaches a listener to the objects of the Menu.
    * 
    * @param x position in x of the mouse
    * @param y position in y of the mouse
    * @param thumbNailDisplay to which this pop menu corresponds to
    */
   public OptionsPopup(JComponent comp, int x, int y, final JPanel thumbNailDisplay, final ATSVPlotsInterface plot,
                          final ATSVMainFrame mainframe)
   {
      // A heavyweight popup draws in its own native window, so the menu can appear above
      // heavyweight content in the component it opens over.
      setLightWeightPopupEnabled(false);
      
      /* Create the popup menu. */
      final JMenuItem floatItem = new JMenuItem("Float");
      final JMenuItem deleteItem = new JMenuItem("Delete");
      
      add(floatItem);
      add(deleteItem);
      
      show(comp, x ,y);
      
      ActionListener listener = new ActionListener()
      {
         public void actionPerformed(ActionEvent e)
         {
            // Comparing event sources lets one listener serve both items, and an event from any
            // other source does nothing.
            if(e.getSource()== deleteItem)
               mainframe.closePlot(plot, thumbNailDisplay);
            else if(e.getSource() == floatItem)
            {
               if(plot.isFloatable()) new FloatableWindow(mainframe, plot);
            }
         }
      };
      
      floatItem.addActionListener(listener);
      deleteItem.addActionListener(listener);
   }

   /**
    * Method to get the selected option.
    * 
    * @return selected option from menu.
    */
   public int getSelectedOption()
   {
      return selectedOption;
   }
}
