/*
 * A star glyph panel that hands toolbar setup, spatial axis changes and attractor redraws to a
 * helper bound to it. Plot refreshes use the inherited updatePlot.
 */
package nddv.attractors.glyphplots;

import nddv.glyphplots.panels.GlyphStarPanel;

public class StarGlyphPlotPanelWithAttractors extends GlyphStarPanel {
	private GlyphPlotWithAttractors helper = new GlyphPlotWithAttractors(this);

	public StarGlyphPlotPanelWithAttractors() {
		super();
	}
	public void addCustomToolbarButtons() {
		helper.addCustomToolbarButtons();
	}
	public void spatialAxesChange() {
		helper.spatialAxesChange();
	}
	public void attractorUpdate() {
		helper.attractorUpdate();
	}
}
