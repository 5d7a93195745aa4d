package nddv.glyphplots;

import javax.swing.JFrame;

import nddv.glyphplots.plugin.GlyphPlotToolbar;

/**
 * Minimal contract for a glyph plot window: access to its toolbar and frame, and a close hook.
 */
public interface GlyphPlotFrame {

	public GlyphPlotToolbar getToolBar();	
	public JFrame getFrame();
	public void glyphPlotClosed();
	
}
