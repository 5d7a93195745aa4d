/*
 * Table model of the annotation dialogs: the first column names the row (group title or design
 * index) and stays read-only; each column's class is taken from its first value, so a Boolean
 * column shows as a checkbox.
 */
package nddv.data.annotations.tablehelpers;

import javax.swing.table.DefaultTableModel;

public class AnnotationTable extends DefaultTableModel {

	public AnnotationTable() {
		super();
	}

	public boolean isCellEditable(int row, int col) {
		return col != 0;
	}

	public Class<?> getColumnClass(int c) {
		if (getRowCount() == 0 || getValueAt(0, c) == null)
			return Object.class;
		return getValueAt(0, c).getClass();
	}
}
