/*
 * Builds the isosurface checkbox table shared by the isosurface menu dialogs and routes its events
 * to the subclass. The constructor fills an IsosurfaceTableModel with one row per isosurface of
 * the GlyphPlotModel, showing the name and an unchecked box, and skips hidden isosurfaces when
 * onlyVisible is true. A listener on that table forwards each edit in the checkbox column to
 * rowSelected. The button factories send clicks to okAction, cancelAction and deleteAction, which
 * are declared in DialogInterface and written by each subclass.
 */
package nddv.glyphplots.isosurface.menudialogs;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.glyphplots.isosurface.IsosurfaceModel;
import nddv.glyphplots.isosurface.isosurfaceguicontrols.IsosurfaceTableModel;
import nddv.gui.HorizontalCenterLayoutPanel;

public abstract class AbstractDialogControls implements DialogInterface
{
	protected IsosurfaceTableModel tableModel = null;
	protected GlyphPlotModel model = null;
	
	public AbstractDialogControls(GlyphPlotModel glyphModel, boolean onlyVisible)
	{
		//Make a new table model for all of the isosurfaces
		tableModel = new IsosurfaceTableModel();
		model = glyphModel;
		
		//Fill the dialog with the isosurfaces
		Vector isosurfaces = model.getIsosurfaces();
		// Each row is added together with its IsosurfaceModel so rowSelected can look the
		// isosurface up by row; when onlyVisible is true, row numbers no longer match positions in
		// the isosurface list.
		for(int i = 0; i < isosurfaces.size(); i++)
		{
			IsosurfaceModel packet = (IsosurfaceModel) isosurfaces.get(i);
			
			//Make the objects for the addrow command
			Object[] values = {packet.getName(), new Boolean(false)};
			
			//Make sure that we have to add the rows based on if they are hidden
			if(onlyVisible && packet.getVisibility())
			{
				tableModel.addRow(values, packet);
			}
			else if(!onlyVisible)
			{
				tableModel.addRow(values,packet);
			}
		}
		
		//Add the table listener
		tableModel.addTableModelListener(
				new TableModelListener()
				{
					public void tableChanged(TableModelEvent e)
					{
						int row = e.getFirstRow();
					    // Only column 1, the checkbox, is acted on; a whole-table event reports
					    // TableModelEvent.ALL_COLUMNS (-1) and is ignored.
					    int col = e.getColumn();
					    
					    //If this is the check box that was pressed, do something
					    if(col == 1)
					    {
					    	boolean value = ((Boolean)tableModel.getValueAt(row, col)).booleanValue();
					    	rowSelected(row, value);
					    }
					}
				});
		
	}
	
	public JButton getOKButton()
	{
		JButton okButton = new JButton("OK");
		okButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						okAction();
					}
				});
		return(okButton);
	}
	
	public JButton getCancelButton()
	{
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						cancelAction();
					}
				});
		return(cancelButton);
	}
	
	public JButton getDeleteButton()
	{
		JButton deleteButton = new JButton("Delete Unselected");
		deleteButton.addActionListener(
				new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						deleteAction();
					}
				});
		return(deleteButton);
	}
	
	/**
	 * Builds fresh OK and Cancel buttons on each call; the Delete button is not part of this
	 * panel.
	 */
	public JPanel getOptionsPanel()
	{
		JComponent[] components = {getOKButton(), getCancelButton()};
		return(new HorizontalCenterLayoutPanel(components));
	}
}
