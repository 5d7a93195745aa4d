/*
 * Supplies a menu item and a toolbar button, both disabled at first, that each open a new scatter
 * plot. Both listeners call displayScatterPlot. It builds a ScatterPlotFrameWithAttractors over
 * the session's default design space and registers it with the main frame through a
 * ScatterPlotHelper. It then points the frame's scatter plot panel at the main frame's detail
 * window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.attractors.scatterplot.ScatterPlotFrameWithAttractors;
import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ScatterPlotHelper;

/**
 * Implementation of the Menu option for the Scatter Plot Window.
 * <p>
 * {@linkplain ScatterPlotFrameWithAttractors}
 */
public class MenuScatterPlot extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuScatterPlot(ATSVMainFrame mainframe)
   {
      // Stored so that displayScatterPlot, which runs later from either listener, can reach the
      // main frame's plot panel and detail window.
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Scatter Plot");
      menuItem.setMnemonic(KeyEvent.VK_S);
      menuItem.setEnabled(false);
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayScatterPlot();
         }
      });
      
      // The button uses the same action as the menu item, so any change to how the plot is built
      // belongs in displayScatterPlot alone.
      button = new JButton(new ImageIcon(getClass().getResource("/images/Scatter.gif")));
      button.setToolTipText("Add Scatter Plot");
      button.setEnabled(false);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayScatterPlot();
         }
      });

   }
   
   /**
    * Method that creates the Plot and Plot Window and adds them to the Plots List
    */
   private void displayScatterPlot()
   {
      //create a frame and the helper and add them as a new plot
      ScatterPlotFrameWithAttractors frame = new ScatterPlotFrameWithAttractors(SessionObjects.getDefaultDS());
      // Each click creates a new frame and helper, so repeated clicks register several independent
      // scatter plots.
      mainframe.addPlotToPlotPanel(new ScatterPlotHelper(frame));
      
      //set the detail window for the panel
      frame.getScatterPlotPanel().setDefaultDetailWindow(mainframe.getDetailWindow());
   }
}
