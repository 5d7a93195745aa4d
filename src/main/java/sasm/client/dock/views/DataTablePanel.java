/*
 * Shows the model's data in a JTable whose columns are either the input columns plus the output
 * column, or every DataModel column. In both cases a generated "SCVR" column of cross-validated
 * standard residuals comes last. refreshDataTable builds a new table and wrapping panel each time
 * it runs. refreshPanel replaces the panel's contents with it on IO_CHANGE or PARAM_CHANGE. Output
 * cells are drawn grey with a raised border, residual cells take their background from the model's
 * per-row colour array, and other cells are number-formatted. Headers are drawn by a toggle-button
 * renderer.
 */
package sasm.client.dock.views;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.NumberFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.Column;
import sasm.client.data.DataModel;
import sasm.client.data.FloatColumn;
import sasm.util.SASMChangeEvent;

/**
 * A panel that shows the data.
 */
@SuppressWarnings("serial")
public class DataTablePanel extends AbstractPanel {

	/**
	 * Each table build refills this with one header renderer per column; MouseHandler looks
	 * entries up by model column index.
	 */
	private Vector<MyTableHeaderRenderer> headerButtons = new Vector<MyTableHeaderRenderer>();
	private MouseListener mouseListener = new MouseHandler();
	private final String stdResiduals = "SCVR";
	/**
	 * True selects the inputs, output and residual layout; false shows every DataModel column plus
	 * the residual column.
	 */
	private boolean showSelectedData = true;
	
	public DataTablePanel(AbstractSurrogateModel sModel) {
		super(sModel);
		
		
		add(constructTablePanel());
	}//END CONSTRUCTOR
	
	private JPanel constructTablePanel(){
		return refreshDataTable();
	}//END METHOD
	
