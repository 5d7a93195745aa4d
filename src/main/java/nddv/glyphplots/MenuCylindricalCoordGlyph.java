/*
 * Offers a menu item, disabled at first, that opens a cylindrical coordinate glyph plot on the
 * session's default design space.
 */
package nddv.glyphplots;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.panels.GlyphCylindricalCoordPanel;

public class MenuCylindricalCoordGlyph extends ATSVMenuControls {

	public MenuCylindricalCoordGlyph(){

		 menuItem = new JMenuItem("Glyph Plot - Cylindrical Coordinates");
	     menuItem.setMnemonic(KeyEvent.VK_S);
	     menuItem.setEnabled(false);
	     menuItem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayECFglyphPlot();
	          }
	     });
	}
	
	private void displayECFglyphPlot(){
		GlyphCylindricalCoordPanel panel=new GlyphCylindricalCoordPanel();
		// The window is 800 by 800 instead of the frame's 875 by 600 default. The size is applied
		// when setDesignSpace shows the window.
		Dimension size = new Dimension(800, 800);
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel,size);
		frame.setDesignSpace(SessionObjects.getDefaultDS());
	}
	
}
