/*
 * Table model for rows of engine-variable values, one column per variable of the template vector.
 * Rows are only appended; brush bounds come from the same-titled column in the session's default
 * data set, and partitioning bins the local column values between those bounds. It does not
 * support reading rows back into variables.
 */
package engine.KPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;

public class PerformanceTableModel extends AbstractTableModel {	
	private String[] headers = new String[0];
	private ArrayList< AbstractColumn > columns;
	/**
	 * Fetched when the object is built, so the default data set must exist before construction.
	 */
	private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
	
	public PerformanceTableModel(final IndividualVector individualVector){
		ArrayList< String > headers = new ArrayList< String >();
		this.columns = new ArrayList< AbstractColumn >();
		for(AbstractEngineVariable aev : individualVector.getVector() ){
			headers.add(aev.getTitle());
			columns.add(AbstractColumn.createColumn(aev));
		}
		this.headers = headers.toArray(new String[headers.size()]);
	}
	
	/**
	 * Column i receives the value of variable i, so the vector's order must match the
	 * constructor's template.
	 */
	public void addRow(IndividualVector individualVector){
		for ( int i = 0, n = columns.size(); i < n; i++ ) {
				columns.get( i ).expandColumn(Float.valueOf(individualVector.get(i).getValueAsNumber()));
		}
		fireTableRowsInserted( getRowCount() - 1, getRowCount() - 1 );
	}
	/**
	 * NaN means that column has no brush, and then the column's full minimum applies.
	 */
	public float getBrushedMin(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		float min = column.getLowerBound();
		
		if (Float.isNaN(min))
			min =  column.getMinimum();
		
		return min;
	}
	
	/**
	 * Falls back to the column maximum when the upper brush bound is NaN.
	 */
	public float getBrushedMax(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		float max = column.getUpperBound();
		
		if (Float.isNaN(max))
			max =  column.getMaximum();
		
		return max;
	}
	
	/**
	 * Uses every stored row (indices 0..size-1) and bins them between the brushed bounds.
	 */
	public List getPartitionedList(int index, int numberOfBins){
		int[] indices = new int[columns.get( index ).size()];
        for ( int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }
		return columns.get( index ).customPartition(numberOfBins, indices,this.getBrushedMin(index),this.getBrushedMax(index));
	}
	
	public int getColumnCount() {
		return this.columns.size();
	}
	
	/**
	 * The first column's length is the row count, since addRow keeps all columns equally long.
	 */
	public int getRowCount() {
		return this.columns.get( 0 ).size();
	}

	public Object getValueAt( int rowIndex, int columnIndex ) {
		return this.columns.get( columnIndex ).getStringValue( rowIndex );
	}
	
	
}
