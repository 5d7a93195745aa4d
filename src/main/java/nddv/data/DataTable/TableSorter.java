/*
 * Table model that shows the rows of another model in sorted order. Clicking a column title
 * cycles that column through ascending, descending and unsorted; a control-click adds the column
 * to the sort instead of replacing it. View rows map to model rows through modelIndex, and the
 * order is worked out again whenever the wrapped model changes.
 */
package nddv.data.DataTable;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

public class TableSorter extends AbstractTableModel {

	/**
	 * Only ASCENDING and DESCENDING are ever stored in sortingColumns, because setSortingStatus
	 * drops NOT_SORTED. The comparator uses DESCENDING to negate a comparison result.
	 */
	public static final int DESCENDING = -1;
	public static final int NOT_SORTED = 0;
	public static final int ASCENDING = 1;

	private TableModel tableModel;
	private JTableHeader tableHeader;
	/** view row -> model row; null until needed after a change */
	private Integer[] viewToModel;
	/** the sorted columns as {column, status}, the first one deciding first */
	private List<int[]> sortingColumns = new ArrayList<int[]>();

	/**
	 * The click position gives a view column, and that is turned into the model index. The sort
	 * therefore follows the right data even after the user drags columns into a new order.
	 */
	private MouseAdapter headerListener = new MouseAdapter() {
		public void mouseClicked(MouseEvent e) {
			int column = tableHeader.getColumnModel().getColumnIndexAtX(e.getX());
			if (column == -1)
				return;
			column = tableHeader.getColumnModel().getColumn(column).getModelIndex();
			int status = getSortingStatus(column);
			// The status was read before the list is cleared. A plain click therefore still cycles
			// that column from its old state, while every other sorted column is dropped.
			if (!e.isControlDown())
				sortingColumns.clear();
			// ascending -> descending -> unsorted -> ascending
			status = status == ASCENDING ? DESCENDING : status == DESCENDING ? NOT_SORTED : ASCENDING;
			setSortingStatus(column, status);
		}
	};

	private TableModelListener modelListener = new TableModelListener() {
		public void tableChanged(TableModelEvent e) {
			// Any change to the wrapped model drops the row mapping, and getViewToModel rebuilds
			// it on the next read. A header-row event means the columns changed, so the stored
			// column indexes are discarded.
			viewToModel = null;
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
				sortingColumns.clear();
			// The event covers rows 0 to Integer.MAX_VALUE because a re-sort can move any row. A
			// ranged event from the model would not match the view's order.
			fireTableChanged(new TableModelEvent(TableSorter.this, 0, Integer.MAX_VALUE,
					TableModelEvent.ALL_COLUMNS, TableModelEvent.UPDATE));
			if (e.getFirstRow() == TableModelEvent.HEADER_ROW)
				fireTableStructureChanged();
		}
	};

	public TableSorter(TableModel tableModel) {
		this.tableModel = tableModel;
		tableModel.addTableModelListener(modelListener);
	}

	public void setTableHeader(JTableHeader tableHeader) {
		// Detaching from the old header stops a click there from changing this sort as well.
		if (this.tableHeader != null)
			this.tableHeader.removeMouseListener(headerListener);
		this.tableHeader = tableHeader;
		if (tableHeader != null)
			tableHeader.addMouseListener(headerListener);
	}

	public int getSortingStatus(int column) {
		for (int[] directive : sortingColumns)
			if (directive[0] == column)
				return directive[1];
		return NOT_SORTED;
	}

	/**
	 * The column's old entry is removed and the new one is appended at the end. For example, with
	 * [A ascending, B ascending], a control-click on A gives [B ascending, A descending], so A now
	 * decides last.
	 */
	public void setSortingStatus(int column, int status) {
		for (int i = 0; i < sortingColumns.size(); i++)
			if (sortingColumns.get(i)[0] == column) {
				sortingColumns.remove(i);
				break;
			}
		if (status != NOT_SORTED)
			sortingColumns.add(new int[] { column, status });
		viewToModel = null;
		fireTableDataChanged();
		if (tableHeader != null)
			tableHeader.repaint();
	}

	@SuppressWarnings("unchecked")
	private int compareValues(Object a, Object b) {
		// A null value sorts before any non-null one, and two nulls are equal.
		if (a == null)
			return b == null ? 0 : -1;
		if (b == null)
			return 1;
		// Values of the same class use their own ordering. An Integer 3 against a Double 2.5 falls
		// through to Double.compare and gives 1. Anything else compares as text, so "10" sorts
		// before "9".
		if (a instanceof Comparable && a.getClass().isInstance(b))
			return ((Comparable<Object>) a).compareTo(b);
		if (a instanceof Number && b instanceof Number)
			return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
		return a.toString().compareTo(b.toString());
	}

	private Integer[] getViewToModel() {
		if (viewToModel == null) {
			int n = tableModel.getRowCount();
			viewToModel = new Integer[n];
			for (int i = 0; i < n; i++)
				viewToModel[i] = i;
			if (!sortingColumns.isEmpty())
				Arrays.sort(viewToModel, new Comparator<Integer>() {
					public int compare(Integer r1, Integer r2) {
						for (int[] directive : sortingColumns) {
							int c = compareValues(tableModel.getValueAt(r1, directive[0]),
									tableModel.getValueAt(r2, directive[0]));
							if (c != 0)
								return directive[1] == DESCENDING ? -c : c;
						}
						// When every sorted column ties, the model row decides. Equal rows
						// therefore keep their model order.
						return r1.compareTo(r2);
					}
				});
		}
		return viewToModel;
	}

	/**
	 * viewIndex must lie from 0 to getRowCount() - 1, because it indexes the mapping array
	 * directly.
	 */
	public int modelIndex(int viewIndex) {
		return getViewToModel()[viewIndex];
	}

	public int getRowCount() {
		return tableModel.getRowCount();
	}

	public int getColumnCount() {
		return tableModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return tableModel.getColumnName(column);
	}

	public Class<?> getColumnClass(int column) {
		return tableModel.getColumnClass(column);
	}

	public boolean isCellEditable(int row, int column) {
		return tableModel.isCellEditable(modelIndex(row), column);
	}

	/**
	 * The row is a view row, and it is mapped to a model row before the wrapped model is asked.
	 */
	public Object getValueAt(int row, int column) {
		return tableModel.getValueAt(modelIndex(row), column);
	}

	public void setValueAt(Object aValue, int row, int column) {
		tableModel.setValueAt(aValue, modelIndex(row), column);
	}
}
