/*
 * A cube glyph panel that hands toolbar setup, plot refreshes, spatial axis changes and attractor
 * redraws to a helper bound to this panel, so that attractors are drawn among the cube glyphs.
 */
package nddv.attractors.glyphplots;

import nddv.glyphplots.panels.GlyphCubePanel;

public class CubeGlyphPlotPanelWithAttractors extends GlyphCubePanel {
	private GlyphPlotWithAttractors helper = new GlyphPlotWithAttractors(this);
	
	public CubeGlyphPlotPanelWithAttractors() {
		super();}
	public void addCustomToolbarButtons() {
		helper.addCustomToolbarButtons();
	}
	public void updatePlot(boolean rescale) {
		helper.updatePlot(rescale);
	}
	public void spatialAxesChange() {
		helper.spatialAxesChange();
	}
	public void attractorUpdate() {
		helper.attractorUpdate();
	}
}
