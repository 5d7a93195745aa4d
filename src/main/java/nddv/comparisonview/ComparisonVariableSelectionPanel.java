/*
 * Modal dialog for choosing which design-space variables the comparison view shows. It lists every
 * column title with a check box, pre-ticked for the titles already shown, keeps currentValues in
 * step with each edit, and offers Select All and Deselect All buttons. The constructor builds,
 * packs and shows the dialog modally, so it returns only after OK or Cancel disposes it. The
 * caller then reads isOkSelected and getValues.
 */
package nddv.comparisonview;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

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

import nddv.data.DesignSpace;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKCancelPanel;

public class ComparisonVariableSelectionPanel extends JDialog {
    private ATSVStandardTableModel model;
    private DesignSpace ds;
    /**
     * Titles to return, in the order they were added: kept entries come first and newly ticked
     * ones are appended.
     */
    private List<String> currentValues;
    /**
     * Set only by the OK button; Cancel leaves it false.
     */
    private boolean okSelected = false;
    
	public ComparisonVariableSelectionPanel(DesignSpace ds, String[] currentStrValues, JComponent parent) {
        super();
        setTitle("Select Variables");
        this.ds = ds;
        this.currentValues = new ArrayList<String>();
        // Seeds the list from the caller's columns, including names such as "risk." columns that
        // have no row in this table. Those names stay in the list unless Select All or Deselect
        // All clears it.
        for (String s: currentStrValues)
        	this.currentValues.add(s);
        
        
        
        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        panel.add(getVariableTable());
        panel.add(getSelectionPanel());
        final OKCancelPanel optionsPanel = new OKCancelPanel();
        panel.add(optionsPanel);
        
        ActionListener l = new ActionListener() {
        	
            public void actionPerformed(ActionEvent e) {
            		if (e.getSource() == optionsPanel.getOkButton()) {
                        okSelected = true;                                           
                    }
                dispose();
            }
        };
        optionsPanel.getOkButton().addActionListener(l);
        optionsPanel.getCancelButton().addActionListener(l);
        getContentPane().add(panel);
        pack();
        // Modality is set before setVisible, so the call below blocks until the dialog is
        // disposed.
        setModal(true);
        setLocationRelativeTo(parent);
        setVisible(true);
        } 
	  private JComponent getVariableTable() {
	        model = new ATSVStandardTableModel();
	        // One row per design-space column: its title, and whether that title is currently
	        // shown.
	        for (int i = 0; i < ds.getDimension(); i++) {
	            String title = ds.getColumn(i).getTitle();	           
	            Object[] values = new Object[]{title,new Boolean(this.currentValues.contains(title))};
	            model.addRow(values);
	        }
	        model.setLastEditableColumn(0);
	        JTable table = new JTable(model);
	        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
	        table.getColumnModel().getColumn(0).setPreferredWidth(200);
	        table.getColumnModel().getColumn(1).setPreferredWidth(50);
	        JScrollPane pane = new JScrollPane(table);
	        pane.setPreferredSize(new Dimension(280, 400));
	        pane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	        // Each edit of a row updates currentValues: ticking a box appends the title if absent, and
	        // unticking it removes the title's first occurrence.
	        model.addTableModelListener(new TableModelListener() {
	        	
	            public void tableChanged(TableModelEvent e) {
	                int row = e.getFirstRow();
	                Boolean val = (Boolean) model.getValueAt(row, 1);
	                if (val.booleanValue()) {
	                    if (!currentValues.contains((String) model.getValueAt(row, 0)))
	                        currentValues.add((String) model.getValueAt(row, 0));
	                }else{
	                    currentValues.remove((String) model.getValueAt(row, 0));
	                }
	            }
	        });
	        
	        return pane;
	    }
	  
	   public JPanel getSelectionPanel() {
	        JButton selectAll = new JButton("Select All", new ImageIcon(getClass().getResource("/images/checkItem.gif")));
	        JButton deselectAll = new JButton("Deselect All", new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));
	        selectAll.setToolTipText("Select All");
	        deselectAll.setToolTipText("Deselect All");
	        
	        ActionListener listener = new ActionListener() {
	        
	            public void actionPerformed(ActionEvent e) {
	                // The list is rebuilt from scratch, so Select All yields the titles in table
	                // order and Deselect All leaves the list empty.
	                currentValues.clear();
	                if (e.getSource() == selectAll){
	                    for (int i = 0; i < model.getRowCount(); i++) {	                    
	                        currentValues.add((String) model.getValueAt(i, 0));
	                        model.setValueAt(new Boolean(true), i, 1);
	                    }
	                }else if (e.getSource() == deselectAll) {
	                    for (int i = 0; i < model.getRowCount(); i++) {
	                        model.setValueAt(new Boolean(false), i, 1);
	                    }
	                }
	                model.fireTableDataChanged();
	            }
	        };
	        selectAll.addActionListener(listener);
	        deselectAll.addActionListener(listener);
	        JComponent[] components = new JComponent[]{selectAll,deselectAll};
	        return new HorizontalCenterLayoutPanel(components);
	    }


    /**
     * Returns the chosen titles in list order; the result is meaningful once the dialog has
     * closed.
     */
    public String[] getValues() {
         return this.currentValues.toArray(new String[0]);
    }
    
    public boolean isOkSelected (){
    	return this.okSelected;
    }

	
}
