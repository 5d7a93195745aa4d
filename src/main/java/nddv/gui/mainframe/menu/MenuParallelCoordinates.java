/*
 * Supplies a menu item and a toolbar button, both disabled at first, that each open a new parallel
 * coordinates plot. Both listeners call displayParallelCoordinates. It builds a
 * ParCoordFrameWithAttractors over the session's default design space and registers it with the
 * main frame through a ParCoordPlotHelper. It then points the frame's parallel coordinates panel
 * at the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.parallelcoordinates.ParCoordFrameWithAttractors;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ParCoordPlotHelper;

/**
 * Implementation of the Menu option for the Parallel Coordinates Window.
 * <p>
 * {@linkplain ParCoordFrameWithAttractors}
 */
public class MenuParallelCoordinates extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuParallelCoordinates(ATSVMainFrame mainframe)
   {
      // Stored so that displayParallelCoordinates, which runs later from either listener, can
      // reach the main frame's plot panel and detail window.
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Parallel Coordinates Plot");
      menuItem.setMnemonic(KeyEvent.VK_P);
      menuItem.setEnabled(false);
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayParallelCoordinates();
         }
      });
      
      // The button uses the same action as the menu item, so any change to how the plot is built
      // belongs in displayParallelCoordinates alone.
      button = new JButton(new ImageIcon(getClass().getResource("/images/Parallel.gif")));
      button.setToolTipText("Parallel Coordinates Plot");
      button.setEnabled(false);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayParallelCoordinates();
         }
      });

   }
   
   /**
    * Method that creates the Plot and Plot Window and adds them to the Plots List
    */
   private void displayParallelCoordinates()
   {
      //create a frame and the helper and add them as a new plot
      ParCoordFrameWithAttractors frame = new ParCoordFrameWithAttractors(SessionObjects.getDefaultDS());
      // Registration happens before the detail window is set, so the helper receives the frame
      // while its panel is not yet linked to that window.
      mainframe.addPlotToPlotPanel(new ParCoordPlotHelper(frame));
      
      //set the detail window for the panel
      frame.getParallelCoordinatesPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
   }
}
