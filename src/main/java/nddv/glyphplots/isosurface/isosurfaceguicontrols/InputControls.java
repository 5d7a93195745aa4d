/*
 * Declares two callbacks for isosurface input controls: custom command text and recalculation by
 * index.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

public interface InputControls {
	public void customCommands(String commands);
	public void recalculateIsosurface(int index);
}
