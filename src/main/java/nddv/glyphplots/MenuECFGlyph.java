/*
 * Offers a menu item, disabled at first, that opens a spherical ECF glyph plot on the session's
 * default design space.
 */
package nddv.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.panels.GlyphECFPanel;

public class MenuECFGlyph extends ATSVMenuControls {
	
	public MenuECFGlyph(){

		 menuItem = new JMenuItem("Glyph Plot - Spherical ECF");
	     menuItem.setMnemonic(KeyEvent.VK_S);
	     menuItem.setEnabled(false);
	     menuItem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayECFglyphPlot();
	          }
	     });
	}
	
	private void displayECFglyphPlot(){
		// Each click creates a new frame at the default 875 by 600 size and shows it.
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphECFPanel());
		frame.setDesignSpace(SessionObjects.getDefaultDS());
	}
	
}
