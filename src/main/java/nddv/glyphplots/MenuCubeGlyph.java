/*
 * Offers a menu item and a toolbar button that both open a new cube glyph plot window on the
 * session's default design space. Both start disabled, and nothing here enables them.
 */
package nddv.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.panels.GlyphCubePanel;

public class MenuCubeGlyph extends ATSVMenuControls {
	
	public MenuCubeGlyph(){

		 menuItem = new JMenuItem("Cube Glyph Plot");
	     menuItem.setMnemonic(KeyEvent.VK_C);
	     menuItem.setEnabled(false);
	     menuItem.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayCubeglyphPlot();
	          }
	     });
	     button = new JButton(new ImageIcon(this.getClass().getResource("/images/glyphplot.gif")));
	     button.setToolTipText("Add Cube Glyph Plot");
	     button.setEnabled(false);
	     button.addActionListener(new ActionListener() {
	          public void actionPerformed(ActionEvent e) {
	                  displayCubeglyphPlot();
	          }
	     });
	}
	
	private void displayCubeglyphPlot(){
		// Each click makes a separate, independent frame. setDesignSpace lays it out, registers it
		// as a listener, shows it at the default 875 by 600 size and renders it.
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(new GlyphCubePanel());
		frame.setDesignSpace(SessionObjects.getDefaultDS());
		 
	}
}
