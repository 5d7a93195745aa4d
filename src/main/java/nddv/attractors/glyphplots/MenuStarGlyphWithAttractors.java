/*
 * Provides a menu item, created disabled, that opens a new star glyph plot with attractor support.
 * The plot is a new panel in a new 3D frame, loaded with the session's default design space and
 * followed by one attractor redraw.
 */
package nddv.attractors.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;

public class MenuStarGlyphWithAttractors extends ATSVMenuControls {


	public MenuStarGlyphWithAttractors() {
		menuItem = new JMenuItem("Glyph Plot - Star");
		menuItem.setMnemonic(KeyEvent.VK_S);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayStarglyphPlot();				
			}});
	}
	private void displayStarglyphPlot() {
		StarGlyphPlotPanelWithAttractors panel = new StarGlyphPlotPanelWithAttractors();
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
		frame.setDesignSpace(SessionObjects.getDefaultDS());	
		panel.attractorUpdate();
	}
}
