/*
 * Builds a modal settings dialog for a BarChartDisplay with two tabs. One tab is a table of check
 * boxes that show or hide each design-space variable and preference shading; the other has two
 * combo boxes that choose the x-axis labels and the plot ordering. Every edit goes to the display
 * at once through its add, remove or set methods, followed by refreshBarCharts, so the dialog
 * holds no pending changes and OK and Cancel both only dispose it. The constructor builds
 * everything, then blocks in setVisible until the dialog closes.
 */
package nddv.combinationplots.actions;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import nddv.combinationplots.BarChartDisplay;
import nddv.gui.ATSVStandardTableModel;
import nddv.gui.GUIControlSetSize;
import nddv.gui.OKCancelPanel;

/**
 * Basic options for a bar chart view.
 */

public class BasicOptionsDialog extends JDialog {

	/** Bar chart panel */
	private BarChartDisplay panel;
	
	/** Variable table visibility settings */
	private ATSVStandardTableModel model;
	
	
    /**
     * Constructor for the Basic Options Dialog.
     * 
     * @param barPanel The parent panel that creates this dialog.
     */

    public BasicOptionsDialog(BarChartDisplay barPanel) {
        super(barPanel);

        // The field must be set before the tab builders run, because they read the design space
        // and the visibility flags from it.
        panel = barPanel;
        setTitle("Bar Chart Settings");
        
        JPanel variablePanel = getVariablePanel();
        JTabbedPane pane = new JTabbedPane();
        pane.addTab("Variables", variablePanel);
        pane.addTab("Axes", getLabelsPanel());
        				
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(pane, BorderLayout.CENTER);
        
        OKCancelPanel buttonPanel = new OKCancelPanel();
        buttonPanel.getOkButton().addActionListener( new ActionListener() {

            public void actionPerformed(ActionEvent e) {
            	dispose();
            }
        });
        buttonPanel.getCancelButton().addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	dispose();
            }
        });
        overallPanel.add(buttonPanel, BorderLayout.SOUTH);
        
        getContentPane().add(overallPanel);
        pack();
        setLocationRelativeTo(panel);
		// Modality is set before showing, so setVisible blocks the caller until dispose runs.
		setModal(true);
		setVisible(true);
    }
   
	private JPanel getVariablePanel() {
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		controlPanel.add(getVariableTable());
		controlPanel.add(Box.createVerticalStrut(20));
		return controlPanel;
	}
	
	private JComponent getVariableTable(){		
		// create and add data
		model = new ATSVStandardTableModel();
		// Adds one row per design-space column with its title and whether the display currently
		// shows it. With dimension 3, rows 0 to 2 hold the columns and row 3 holds preference
		// shading.
		for ( int i = 0; i < panel.getDesignSpace().getDimension(); i++){
			String title = panel.getDesignSpace().getColumn(i).getTitle();
			Object[] values = { title, new Boolean(panel.isVisible(title)) };
			model.addRow(values);
		}
		model.addRow(new Object[] {"Preference Shading", new Boolean(panel.isVisible("Preference Shading")) });
		model.setLastEditableColumn(0);
		
		// instantiate table to display title
		JTable table = new JTable(model);
		table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF );
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		
		// make table viewable by wrapping in scroll pane
		JScrollPane pane = new JScrollPane( table );
		pane.setPreferredSize(new Dimension(275, 400 ));
		
        // The listener is attached only after all rows exist, so the addRow calls above don't fire
        // it and don't re-add variables that are already shown.
        model.addTableModelListener(
                new TableModelListener() { 
                    public void tableChanged(TableModelEvent e) {
                    	// Only the first changed row is read, which fits a single check-box edit.
                    	// Column 1 holds the Boolean, and column 0 holds the title passed to the
                    	// display.
                    	int row = e.getFirstRow();
                    	if ( (Boolean) model.getValueAt(row, 1)) // show new variable
                    		panel.addVariable( (String) model.getValueAt(row, 0));
                    	else // hide old variable
                    		panel.removeVariable( (String) model.getValueAt(row, 0));
                    	panel.refreshBarCharts();
                    }
                });		
		return pane;

	}
		
	
	private JPanel getLabelsPanel(){
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel, BoxLayout.Y_AXIS));
		controlPanel.setBorder(BorderFactory.createTitledBorder("Axes Labels"));
		// Both lists start with the design-space titles and get a trailing Index entry. Index is
		// selected before any listener is attached, so the initial selection sends nothing to the
		// display.
		final JComboBox labelBox = new JComboBox(panel.getDesignSpace().getTitles());
		final JComboBox orderingBox = new JComboBox(panel.getDesignSpace().getTitles());
		labelBox.addItem("Index");
		orderingBox.addItem("Index");
		labelBox.setSelectedItem("Index");
		orderingBox.setSelectedItem("Index");
		GUIControlSetSize.setSizeofComponent(labelBox, new Dimension(125,25));
		GUIControlSetSize.setSizeofComponent(orderingBox, new Dimension(125,25));
		
		// One listener serves both boxes and tells them apart by event source. Each branch updates
		// the display, then refreshes it.
		ActionListener actListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (e.getSource() == labelBox ){
					panel.setXAxis( (String) labelBox.getSelectedItem());
					panel.refreshBarCharts();
				} 
				else if (e.getSource() == orderingBox){
					panel.setAxisOrdering((String) orderingBox.getSelectedItem());
					panel.refreshBarCharts();
				}
			}
		};
		labelBox.addActionListener(actListener);
		orderingBox.addActionListener(actListener);
		
		controlPanel.add(getControlsPanel("Axes Labels", labelBox));
		controlPanel.add(getControlsPanel("Plot Ordering", orderingBox));

		controlPanel.add(Box.createVerticalStrut(20));

		return controlPanel;
	}
	
	private JPanel getControlsPanel(String label, JComponent component){
		// This local panel is only a row container; it shadows the BarChartDisplay field.
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
		panel.add(new JLabel(label));
		panel.add(component);
		return panel;
	}
	

}