	private JPanel refreshDataTable(){
		
		JTable table;
		
		// -1 matches no model index, so without a match no column gets the output or residual
		// renderer.
		int outputColumnIndex = -1;
		int errorColumnIndex = -1;
		
		if (sm.dataValid()){
			Column visColumn[];
			Class<?> colClass[];
			
			if (showSelectedData){		
				Vector<Column> ic = sm.getInputColumns();
				int nInputs = ic.size();
				// Inputs first, then output, then residuals; with 3 inputs, indices 0 to 2 are
				// inputs, 3 is output and 4 is SCVR.
				int tableSize = nInputs + 2;
				
				visColumn = new Column[tableSize];
				colClass = new Class<?>[tableSize];
				int i = 0;
				for (Column c : ic){
					visColumn[i] = c;
					colClass[i] = Float.class;
					i++;
				}
				visColumn[nInputs] = sm.getOutputColumn();
				colClass[nInputs] = Float.class;
				outputColumnIndex = nInputs;
				
				//add the column for the standard residuals
				errorColumnIndex = tableSize-1;
				// Wraps the residual values as a column titled SCVR, with every residual-column
				// class given as Float.
				visColumn[errorColumnIndex] = new FloatColumn(sm.getCVStdResiduals(), stdResiduals);
				colClass[errorColumnIndex] = Float.class;
			}//end if
			else		//show all data to table
			{
				// The array is sized from dm.getSize(), but the loop fills one slot per entry of
				// getColumns(), so both counts must agree for the last slot to be left free for
				// residuals.
				int tableSize = dm.getSize() + 1;	//plus one for the error column
				visColumn = new Column[tableSize];
					
				colClass = new Class<?>[tableSize];
				String outputName = sm.getOutput();
				int i = 0; 
				for (Column c : dm.getColumns()){
					visColumn[i] = c;
					// This branch uses each column's own class, while the inputs layout declares
					// every column as Float.
					colClass[i] = c.getClass();
					// The output column is found by matching its title to the model's output name;
					// with no match, outputColumnIndex stays -1.
					if (outputName.equals(c.getTitle()))
						outputColumnIndex = i;
					i++;
				}
				
				//add column for standard residuals
				errorColumnIndex = tableSize - 1;
				visColumn[errorColumnIndex] = new FloatColumn(sm.getCVStdResiduals(), stdResiduals);
				colClass[errorColumnIndex] = Float.class;
			}//end else
			
			
			
			table = new JTable(new DataModel(visColumn, colClass, null));
		}//end if
		else {	//use blank data
			
			// Without valid data the shared DataModel is shown directly, and both indices stay -1,
			// so every column gets the plain renderer.
			table = new JTable(dm);

		}//end else
		
		
		TableColumnModel tcm = table.getColumnModel();
		
		//The following lets us change the header to a toggle button
		TableColumn tc = new TableColumn();
		int modelIndex = 0;
		// Each header gets its own renderer, so a click toggles only that column's button.
		headerButtons.clear();
		for (Enumeration<TableColumn> e = tcm.getColumns(); e.hasMoreElements();) {
			tc = e.nextElement();
			MyTableHeaderRenderer mthr = new MyTableHeaderRenderer();
			tc.setHeaderRenderer(mthr);
			headerButtons.add(mthr);
			modelIndex = tc.getModelIndex();
			
			// Renderers are chosen by model index, so they stay with their data if the user
			// reorders columns in the view.
			if (modelIndex == errorColumnIndex)		//only one column
				tc.setCellRenderer(new ErrorCellRenderer(sm.getSTDResidualColor()));
			else if (modelIndex == outputColumnIndex)
				tc.setCellRenderer(new OutputCellRenderer());
			else
				tc.setCellRenderer(new DataTableCellRenderer());
		}//end for
		table.getTableHeader().addMouseListener(mouseListener);
		
		// Columns keep their own widths instead of being squeezed to fit the panel.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setColumnSelectionAllowed(true);
		table.setPreferredScrollableViewportSize(new Dimension(500, 250));
		
		JPanel panel = new JPanel(new BorderLayout());
		// A JTable only shows its header on its own inside a scroll pane, so the header is added
		// explicitly above the table.
		panel.add(table.getTableHeader(), BorderLayout.PAGE_START);
		panel.add(table, BorderLayout.CENTER);
		return panel;
	}//END METHOD
	
	
	/**
	 * Generally used to force the tables into refreshing after a change of data in the DataModel.
	 */
	@Override
	public void refreshPanel(){
		// Everything is discarded and a new table is built, so header and renderer state from the
		// old table is not carried over.
		removeAll();
		repaint();
		add(refreshDataTable());
		//finally do revalidation
		doLayout();
		validate();
		repaint();
	}//end method
	
	
	/**
	 * Responds to a change event.
	 * @param e A SASMChangeEvent type.
	 */
	@Override
	public void stateChanged(SASMChangeEvent e){}
	
	
	/**
	 * Responds to a change event.
	 * @param e A ChangeEvents type event.
	 */
	public void stateChanged(SASMChangeEvent.ChangeEvents e){
		
		// Only input/output or parameter changes rebuild the table; all other events are ignored.
		switch (e){
		case IO_CHANGE:
		case PARAM_CHANGE:
			refreshPanel();
			break;
		default:
			break;
		}
		
		return;
	}//END METHOD
	
	private class MouseHandler extends MouseAdapter{
		@Override
		public void mouseClicked(MouseEvent e) {
            // Converts the click's x position to a view column and then to a model index, flips
            // that header button's selected state, and paints the header at once.
            JTableHeader h = (JTableHeader)e.getSource();
            TableColumnModel columnModel = h.getColumnModel();
            int viewColumn = columnModel.getColumnIndexAtX(e.getX());
            int column = (viewColumn == -1) ? -1 : columnModel.getColumn(viewColumn).getModelIndex();
            if (column != -1) {
                boolean select = headerButtons.elementAt(column).isSelected();
                headerButtons.elementAt(column).setSelected(!select);
                Graphics g = h.getGraphics();
                h.paint(g);
                g.dispose();
            }//END IF
        }//END METHOD
	}//END CLASS	

