/*
 * Panel listing every column of a DesignSpace as a row holding its title and a check box, and
 * keeping a list of the checked titles for VariableSelector to read. The constructor copies the
 * given titles into selectedValues, and the table starts with those titles checked. A table model
 * listener then adds or removes a title whenever its box changes. The list keeps the order of the
 * initial titles, with newly checked ones appended at the end. getVariables returns them in that
 * order, which becomes the order of the charts.
 */
package nddv.comparisonplots.helpers;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.data.DesignSpace;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.GUIHelpers;

public class VariableSelectorPanel extends JPanel {

	private DesignSpace ds;
	private List<String> selectedValues;
	
	public VariableSelectorPanel(DesignSpace ds, String[] selectedTitles)
	{
		this.ds = ds;
		this.selectedValues = new ArrayList<String>();
		// A title passed in stays in the list even if no column has that title, because only
		// titles shown as rows can be unchecked.
		for (String s : selectedTitles)
			selectedValues.add(s);
		 
		setLayout(new BorderLayout());
		setBackground(Color.WHITE);
        final JLabel label = new JLabel(" Select Variables to Compare ");
        label.setFont(GUIHelpers.FONTSIZE_BOLD_14);
        
        add(label,BorderLayout.NORTH);
        add(getVariableTable(),BorderLayout.CENTER); 
        setBorder(BorderFactory.createEtchedBorder());  
	}
	
	private JComponent getVariableTable()
	{		
		final ATSVStandardTableModel model = new ATSVStandardTableModel();
		for (int i = 0; i < ds.getDimension(); i++)
		{
			String title = ds.getColumn(i).getTitle();
			Object[] values = new Object[]{
					title, (selectedValues.contains(title))};
			model.addRow(values);
		}
		
		model.setLastEditableColumn(0);
		
		final JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		
	    final JScrollPane pane = new JScrollPane(table);
	    pane.setPreferredSize(new Dimension(280,400));
	    pane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    pane.setBackground(Color.WHITE);
	    pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    
	    // keeps the selected variables in sync with the checked boxes
	    model.addTableModelListener(new TableModelListener(){

			@Override
			public void tableChanged(TableModelEvent e)
			{
				int row = e.getFirstRow();
				String title = model.getValueAt(row, 0).toString();
				// Reads the row named by the event; the contains checks keep the list free of
				// duplicates, so checking a title already in the list adds nothing.
				if ((Boolean) model.getValueAt(row, 1) && !selectedValues.contains(title)){
					selectedValues.add(title);
				} else if (!(Boolean) model.getValueAt(row, 1) && selectedValues.contains(title)){
					selectedValues.remove(title);
				}
			}});
		
		return pane;
	}	
	
	public String[] getVariables(){
		// Returns a new array in list order, so later changes to the check boxes do not alter an
		// array already returned.
		return selectedValues.toArray(new String[]{});
	}
}
