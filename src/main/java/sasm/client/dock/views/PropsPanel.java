/*
 * Shows a scatter plot matrix beside a collapsible control column. The controls are a read-only
 * table of each variable's min and max, plus spinners for point size and histogram bin count. Each
 * spinner change is pushed into the ScatterPlotMatrixPanel and then triggers its refreshPanel. A
 * FORM_CHANGE event refreshes both the table and the plots through
 * PropsTableModel.contentsChanged.
 */
package sasm.client.dock.views;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.SpinnerModel;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.gui.ScatterPlotMatrixPanel;
import sasm.util.SASMChangeEvent;

public class PropsPanel extends AbstractPanel {
	
	private ScatterPlotMatrixPanel spmp;
	private PropsTableModel ptm;
	
	public PropsPanel(AbstractSurrogateModel sModel) {
		super(sModel);
		
		this.setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
		
		// The matrix must exist before controlPanel() runs in the split pane constructor, since
		// controlPanel configures and refreshes it.
		spmp = new ScatterPlotMatrixPanel(sm);
		
		JSplitPane splitPane = new JSplitPane(
				JSplitPane.HORIZONTAL_SPLIT,
				false,
				controlPanel(),
				spmp);
		splitPane.setOneTouchExpandable(true);
		splitPane.setResizeWeight(0);
		splitPane.setDividerLocation(0);
		
		this.add(splitPane);
	}
	
	public JPanel controlPanel()
	{
		JPanel panel = new JPanel();
		panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
		panel.setAlignmentX(Component.LEFT_ALIGNMENT);
		panel.setPreferredSize(new Dimension(100, 500));
		
		JPanel labelPanel = new JPanel();
		JLabel l = new JLabel("Variable Properties");
		labelPanel.setLayout(new BoxLayout(labelPanel, BoxLayout.LINE_AXIS));
		labelPanel.add(l);
		panel.add(labelPanel);
		
		// ptm is assigned only here, so stateChanged depends on the constructor having built the
		// control panel.
		ptm = new PropsTableModel();
		final JTable table = new JTable(ptm);
		JScrollPane scrollPane = new JScrollPane(table);
		panel.add(scrollPane);
		
		JPanel spinnerPanel = new JPanel(new GridLayout(2, 2));
		Dimension spinPanelSize = new Dimension(150, 50);
		spinnerPanel.setMaximumSize(spinPanelSize);
		spinnerPanel.setMinimumSize(spinPanelSize);
		spinnerPanel.setPreferredSize(spinPanelSize);
		
		// Point size starts at 5 and ranges from 1 to 10.
		SpinnerModel sizeModel = new SpinnerNumberModel(5, 1, 10, 1);
		final JSpinner spinner = new JSpinner(sizeModel);
		Dimension spinSize = new Dimension(50, 25);
		spinner.setMinimumSize(spinSize);
		spinner.setMaximumSize(spinSize);
		spinner.setPreferredSize(spinSize);
		spinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				PropsPanel.this.spmp.setPointSize(
						((Number)spinner.getValue()).intValue());
				changePlots();
			}
        });
		JLabel label = new JLabel("Point Size");
		label.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinnerPanel.add(label);
		spinnerPanel.add(spinner);
		
		// The histogram bin count starts at 10 and ranges from 5 to 20.
		SpinnerModel bucketSizeModel = new SpinnerNumberModel(10, 5, 20, 1);
		final JSpinner binSpinner = new JSpinner(bucketSizeModel);
		binSpinner.setMinimumSize(spinSize);
		binSpinner.setMaximumSize(spinSize);
		binSpinner.setPreferredSize(spinSize);
		binSpinner.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				PropsPanel.this.spmp.setHistogramBinCount(
						((Number)binSpinner.getValue()).intValue());
				changePlots();
			}
        });
		JLabel binLabel = new JLabel("Bin Size");
		binLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		spinnerPanel.add(binLabel);
		spinnerPanel.add(binSpinner);
		
		
		panel.add(spinnerPanel);
		
		// Pushes the spinners' starting values into the matrix before its first refresh, so the
		// plots match the controls.
		spmp.setPointSize(((Number)spinner.getValue()).intValue());
		spmp.setHistogramBinCount(((Number)binSpinner.getValue()).intValue());
		changePlots();
		
		return panel;
	}
	
	private void changePlots()
	{
		spmp.refreshPanel();
	}
	
	//-----
	//Public event methods
	//-----
	public void stateChanged(SASMChangeEvent e){}
	
	public void stateChanged(SASMChangeEvent.ChangeEvents e)
	{
		switch(e)
		{
			case FORM_CHANGE:
				ptm.contentsChanged();
				break;
			default:
				break;
		}
	}
	
	/**
	 * Left empty; plots are refreshed through changePlots instead.
	 */
	public void refreshPanel(){}
	
	/**
	 * Lists each input variable and the output with their min and max values;
	 * the output occupies the last row.
	 */
	class PropsTableModel extends AbstractTableModel {
		
		private String[] columnNames = {"Variable", "Min", "Max"};
		
		public int getColumnCount() {
			return columnNames.length;
		}
		
		public int getRowCount() {
			// One extra row holds the output. For example, 3 inputs give 4 rows: rows 0 to 2 are
			// inputs and row 3 is the output.
			return sm.getSize() + 1;
		}
		
		public String getColumnName(int col) {
			return columnNames[col];
        }
		
		public Object getValueAt(int row, int col) { 
			// Column 0 is the name, 1 the min, and any other index falls through to the max
			// branch.
			if(col == 0)
			{
				if(row < sm.getSize())
					return sm.getElementAt(row);
				else 
					return sm.getOutput();
			}
			else if(col == 1)
			{
				if(row < sm.getSize())
					return sm.getMinAt(row);
				else 
					return sm.getMinOut();
			}
			else 
			{
				if(row < sm.getSize())
					return sm.getMaxAt(row);
				else 
					return sm.getMaxOut();
			}
		}
		
		public boolean isCellEditable(int row, int col) { 
			return false; 
		}
		
		/**
		 * Firing the data change makes the JTable re-query its rows and values, and the plots are
		 * then refreshed to match the new form.
		 */
		public void contentsChanged()
		{
			fireTableDataChanged();
			changePlots();
		}	
	}
}
