/*
 * Offers a menu item, disabled at first, that opens a star glyph plot on the session's default
 * design space.
 */
package nddv.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.panels.GlyphStarPanel;

public class MenuStarGlyph extends ATSVMenuControls {
	
	public MenuStarGlyph(){

		 menuItem = new JMenuItem("Star Glyph Plot");
	     menuItem.setMnemonic(KeyEvent.VK_C);
	     menuItem.setEnabled(false);
	     menuItem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayCubeglyphPlot();
	          }
	     });
	}
	
	private void displayCubeglyphPlot(){
		// Each click opens a separate star glyph frame at the default 875 by 600 size.
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphStarPanel());
		frame.setDesignSpace(SessionObjects.getDefaultDS());	
	}
}
