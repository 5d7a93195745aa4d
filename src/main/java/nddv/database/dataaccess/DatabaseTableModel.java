/*
 * Read-only Swing table model that stores its cells column by column. data holds one Vector per
 * header, and a row sits at the same index in every column vector.
 */
package nddv.database.dataaccess;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

public class DatabaseTableModel extends AbstractTableModel {

	private String[] header = null;
	@SuppressWarnings("unchecked")
	private Vector data = new Vector();

	@SuppressWarnings("unchecked")
	public DatabaseTableModel(String[] headers) {
		header = headers;
		// Initialize the space
		for (int i = 0; i < header.length; i++) {
			data.add(new Vector());
		}
	}

	@SuppressWarnings("unchecked")
	public void addRow(Object[] dataIn) {
		// The row is appended column by column, so dataIn must hold one value per header, in
		// header order. A shorter array leaves the later columns one row short.
		for (int i = 0; i < dataIn.length; i++) {
			Vector col = (Vector) data.get(i);
			col.add(dataIn[i]);
		}
	}

	@SuppressWarnings("unchecked")
	public void removeRow(int rowIndex) {
		for (int i = 0; i < header.length; i++) {
			Vector col = (Vector) data.get(i);
			col.remove(rowIndex);
		}
	}

	public int getColumnCount() {
		return header.length;
	}

	@SuppressWarnings("unchecked")
	public int getRowCount() {
		// The row count is read from the first column alone, which relies on every column having
		// the same length.
		return ((Vector) data.get(0)).size();
	}

	public String getColumnName(int col) {
		return header[col];
	}

	@SuppressWarnings("unchecked")
	public Object getValueAt(int row, int col) {
		Vector colData = (Vector) data.get(col);
		return colData.get(row);
	}

	@SuppressWarnings("unchecked")
	public Class getColumnClass(int c) {
		// The class is taken from the value in row 0, so it reflects whatever the first row holds.
		return getValueAt(0, c).getClass();
	}

	public boolean isCellEditable(int row, int col) {
		return false;
	}

	@SuppressWarnings("unchecked")
	public void setValueAt(Object value, int row, int col) {
		Vector colData = (Vector) data.get(col);
		colData.set(row, value);
		fireTableCellUpdated(row, col);
	}

	@SuppressWarnings("unchecked")
	public Vector getColumnData(int index) {
		return (Vector) data.get(index);
	}

	@SuppressWarnings("unchecked")
	public int getRowWithValue(int index, Object value) {
		// indexOf compares with equals, so this returns the first matching row, or -1 when no row
		// holds the value.
		return getColumnData(index).indexOf(value);
	}
}
