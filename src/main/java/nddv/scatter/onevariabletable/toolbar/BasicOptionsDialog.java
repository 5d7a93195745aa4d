/*
 * Builds a modal settings dialog for one comparison panel. It has a combo box for the row
 * variable, a checkbox table of the variables to show, and buttons that check or clear every row.
 * Each control writes straight back to the panel and calls refreshPanel, so changes show while the
 * dialog is open and OK only closes it. The constructor gets its content from getVariablePanel,
 * which calls the three builders from top to bottom, then packs the dialog and shows it.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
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

import nddv.gui.ATSVStandardTableModel;
import nddv.gui.HorizontalCenterLayoutPanel;
import nddv.gui.OKButton;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;

/**<p>Title: BasicOptionsDialog</p>
 * <p>Description: Creates the basic dialog to set which variables to display</p>
 */
public class BasicOptionsDialog extends JDialog {

	/** The comparison panel being configured */
	private ScatterPlotOneVariableComparison panel;
	
	/** The table model */
	private ATSVStandardTableModel model;
	
	/** Default Constructor */
	public BasicOptionsDialog(ScatterPlotOneVariableComparison panel) {
		
		// The panel must be stored before getVariablePanel runs, because every builder below reads
		// its design space and current settings.
		this.panel = panel;
		
		//set up dialog 
		setTitle("Scatter Plot Comparison View Settings");
		
		//create tabbed pane
		JPanel variablePanel = getVariablePanel();
		
		JTabbedPane pane = new JTabbedPane();
		pane.addTab("Variables", variablePanel);

		//add tabs to main panel
		JPanel overallPanel = new JPanel();
		overallPanel.setLayout(new BorderLayout());
		overallPanel.add(pane,BorderLayout.CENTER);

		OKButton buttonPanel = new OKButton();
		buttonPanel.getOkButton().addActionListener(new ActionListener() {	
					public void actionPerformed(ActionEvent e) {
						// Nothing is applied here; the listeners have already pushed every change
						// to the panel, so closing only discards the window.
						dispose();
					}
		});
		overallPanel.add(buttonPanel,BorderLayout.SOUTH);
		
		//add to dialog
		this.getContentPane().add(overallPanel);

		pack();
		this.setLocationRelativeTo(this.panel);
		// Modality is set before setVisible, so the setVisible call blocks until OK disposes the
		// dialog, and the code that constructs this dialog does not get control back until then.
		this.setModal(true);
		setVisible(true);

	}

	/** Gets the selection panel for choosing variables */
	private JPanel getVariablePanel() {
		
		JPanel controlPanel = new JPanel();
		controlPanel.setLayout(new BoxLayout(controlPanel,BoxLayout.Y_AXIS));
		controlPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
		
		//add all components to the pane
		controlPanel.add(addVariableOfInterestPanel());
		// The strut puts a fixed 20-pixel gap between the row-variable chooser and the table in
		// the vertical box.
		controlPanel.add(Box.createVerticalStrut(20));
		controlPanel.add(getVariableTable());
		controlPanel.add(getSelectionPanel());
		
		return controlPanel;
		
	}

