/*
 * Read-only view of a loaded data table for the error window: every value, name and change comes
 * from the wrapped model, and no cell can be edited here.
 */
package nddv.data.badfiledisplay;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableModel;

public class ErrorDefaultTableModel extends AbstractTableModel {

	private DefaultTableModel model;

	public ErrorDefaultTableModel(DefaultTableModel model) {
		this.model = model;
		model.addTableModelListener(new TableModelListener() {
			public void tableChanged(TableModelEvent e) {
				fireTableChanged(new TableModelEvent(ErrorDefaultTableModel.this, e.getFirstRow(),
						e.getLastRow(), e.getColumn(), e.getType()));
			}
		});
	}

	public int getRowCount() {
		return model.getRowCount();
	}

	public int getColumnCount() {
		return model.getColumnCount();
	}

	public String getColumnName(int column) {
		return model.getColumnName(column);
	}

	public Object getValueAt(int row, int column) {
		return model.getValueAt(row, column);
	}

	public boolean isCellEditable(int row, int column) {
		return false;
	}
}