	private class MyTableHeaderRenderer extends JToggleButton implements TableCellRenderer {
        public Component getTableCellRendererComponent(JTable table,
            Object value, boolean isSelected, boolean hasFocus, int rowIndex, int vColIndex){
            // Called once per header cell with that column's title, which becomes the button text.
            setText(value.toString());
            return this;
        }
        /**
         * Empty overrides keep this renderer from triggering layout work each time it
         * paints a cell.
         */
        @Override
        public void validate() {}
        @Override
        public void revalidate() {}
	}//END CLASS
	
	//class that handles rendering of the sub-components for the table.
	private class DataTableCellRenderer extends DefaultTableCellRenderer{
		NumberFormat formatter;

		public void setNumberFormat(NumberFormat formatter) {
			this.formatter = formatter;
		}

		@Override
		public void setValue(Object value){
			
			// Created lazily using the default locale's number format unless setNumberFormat
			// supplied one; null values show as empty text.
			if (formatter == null){
				formatter = NumberFormat.getNumberInstance();
			}
			
			try{
				setText((value == null) ? "" : formatter.format(value));
			}
			catch (Exception f){
				// If the value cannot be formatted as a number, it is shown as its own text; a
				// String "abc" makes format throw and then displays "abc".
				setText((String)value);
			}
		}//END METHOD
	}//END CLASS

	//A special renderer that renders the output cells to a different color scheme. 
	private class OutputCellRenderer extends DataTableCellRenderer{
		
		public OutputCellRenderer(){
			super();
			// Made opaque so the background colour set during rendering is actually painted.
			setOpaque(true);
		}//END CONSTRUCTOR
		
		/**
		 * Calls the default rendering first and then forces black text on light grey with a raised
		 * bevel, so output cells look the same whether or not they are selected.
		 */
		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object numberValue,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			
			//fall back to default behavior 
			Component renderer = super.getTableCellRendererComponent(table, numberValue, isSelected, hasFocus, row, column);

			setBorder(BorderFactory.createRaisedBevelBorder());

			//Fall down default renderer behavior, adding features only we require
			
			renderer.setForeground(Color.BLACK); 		
			renderer.setBackground(Color.LIGHT_GRAY);

			
			
			return this;

		}//END METHOD
	}//END CLASS
	 
	//A special renderer that renders the error cells to a different color scheme. 
	private class ErrorCellRenderer extends DataTableCellRenderer{
		private Color[] ec;
		
		/**
		 * Takes an array of row colours from the model; it is indexed by the row being painted, so
		 * it must have at least as many entries as the table has rows.
		 */
		public ErrorCellRenderer(Color [] errorColorColumn){
			super();
			ec = errorColorColumn;
			setOpaque(true);
		}//END CONSTRUCTOR
		
		/**
		 * Rows whose colour is the Color.GREEN constant, compared by reference, are shown white;
		 * any other row shows its own colour. The text is always black, which replaces the
		 * selection colouring applied by the default renderer.
		 */
		@Override
		public Component getTableCellRendererComponent(
				JTable table,
				Object numberValue,
				boolean isSelected,
				boolean hasFocus,
				int row,
				int column) {
			
			//fall back to default behavior 
			Component renderer = super.getTableCellRendererComponent(table, numberValue, isSelected, hasFocus, row, column);

			//Fall down default renderer behavior, adding features only we require
			
			renderer.setForeground(Color.BLACK);
			//Upon error condition - the row is colored to a given color.
			if (ec[row] == Color.GREEN)
				renderer.setBackground(Color.WHITE);
			else
				renderer.setBackground(ec[row]);

			
			
			// super returns this same component, so returning this hands back the renderer that
			// was just set up.
			return this;

		}//END METHOD
	}//END CLASS
	
	
}
