/*
 * Supplies a menu item that creates a spherical coordinates glyph plot on demand and hands it to
 * the main frame. The constructor keeps the main frame and connects the item's listener to
 * displaySphericalglyphPlot. Every selection builds a new GlyphSphericalCoordPanel inside a
 * GlyphPlot3DFrame and gives the frame the session's default design space. It then calls
 * attractorUpdate on the panel, registers a SphericalGlyphPlotHelper with the main frame and
 * finally links the plot to the main frame's detail window.
 */
package nddv.gui.mainframe.menu;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;
import nddv.glyphplots.panels.GlyphSphericalCoordPanel;
import nddv.gui.mainframe.ATSVMainFrame;
import nddv.gui.mainframe.viscomponents.SphericalGlyphPlotHelper;

/**
 * Implementation of the Menu option for the Glyph Plot Window.
 * <p>
 * {@linkplain GlyphSphericalCoordPanel}
 */
public class MenuSphericalCoordGlyph extends ATSVMenuControls
{
   /* null initializing just to keep reference */
   private ATSVMainFrame mainframe = null;
   
   /**
    * Class Constructor.
    * <br>Adds titles to menus and EventListener to be activated when the menu item is selected.
    * 
    * @param mainframe the mainframe for which this menu is being created
    */
   public MenuSphericalCoordGlyph(ATSVMainFrame mainframe)
   {
      this.mainframe = mainframe;
      
      menuItem = new JMenuItem("Glyph Plot - Spherical Coordinates");
      menuItem.setMnemonic(KeyEvent.VK_S);
      // The item starts disabled, and this class never enables it, so it can only be selected
      // after other code turns it on.
      menuItem.setEnabled(false);
      
      menuItem.addActionListener(new ActionListener() {
         public void actionPerformed(ActionEvent e)
         {
            displaySphericalglyphPlot();
         }
      });
   }
   
   /**
    * Method that creates the Plot and Plot Window and adds them to the Plots List 
    */
   private void displaySphericalglyphPlot()
   {
      //create a panel, frame and the helper and add them as a new plot
   	GlyphSphericalCoordPanel panel = new GlyphSphericalCoordPanel();
   	GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
   	frame.setDesignSpaceNoDisplay(SessionObjects.getDefaultDS());
   	panel.attractorUpdate();
      mainframe.addPlotToPlotPanel(new SphericalGlyphPlotHelper(frame));
      
      //set the detail window for the panel
      frame.getGlyphPlot().setDefaultDetailWindow(mainframe.getDetailWindow());
   }
}
