/*
 * Callbacks fired by the matching GlyphPlotModel updateListeners methods; they take no arguments,
 * so implementers reread the changed state from the model.
 */
package nddv.glyphplots.glyphmodel;

public interface GlyphPlotModelListener {

	public void spatialAxesChange();	
	
	public void nonSpatialAxesChange();
	
	/**
	 * Notifies that the appearance of the axes (other axes settings) 
	 * has been changed.
	 * For example: labels, precision
	 */
	public void axesAppearanceChanged();
	
	public void isosurfaceAddedOrRemoved();
	
	public void isosurfaceModified();
	
	public void clipGlyphs();
	
	public void clipIsosurfaces();
	
	public void glyphPlotClosed();
	
	public void lineAddedOrRemoved();
	
}
