/*
 * Table of the isosurface dialogs: one row per isosurface, its name and an editable checkbox,
 * with the IsosurfaceModel of each row kept beside the rows.
 */
package nddv.glyphplots.isosurface.isosurfaceguicontrols;

import java.util.Vector;

import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.gui.ATSVStandardTableModel;

public class IsosurfaceTableModel extends ATSVStandardTableModel
{
	private Vector<IsosurfaceModel> isosurfaces = new Vector<IsosurfaceModel>();

	public IsosurfaceTableModel()
	{
		//Only the checkbox column can be edited
		setLastEditableColumn(0);
	}

	public void addRow(Object[] values, IsosurfaceModel isosurface)
	{
		isosurfaces.add(isosurface);
		addRow(values);
	}

	public IsosurfaceModel getIsosurfaceofRow(int row)
	{
		return(isosurfaces.get(row));
	}

	public void removeRow(int row)
	{
		isosurfaces.remove(row);
		super.removeRow(row);
	}
}