	/** creates the variable table
	 * 
	 * @return JComponent containing the variable table
	 */
	private JComponent getVariableTable() {
		//create the table view showing which variables to display
		model = new ATSVStandardTableModel();
		String title = "";
		Object[] values = new Object[2];
		
		//for each dimension
		for (int i = 0; i < this.panel.getDesignSpace().getDimension(); i++) {
			
			// Each row is {title, visible flag}: column 0 holds the name passed to addVariable or
			// removeVariable and column 1 the checkbox value, and both listeners below depend on
			// this column order.
			title = this.panel.getDesignSpace().getColumn(i).getTitle();
			values = new Object[] {title,new Boolean(this.panel.isVisible(title))};
			model.addRow(values);
			
		}
		
		//add preference shading
		title = "Preference Shading";
		// One extra row follows the design-space columns and goes through the same isVisible,
		// addVariable and removeVariable calls by its title; with a three-dimension design space
		// the table has four rows, 0 to 2 for columns and 3 for this one.
		values = new Object[] {title,new Boolean(this.panel.isVisible(title))};
		model.addRow(values);
		
		//set the last editable column
		this.model.setLastEditableColumn(0);
		
		JTable table = new JTable(model);
		// With auto-resize off, the columns keep their 200 and 50 pixel widths instead of
		// stretching to fill the 275-pixel scroll pane.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.getColumnModel().getColumn(0).setPreferredWidth(200);
		table.getColumnModel().getColumn(1).setPreferredWidth(50);
		
		JScrollPane pane = new JScrollPane(table);
		pane.setPreferredSize(new Dimension(275,400));
		pane.setBorder(BorderFactory.createTitledBorder("Column Variables"));
		
		//add the table model listener to add/remove the variables
		this.model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				// Only the first changed row is read, which is enough for a single checkbox click
				// and for each single-cell setValueAt made by the select and deselect loops.
				int row = e.getFirstRow();
				
				//the checkbox might be true or false
				if ((Boolean)model.getValueAt(row,1)) {
					panel.addVariable((String)model.getValueAt(row,0));
				} else {
					panel.removeVariable((String)model.getValueAt(row,0));
				}
				// This runs on every cell change, so Select All and Deselect All reach it once per
				// row, between their setLocked(true) and setLocked(false) calls.
				panel.refreshPanel();
			}
		});
		
		return pane;
		
	}
	
	/**Creates the panel allowing the select of all variables and the unselection of all
	 * selected variables
	 * 
	 * @return JPanel allowing these options
	 */
	public JPanel getSelectionPanel() {
		
		//create buttons
		JButton selectAll = new JButton("Select All",
				new ImageIcon(getClass().getResource("/images/checkItem.gif")));
		JButton deselectAll = new JButton("Deselect All",
				new ImageIcon(getClass().getResource("/images/uncheckItem.gif")));
		
		//set tooltips
		selectAll.setToolTipText("Select All");
		deselectAll.setToolTipText("Deselect All");
		
		//add action listener
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The whole loop runs between setLocked(true) and setLocked(false), and
				// refreshPanel is called once after unlocking; each setValueAt still fires the
				// table listener for its own row.
				panel.setLocked(true);
				
				// One listener serves both buttons and tells them apart by the event source,
				// comparing against the button objects captured from this method.
				if(e.getSource()==selectAll) {
					for (int i = 0 ; i < BasicOptionsDialog.this.model.getRowCount(); i ++) {
						BasicOptionsDialog.this.model.setValueAt(new Boolean(true),i,1);
					}
				} else if (e.getSource() == deselectAll) {
					for (int i = 0 ; i < BasicOptionsDialog.this.model.getRowCount(); i ++) {
						BasicOptionsDialog.this.model.setValueAt(new Boolean(false),i,1);
					}
				}
				
				panel.setLocked(false);
				panel.refreshPanel();
				
			}
		};
		
		selectAll.addActionListener(listener);
		deselectAll.addActionListener(listener);
		
		//add buttons to panel
		JComponent[] components = {selectAll,deselectAll};
		return new HorizontalCenterLayoutPanel(components);
		
	}
	
	/** Creates a panel allowing the setting of the row variable
	 * 
	 * @return JPanel allowing the setting of the row variable
	 */
	public JPanel addVariableOfInterestPanel() {
		
		JPanel rowVariablePanel = new JPanel();			
		
		rowVariablePanel.add(new JLabel("Row Variable"));
		
		//create combo box for the row variable
		final JComboBox colorOptions = new JComboBox(panel.getDesignSpace().getTitles());

		//add action listener
		colorOptions.addActionListener(new ActionListener() {
			// The listener is registered before the default is set, so the setSelectedItem call
			// below can fire it once during construction, re-applying the panel's current variable
			// and refreshing the panel.
			public void actionPerformed(ActionEvent e) {
				panel.setVariableOfInterest((String)colorOptions.getSelectedItem());
				panel.refreshPanel();
			}
		});
		
		//set default value
		colorOptions.setSelectedItem(this.panel.getVariableOfInterest());
		
		//add to panel
		rowVariablePanel.add(colorOptions);
		
		return rowVariablePanel;
		
	}
	
}
