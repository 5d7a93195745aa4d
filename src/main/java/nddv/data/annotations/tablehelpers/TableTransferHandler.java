/*
 * Drag and drop of JTable rows within the table, to reorder them. The dragged rows are inserted
 * at the drop row; once the move is done the original rows are taken out, and only then does the
 * model fire a DELETE event for each removed row, so every event finds the table in its new order.
 * The table's model must be a DefaultTableModel.
 */
package nddv.data.annotations.tablehelpers;

import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import sasm.client.gui.dnd.StringTransferHandler;

public class TableTransferHandler extends StringTransferHandler {

	/** model rows being dragged, null when no drag from this table is under way */
	private int[] rows = null;
	/** the dragged rows' values, so the inserted copies keep their types */
	private Vector<Vector> rowData = null;
	/** where the copies were inserted, and how many */
	private int addIndex = -1;
	private int addCount = 0;

	protected String exportString(JComponent c) {
		JTable table = (JTable) c;
		DefaultTableModel model = (DefaultTableModel) table.getModel();
		rows = table.getSelectedRows();
		rowData = new Vector<Vector>();
		StringBuffer buff = new StringBuffer();
		for (int i = 0; i < rows.length; i++) {
			Vector row = model.getDataVector().get(rows[i]);
			rowData.add(new Vector(row));
			for (int j = 0; j < row.size(); j++) {
				buff.append(row.get(j) == null ? "" : row.get(j).toString());
				if (j != row.size() - 1)
					buff.append("\t");
			}
			if (i != rows.length - 1)
				buff.append("\n");
		}
		return buff.toString();
	}

	protected void importString(JComponent c, String str) {
		JTable target = (JTable) c;
		DefaultTableModel model = (DefaultTableModel) target.getModel();
		int index = target.getSelectedRow();

		// Dropping the rows onto themselves changes nothing.
		if (rows != null && index >= rows[0] - 1 && index <= rows[rows.length - 1]) {
			rows = null;
			return;
		}

		int max = model.getRowCount();
		if (index < 0) {
			index = max;
		} else {
			index++;
			if (index > max)
				index = max;
		}
		addIndex = index;

		Vector<Vector> values = rowData;
		if (values == null) {
			// From another component: one row per line, one cell per tab.
			values = new Vector<Vector>();
			String[] lines = str.split("\n");
			for (int i = 0; i < lines.length; i++) {
				Vector row = new Vector();
				String[] cells = lines[i].split("\t", -1);
				for (int j = 0; j < model.getColumnCount(); j++)
					row.add(j < cells.length ? cells[j] : "");
				values.add(row);
			}
		}
		addCount = values.size();
		for (int i = 0; i < values.size(); i++)
			model.insertRow(index++, values.get(i));
	}

	protected void cleanup(JComponent c, boolean remove) {
		JTable source = (JTable) c;
		if (remove && rows != null) {
			DefaultTableModel model = (DefaultTableModel) source.getModel();
			// Rows below the insertion point moved down by the number inserted.
			if (addCount > 0) {
				for (int i = 0; i < rows.length; i++) {
					if (rows[i] >= addIndex)
						rows[i] += addCount;
				}
			}
			for (int i = rows.length - 1; i >= 0; i--)
				model.getDataVector().remove(rows[i]);
			for (int i = rows.length - 1; i >= 0; i--)
				model.fireTableRowsDeleted(rows[i], rows[i]);
		}
		rows = null;
		rowData = null;
		addCount = 0;
		addIndex = -1;
	}
}
