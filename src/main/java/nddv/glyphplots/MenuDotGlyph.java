/*
 * Offers a menu item, disabled at first, that opens a dot glyph plot window on the session's
 * default design space.
 */
package nddv.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.panels.GlyphDotPanel;

public class MenuDotGlyph extends ATSVMenuControls {
	public MenuDotGlyph(){

		 menuItem = new JMenuItem("Glyph Plot - Dot");
	     menuItem.setMnemonic(KeyEvent.VK_C);
	     menuItem.setEnabled(false);
	     menuItem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayDotGlyphPlot();
	          }
	     });
	}
	private void displayDotGlyphPlot(){
		GlyphDotPanel panel=new GlyphDotPanel();
		
		// Uses the frame's default 875 by 600 size, and each click opens a separate window.
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
		frame.setDesignSpace(SessionObjects.getDefaultDS());
	}
}
