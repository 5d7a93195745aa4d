/*
 * Modal dialog for choosing which visible isosurfaces to modify. Checkbox edits arrive through
 * rowSelected, which keeps the checked IsosurfaceModel objects in isosurfacesSelected. OK closes
 * the dialog and opens a ModifyMultipleIsosurfaceFrame on them at the dialog's last bounds, while
 * Cancel only closes it. Because the dialog is modal and shown at the end of the constructor, the
 * constructor does not return until the dialog closes.
 */
package nddv.glyphplots.isosurface.menudialogs;

import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTable;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.ModifyMultipleIsosurfaceFrame;
import nddv.gui.HorizontalCenterLayoutPanel;

public class ModifyDialog extends AbstractDialogControls
{
	/**
	 * Checked isosurfaces, in the order they were checked, with no duplicates.
	 */
	private Vector isosurfacesSelected = new Vector();
	private JDialog dialog = null;
	
	public ModifyDialog(GlyphPlotModel glyphModel, Rectangle bounds)
	{
		super(glyphModel, true);
		
		//Create a table to put in the dialog
		dialog = new JDialog();
		dialog.setTitle("Modify");
		dialog.setLocation(bounds.x, bounds.y);
		dialog.setModal(true);
		
		//Format the table
		JTable table = new JTable(tableModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		
		//Title the dialog
		JPanel overallPanel = new JPanel();
		overallPanel.setBorder(BorderFactory.createTitledBorder("Select Isosurfaces"));
		overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS));
		overallPanel.add(table);
		
		//Add options panel
		JComponent[] components = {getOKButton(), getCancelButton()};
		overallPanel.add(new HorizontalCenterLayoutPanel(components));
		
		//Add all of the stuff together
		dialog.getContentPane().add(overallPanel);
		dialog.pack();
		dialog.setVisible(true);
	}
	
	public void rowSelected(int rowIndex, boolean value)
	{
		//Get the selected isosurface and update
		IsosurfaceModel isosurface = tableModel.getIsosurfaceofRow(rowIndex);
		// The contains checks make repeated events harmless: checking an already checked row adds
		// nothing, and unchecking an absent one removes nothing.
		if(value && !isosurfacesSelected.contains(isosurface))
		{
			isosurfacesSelected.add(isosurface);
		}
		if(!value && isosurfacesSelected.contains(isosurface))
		{
			isosurfacesSelected.remove(isosurface);
		}
	}
	
	public void okAction()
	{
		//Get the dialog's bounds and remove the dialog
		Rectangle bounds = dialog.getBounds();
		dialog.dispose();
		
		//Get the isosurfaces selected
		IsosurfaceModel[] isosurfaces = (IsosurfaceModel[]) isosurfacesSelected.toArray(new IsosurfaceModel[0]);
		
		// With nothing checked, OK just closes the dialog.
		if(isosurfaces.length >= 1)
		{
			new ModifyMultipleIsosurfaceFrame(model, isosurfaces, bounds);
		}
	}
	
	public void cancelAction()
	{
		dialog.dispose();
	}
	
	public void deleteAction()
	{
		
	}
}
