/*
 * Callbacks AbstractDialogControls calls for checkbox edits and its buttons.
 */
package nddv.glyphplots.isosurface.menudialogs;

public interface DialogInterface
{
	public void rowSelected(int rowIndex, boolean value);
	public void okAction();
	public void cancelAction();
	public void deleteAction();
}
