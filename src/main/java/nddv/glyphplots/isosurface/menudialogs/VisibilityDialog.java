/*
 * Modal dialog that shows every isosurface with a checkbox bound to its visibility. Checking or
 * unchecking a row takes effect at once in rowSelected: the actor is added to or removed from the
 * renderer, the flag is stored on the IsosurfaceModel, listeners are told and the canvas is
 * redrawn. Delete Unselected drops hidden isosurfaces from both the table and the model. OK closes
 * the dialog, and there is no Cancel button.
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
import nddv.gui.HorizontalCenterLayoutPanel;

public class VisibilityDialog extends AbstractDialogControls
{
	private JDialog dialog = null;
	
	public VisibilityDialog(GlyphPlotModel glyphModel, Rectangle bounds)
	{
		super(glyphModel, false);
		
		//Create a table to put in the dialog
		dialog = new JDialog();
		dialog.setTitle("Change Visibility");
		dialog.setLocation(bounds.x, bounds.y);
		dialog.setModal(true);
		
		//Format the table
		JTable table = new JTable(tableModel);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		
		//Update the values from isosurface structures
		Vector isosurfaces = glyphModel.getIsosurfaces();
		// The superclass was told to include hidden isosurfaces, so row i of the table is entry i
		// of this list.
		for(int i = 0; i < isosurfaces.size(); i++)
		{
			IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
			tableModel.setValueAt(new Boolean(isosurface.getVisibility()), i, 1);
		}
		
		//Title the dialog
		JPanel overallPanel = new JPanel();
		overallPanel.setBorder(BorderFactory.createTitledBorder("Isosurfaces Visibility"));
		overallPanel.setLayout(new BoxLayout(overallPanel,BoxLayout.Y_AXIS));
		overallPanel.add(table);
		
		//Add options panel
		JComponent[] components = {getOKButton(), getDeleteButton()};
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
		if(value)
		{
			model.getCanvas().GetRenderer().AddActor(isosurface.getActor());
		}
		else
		{
			model.getCanvas().GetRenderer().RemoveActor(isosurface.getActor());
			// A hidden actor also gives back its graphics resources for the render window.
			isosurface.getActor().ReleaseGraphicsResources(model.getCanvas().GetRenderWindow());
		}
		//Save into the glyphplot model the state
		isosurface.setVisibility(value);
		model.updateListenersIsosurfaceAddRemove();
		model.getCanvas().Render();
	}
	
	public void okAction()
	{
		dialog.dispose();
	}
	
	public void cancelAction()
	{
	}
	
	public void deleteAction()
	{
		//Run backwards so I can remove selected objects
		Vector isosurfaces = model.getIsosurfaces();
		// Walking from the end keeps the indices of unvisited entries valid: with three entries
		// where 0 and 2 are hidden, removing 2 first leaves entry 0 at index 0. Table and list
		// lose the same index each time, so they stay aligned.
		for(int i = isosurfaces.size() - 1; i > -1; i--)
		{
			IsosurfaceModel isosurface = (IsosurfaceModel) isosurfaces.get(i);
			
			//Delete the isosurface if we don't want to see it
			if(!isosurface.getVisibility())
			{
				tableModel.removeRow(i);
				model.getIsosurfaces().remove(i);
			}
		}
		tableModel.fireTableDataChanged();
		model.updateListenersIsosurfaceAddRemove();
	}
}
