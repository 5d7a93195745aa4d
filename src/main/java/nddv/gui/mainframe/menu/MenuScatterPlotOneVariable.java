/*
 * Supplies a menu item, disabled at first, that opens a scatter plot row view. Its listener calls
 * displayScatterPlot. That method builds a ScatterPlotOneVariableComparisonFrame over the
 * session's default design space and registers it with the main frame through a
 * ScatterPlotOneVariableHelper. This class adds no toolbar button, and it does not link the new
 * plot to the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ScatterPlotOneVariableHelper;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**
 * Implementation of the Menu option for the Scatter Plot One Variable Window.
 * <p>
 * {@linkplain ScatterPlotOneVariableComparisonFrame}
 */
public class MenuScatterPlotOneVariable extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuScatterPlotOneVariable(ATSVMainFrame mainframe)
   {
      // Stored so that displayScatterPlot, which runs later from the listener, can register the
      // new plot with this main frame.
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Scatter Plot Row View");
      menuItem.setMnemonic(KeyEvent.VK_H);
      menuItem.setEnabled(false);
      menuItem.addActionListener(new ActionListener() {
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
      ScatterPlotOneVariableComparisonFrame frame = new ScatterPlotOneVariableComparisonFrame(SessionObjects.getDefaultDS());
      // Each selection creates a new frame and helper, so choosing the item again adds another row
      // view rather than reusing the first.
      mainframe.addPlotToPlotPanel(new ScatterPlotOneVariableHelper(frame));
   }
}
