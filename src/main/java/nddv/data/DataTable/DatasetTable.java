/*
 * Read-only Swing table model filled row by row from a 2-D array, with each column's class taken
 * from that column's value in the first row.
 */
package nddv.data.DataTable;

import javax.swing.table.DefaultTableModel;

public class DatasetTable extends DefaultTableModel {

	public DatasetTable(Object[][] tableData, String[] colHeadings) {
		setColumnIdentifiers(colHeadings);
		for (int i = 0; i < tableData.length; i++)
			addRow(tableData[i]);
	}

	public boolean isCellEditable(int row, int col) {return false;}

	public Class getColumnClass(int c) { 
		// Needs at least one row: on an empty model, getValueAt(0, c) throws.
		return getValueAt(0, c).getClass();
	}

	public String[] getRowValues(int i){
		String values[] = new String[getColumnCount()];
		for (int j = 0; j < values.length; j++)
			values[j] = getValueAt(i, j).toString();
		return values;
	}

}
