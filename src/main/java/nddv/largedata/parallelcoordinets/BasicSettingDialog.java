/*
 * Opens a modal dialog listing every DesignSpace column with a checkbox that is ticked when the
 * BinnedDisplay already shows it. Toggling a box adds or removes that title on the BinnedDisplay
 * and asks it to refresh through actionBrushorPreferenceChange. The JFrame itself stays hidden;
 * only the separate JDialog is shown.
 */
package nddv.largedata.parallelcoordinets;

import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.gui.ATSVStandardTableModel;

/**
 * Provide a settings window for choosing the displayed variables
 */
public class BasicSettingDialog extends JFrame
{
	private BinnedDisplay binnedDisplay; 
	private ATSVStandardTableModel model;
    
    public BasicSettingDialog(BinnedDisplay binnedDisplay) {
        this.binnedDisplay  = binnedDisplay;
    
	    JDialog dialog = new JDialog();
	    
        dialog.add( getVariablePanel());        	   
        dialog.pack();
        dialog.setLocationRelativeTo(binnedDisplay.getFrame());
        // Modality is set before setVisible, so the constructor blocks there until the dialog
        // closes.
        dialog.setModal(true);
	    dialog.setVisible(true);        
    }

	public JPanel getVariablePanel() {
	    JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
	    controlPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
	    controlPanel.add(getVariableTable());	    
	    controlPanel.add(Box.createVerticalStrut(20));	    
	    return controlPanel;
	}
	
	private JComponent getVariableTable() {
		model = new ATSVStandardTableModel();
		for(int i=0;i<binnedDisplay.getDesignSpace().getDimension();i++) {
			String title = binnedDisplay.getDesignSpace().getColumn(i).getTitle();
			// Column 0 holds the title and column 1 holds the checkbox state, read from
			// hasVariable.
			Object[] values = {title,new Boolean(binnedDisplay.hasVariable(title))};
			model.addRow(values);
		}
		model.setLastEditableColumn(0);
		JTable table = new JTable(model);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(260,400));
		// The listener is attached after the rows are filled, so the initial addRow calls do not
		// add or remove variables. Only getFirstRow is read, so an event spanning several rows
		// acts on its first row alone.
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e)  {
				int row = e.getFirstRow();
				if ( ((Boolean) model.getValueAt(row,1)).booleanValue() ) {
					binnedDisplay.addVariable((String)model.getValueAt(row,0));
				} else {
					binnedDisplay.removeVariable((String)model.getValueAt(row,0));
				}
				binnedDisplay.actionBrushorPreferenceChange();
			}
		} 
		);
		return pane;
	}
}
