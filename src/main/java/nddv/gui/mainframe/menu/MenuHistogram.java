/*
 * Supplies a menu item and a toolbar button, both disabled at first, that each add a new
 * one-dimensional histogram plot to the main frame. Both listeners do the same work. They build a
 * HistogramFrame over the session's default design space and register it with the main frame
 * through a HistogramPlotHelper. The main frame is captured as a final constructor parameter,
 * which the anonymous listeners read, rather than being stored in a field.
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
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.HistogramPlotHelper;
import nddv.histogram.h1d.HistogramFrame;

/**
 * Implementation of the Menu option for the Histogram Plot Window.
 * <p>
 * {@linkplain HistogramFrame}
 */
public class MenuHistogram extends ATSVMenuControls
{  
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */   
   public MenuHistogram(final ATSVMainFrame mainframe)
   {
      menuItem = new JMenuItem("1D Histogram Plots");
      menuItem.setMnemonic(KeyEvent.VK_H);
      menuItem.setEnabled(false);
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            //create a frame and the helper and add them as a new plot
            HistogramFrame frame = new HistogramFrame(SessionObjects.getDefaultDS());
            mainframe.addPlotToPlotPanel(new HistogramPlotHelper(frame));
         }
      });
      
      // The icon is read from the classpath root while this object is built, so the image has to
      // be packaged with the classes for the constructor to finish.
      button = new JButton(new ImageIcon(getClass().getResource("/images/BarGraph.gif")));
      button.setToolTipText("Add Histogram Plot");
      button.setEnabled(false);
      button.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            //create a frame and the helper and add them as a new plot
            HistogramFrame frame = new HistogramFrame(SessionObjects.getDefaultDS());
            mainframe.addPlotToPlotPanel(new HistogramPlotHelper(frame));
         }
      });
   }
}
