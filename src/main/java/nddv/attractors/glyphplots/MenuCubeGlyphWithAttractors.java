/*
 * Provides a menu item and a toolbar button that both open a new cube glyph plot with attractor
 * support. Both controls are created disabled.
 */
package nddv.attractors.glyphplots;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JMenuItem;

import nddv.data.menu.ATSVMenuControls;
import nddv.data.session.SessionObjects;
import nddv.glyphplots.GlyphPlot3DFrame;

public class MenuCubeGlyphWithAttractors extends ATSVMenuControls {
	
	public MenuCubeGlyphWithAttractors() {
		menuItem = new JMenuItem("Glyph Plot - Cube");
		menuItem.setMnemonic(KeyEvent.VK_C);
		menuItem.setEnabled(false);
		menuItem.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayCubeglyphPlot();				
			}});
		button = new JButton(new ImageIcon(getClass().getResource("/images/glyphplot.gif")));
		button.setToolTipText("Add Cube Glyph Plot");
		button.setEnabled(false);
		button.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				displayCubeglyphPlot();				
			}});
	}
	/**
	 * Each call creates a new panel and frame and loads the session's default design space into
	 * the frame. It then draws attractors once, so attractors already in the session appear as
	 * soon as the plot opens.
	 */
	private void displayCubeglyphPlot() {
		CubeGlyphPlotPanelWithAttractors panel = new CubeGlyphPlotPanelWithAttractors();
		GlyphPlot3DFrame frame = new GlyphPlot3DFrame(panel);
		frame.setDesignSpace(SessionObjects.getDefaultDS());
		panel.attractorUpdate();
	}
}
