/*
 * Supplies a menu item and a toolbar button, both disabled at first, that each open a new scatter
 * plot matrix. Both listeners call displayScatterMatrix. It builds a
 * ScatterMatrixFrameWithAttractors over the session's default design space and registers it with
 * the main frame through a ScatterMatrixHelper. It then points the frame's scatter matrix panel at
 * the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.scattermatrix.ScatterMatrixFrameWithAttractors;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ScatterMatrixHelper;

/**
 * Implementation of the Menu option for the Scatter Plot Matrix Plot Window.
 * <p>
 * {@linkplain ScatterMatrixFrameWithAttractors}
 */
public class MenuScatterMatrix extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuScatterMatrix(ATSVMainFrame mainframe)
   {
      // Stored so that displayScatterMatrix, which runs later from either listener, can reach the
      // main frame's plot panel and detail window.
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Scatter Matrix");
      menuItem.setMnemonic(KeyEvent.VK_H);
      menuItem.setEnabled(false);
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayScatterMatrix();
         }
      });
      
      // The button uses the same action as the menu item, so any change to how the matrix is built
      // belongs in displayScatterMatrix alone.
      button = new JButton(new ImageIcon(getClass().getResource("/images/scattermatrix.gif")));
      button.setToolTipText("Add Scatter Matrix");
      button.setEnabled(false);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayScatterMatrix();
         }
      });

   }
   
   /**
    * Method that creates the Plot and Plot Window and adds them to the Plots List
    */
   private void displayScatterMatrix()
   {
      //create a frame and the helper and add them as a new plot
      ScatterMatrixFrameWithAttractors frame = new ScatterMatrixFrameWithAttractors(SessionObjects.getDefaultDS());
      // Each click creates a new frame and helper, so repeated clicks register several independent
      // matrices.
      mainframe.addPlotToPlotPanel(new ScatterMatrixHelper(frame));
      
      //set the detail window for the panel
      frame.getScatterMatrixPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
   }
}
