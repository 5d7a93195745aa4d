/*
 * Holds a table as a header array plus a vector of row vectors and serves it to Swing through
 * AbstractTableModel. Rows are added, removed or read back in bulk as Object arrays, and only
 * setValueAt fires a change event here. The column count comes from the headers alone, so each row
 * is expected to hold at least that many values.
 */
package engine.frontend.panels.tables;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class EngineTableModel extends AbstractTableModel {

	private String[] headers = new String[0];
	private Vector<Vector<Object>> data = new Vector<Vector<Object>>();
	/**
	 * Although named for rows, isCellEditable matches these entries against the column index, so
	 * each entry makes a whole column editable in every row; an empty array makes nothing
	 * editable.
	 */
	private int[] editableRows = new int[0];

	public EngineTableModel() {
		super();
	}
	
	public EngineTableModel(String[] header) {
		this.headers = header;

	}
	
	public void setHeaders(String[] headers) {
		this.headers = headers;
	}

	public EngineTableModel(String[] header, int[] editableRows) {
		this(header);
		this.editableRows = editableRows;
	}

	public void addRow(Object[] dataIn) {
		Vector<Object> rowData = new Vector<Object>();
		// Values are copied one by one into a new row vector, so later writes to the passed array
		// do not change the stored row.
		for (int i = 0; i < dataIn.length; i++) {
			rowData.add(dataIn[i]);
		}
		data.add(rowData);
	}
	
	public void removeRow(int rowIndex) {
		data.remove(rowIndex);
	}
	
	public void removeAllRows() {
		// Walking from the last index down means each remove takes the tail element, so no
		// remaining elements shift.
		for (int i = this.getRowCount()-1; i >= 0; i--)
			data.remove(i);		
	}

	public int getColumnCount() {
		return headers.length;
	}

	public int getRowCount() {
		return data.size();
	}

	public String getColumnName(int col) {
		return headers[col];
	}

	public Object getValueAt(int row, int col) {
		Vector rowData = data.get(row);
		return rowData.get(col);
	}

	@Override
	public Class<?> getColumnClass(int c) {
		// The column type is the runtime class of the value in row 0, so that column should hold
		// one class in every row, and the model needs at least one row before this is asked.
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		// Note that the data/cell address is constant,
		// no matter where the cell appears onscreen.
		for (int i = 0; i < editableRows.length; i++) {
			if (editableRows[i] == col)
				return true;
		}
		return false;
	}

	public void setValueAt(Object value, int row, int col) {
		Vector<Object> rowData = data.get(row);
		rowData.set(col, value);
		fireTableCellUpdated(row, col);
	}
	
	public String[] getHeaders() {
		return this.headers;
	}

	public Object[][] getData() {
		// Each row is turned into a fresh array with toArray, so resizing the returned arrays
		// leaves the model alone, though the cell objects themselves are shared.
		Object[][] dataValues = new Object[this.getRowCount()][];
		
		for (int i = 0; i < dataValues.length; i++) {
			dataValues[i] = data.get(i).toArray();
		}
		
		return dataValues;
	}
	
	public Object[][] getDataAndErase() {
		// The row count is read once before anything is removed, so the snapshot and the clearing
		// loop cover the same rows.
		int rowCount = this.getRowCount();
		Object[][] dataValues = new Object[rowCount][];
		for (int i = 0; i < rowCount; i++) {
			dataValues[i] = data.get(i).toArray();
		}

		// Clear data.
		for (int i = rowCount - 1; i >= 0; i--)
			data.remove(i);

		return dataValues;
	}
	
	public int getColumnWithTitle(String title){
		for (int i = 0; i < this.getColumnCount(); i++) {
			// The first header equal to the title wins, and -1 means no header matched.
			if (this.getColumnName(i).equals(title)) return i;
		}
		return -1;
	}
	
	public String print(){
		StringBuffer sb = new StringBuffer();
		
		// headers
		for (int col = 0; col < this.getColumnCount(); col++) {
			sb.append(this.getColumnName(col));
			sb.append("\t");
		}
		sb.append("\n");
		
		// data
		for (int row = 0; row < this.getRowCount(); row++) {
			for (int col = 0; col < this.getColumnCount(); col++) {
				sb.append(this.getValueAt(row, col).toString());
				// Every header and cell is followed by a tab, so each line ends with a trailing
				// tab before its newline.
				sb.append("\t");
			}
			sb.append("\n");
			
		}
		
		return sb.toString();
	}
}
