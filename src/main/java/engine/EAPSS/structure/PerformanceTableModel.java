/*
 * Stores analysis outputs as one column per performance variable and exposes them as a Swing table
 * model. Rows are appended with addRow, with values taken in performance-vector order. Brushed
 * bounds come from the session's shared column model, matched by the variable titles stored in
 * headers.
 */
package engine.EAPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.Partition;
import nddv.data.session.SessionObjects;

/**
 * This class is the representing the output from the tests that 
 * will be run on the Engine source model.
 */
public class PerformanceTableModel extends AbstractTableModel{
	private String[] headers = new String[0];
	private ArrayList<AbstractColumn> columns;
	/**
	 * Looked up once when the table is built; it belongs to the session's default data source, not
	 * to this table's own columns.
	 */
	private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();

	PerformanceTableModel(IndividualVector performanceVector){
		ArrayList<String> headers = new ArrayList<String>();
		columns = new ArrayList<AbstractColumn>();
		for (AbstractEngineVariable aev : performanceVector.getVector()) {
			headers.add(aev.getTitle());
			columns.add(AbstractColumn.createColumn(aev));
		}
		this.headers = headers.toArray(new String[headers.size()]);
	}
	
	public void addRow(IndividualVector performanceVector){
		for (int i = 0; i < columns.size(); i++) {
			// The performance vector must have at least as many variables as there are columns, in
			// the same order as at construction.
			columns.get(i).expandColumn(Float.valueOf(performanceVector.get(i).getValueAsNumber()));
		}
	}

	public float getBrushedMin(int index) {
		Column column = columnModel.getColumnWithTitle(headers[index]);
		float min  = column.getLowerBound();

		// When the column's lower bound is NaN, its minimum is used instead; getBrushedMax does
		// the same with the upper bound and maximum.
		if(Float.isNaN(min))
			min = column.getMinimum();
		return min;
	}

	public float getBrushedMax(int index) {
		Column column = columnModel.getColumnWithTitle(headers[index]);
		float max  = column.getUpperBound();

		if(Float.isNaN(max))
			max = column.getMaximum();
		return max;
	}
	public List<Partition> getPartitionedList(int index, int numberOfBins){
		// Every row index is passed, so all values take part; 5 rows give indices 0 to 4, binned
		// between the brushed minimum and maximum.
		int[] indices = new int[columns.get(index).size()];
		for (int i = 0; i < indices.length; i++) {
			indices[i] = i;
		}
		return columns.get(index).customPartition(numberOfBins, indices, getBrushedMin(index), getBrushedMax(index));
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	@Override
	public int getColumnCount() {
		return columns.size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	@Override
	public int getRowCount() {
		// Uses the length of the first column, so a table with no performance variables throws
		// IndexOutOfBoundsException.
		return columns.get(0).size();
	}

	/* (non-Javadoc)
	 * @see javax.swing.table.TableModel#getValueAt(int, int)
	 */
	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		return columns.get(columnIndex).getStringValue(rowIndex);
	}
}
