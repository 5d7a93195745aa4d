/*
 * Non-modal dialog listing every line of the GlyphPlotModel with a checkbox for its visibility.
 * Rows are added in the order of getLines(), and the table listener relies on that order. The row
 * of each change indexes straight into the list, the actor is added to or removed from the
 * renderer, the line's flag is updated and line listeners are notified. Select All and Deselect
 * All set every checkbox through the same table model. The constructor returns as soon as the
 * dialog is shown.
 */
package nddv.glyphplots.lines;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.glyphplots.glyphmodel.GlyphPlotModel;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.HorizontalCenterLayoutPanel;

/**
 * This class is the dialog that will allow you to show or hide the actor objects in the rendering window.  Just give
 * this class the glyph model and it will do everything for you. 
 * 
 * @see nddv.glyphplots.lines.LineCalculation
 * @see nddv.glyphplots.lines.LineModel
 *
 */
public class LineVisibility 
{
	/**
	 * Set by getVariableTable; the selection buttons read it when clicked.
	 */
	private ATSVStandardTableModel model;
	
	private GlyphPlotModel glyphplotmodel;
	/**
	 * The constructor for this class will take care of itself.  Just give the model for the glyph plot and
	 * this dialog will know everything.
	 * 
	 * @param glyphplotmodel The model of the glyphplot that you want to store the information for.
	 */
	public LineVisibility(GlyphPlotModel glyphplotmodel)
	{
		//Make a new dialog
		this.glyphplotmodel = glyphplotmodel;
		JDialog dialog = new JDialog();
		dialog.getContentPane().add(getVariablePanel());
		dialog.setTitle("Line Visibility");
		dialog.pack();
		dialog.setVisible(true);
	}
	
	/**
	 * Method for getting the panel
	 * 
	 * @return The panel holding the table and the selection buttons.
	 */
	public JPanel getVariablePanel()
	{
		//Make the control panel the owner of all this crap
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		//Make the table on the panel
		controlPanel.add(getVariableTable());
		controlPanel.add(getSelectionPanel());
		
		controlPanel.add(Box.createVerticalStrut(20));
		return(controlPanel);
	}
	
	/**
	 * Internal method to customize the table else we get left with boring defaults.
	 * 
	 * @return The scroll pane containing the table.
	 */
	private JComponent getVariableTable()
	{
		//generate a table model
		model = new ATSVStandardTableModel();
		//Update the table model values
		Vector lines = glyphplotmodel.getLines();
		for(int i = 0; i < lines.size(); i++)
		{
			LineModel line = (LineModel) lines.get(i);
			// The checkbox starts from the line's stored flag, so whoever adds or removes the
			// actor must keep that flag in step with the renderer.
			Object[] values = {line.getName(), new Boolean(line.getVisibility())};
			model.addRow(values);
		}
		model.setLastEditableColumn(0);
		
		//Make a table to view everything that we want
		JTable table = new JTable(model);
		
		//Column sizes
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		
		//Finalize everything with a scroll pane
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(260,400));
		
		//Add listener to the table so when a box is checked it actually does something
		model.addTableModelListener(new TableModelListener()
		{
			public void tableChanged(TableModelEvent e)
			{
				// Only the first row of an event is handled; a whole-table refresh reports row 0,
				// so it re-applies the first line's state. Row numbers match getLines() positions
				// only while that list keeps the order it had when the table was built.
				int row = e.getFirstRow();
				if (row < 0 || row >= model.getRowCount()) return;
				LineModel line = (LineModel) glyphplotmodel.getLines().get(row);
				
				//Show the line
				if (((Boolean)model.getValueAt(row, 1)).booleanValue())
				{
					glyphplotmodel.getCanvas().GetRenderer().AddActor(line.getActor());
					line.setVisibility(true);
				}
				else
				{
					glyphplotmodel.getCanvas().GetRenderer().RemoveActor(line.getActor());
					line.setVisibility(false);
				}
				
				//Notify the listeners
				glyphplotmodel.updateListenersLineaddedOrRemoved();
			}
		});
		return(pane);
	}
	
	/**
	 * A method to generate the select all and the deselect all buttons all at once.
	 * 
	 * @return The panel which contains both of the buttons.
	 */
	public JPanel getSelectionPanel()
	{
		// Icons come from the classpath under /images; both buttons are built fresh on each call.
		JButton selectAll = new JButton("Select All", new ImageIcon(getClass().getResource("/images/checkItem.gif")));
		JButton deselectAll = new JButton("Deselect All", new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));	
		selectAll.setToolTipText("Select All");
		deselectAll.setToolTipText("Deselect All");
		
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				// One listener serves both buttons and tells them apart by the event source.
				if(e.getSource() == selectAll)
				{
					for(int i = 0; i < model.getRowCount(); i++)
					{
						model.setValueAt(new Boolean(true),i,1);
					}
				}
				else if(e.getSource() == deselectAll)
				{
					for(int i = 0; i < model.getRowCount(); i++)
					{
						model.setValueAt(new Boolean(false),i,1);
					}
				}
				// After the loop the whole table is refreshed; see the table listener for how this
				// event is treated.
				model.fireTableDataChanged();
			}
		};
		
		selectAll.addActionListener(listener);
		deselectAll.addActionListener(listener);
		
		JComponent[] components = {selectAll, deselectAll};
		
		return(new HorizontalCenterLayoutPanel(components));
	}
}
