/*
 * Supplies a menu item that creates a spherical ECF glyph plot on demand and hands it to the main
 * frame. The constructor keeps the main frame and connects the item's listener to
 * displayECFglyphPlot. Every selection builds a new GlyphECFPanel inside a GlyphPlot3DFrame and
 * gives the frame the session's default design space. It then calls attractorUpdate on the panel,
 * registers an ECFGlyphPlotHelper with the main frame and finally links the plot to the main
 * frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.glyphplots.panels.GlyphECFPanel;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.ECFGlyphPlotHelper;

/**
 * Implementation of the Menu option for the Glyph Plot Window.
 * <p>
 * {@linkplain GlyphECFPanel}
 */
public class MenuECFGlyph extends ATSVMenuControls
{  
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuECFGlyph(ATSVMainFrame mainframe)
   {
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Glyph Plot - Spherical ECF");
      menuItem.setMnemonic(KeyEvent.VK_S);
      menuItem.setEnabled(false);
      
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displayECFglyphPlot();
         }
      });
   }
   
   /**
    * Method that creates the Plot and Plot Window and adds them to the Plots List 
    */
   private void displayECFglyphPlot()
   {
      //create a panel, frame and the helper and add them as a new plot
   	GlyphECFPanel panel = new GlyphECFPanel();
   	GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
   	frame.setDesignSpaceNoDisplay(SessionObjects.getDefaultDS());
   	panel.attractorUpdate();
      // Every call builds new panel, frame and helper objects, so choosing the item twice
      // registers two separate plots.
      mainframe.addPlotToPlotPanel(new ECFGlyphPlotHelper(frame));
      
      //set the detail window for the panel
      frame.getGlyphPlot().setDefaultDetailWindow(mainframe.getDetailWindow());
   }
}
