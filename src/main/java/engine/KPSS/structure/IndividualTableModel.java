/*
 * Keeps a grid of rows of engine-variable values as a Swing table model, with one column per
 * variable. The variable vector given to the constructor fixes the column titles and column types,
 * and addRow then appends one value to every column. Value range and brush queries find the column
 * with the same title in the session's default data set and read it there, so they never read the
 * local columns. getRow writes a stored row back into the variables of that same vector, so the
 * vector is shared state that every getRow call overwrites.
 */
package engine.KPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.FloatColumn;
import nddv.data.session.SessionObjects;

public class IndividualTableModel extends AbstractTableModel {	
	private String[] headers = new String[0];
	private ArrayList< AbstractColumn > columns;
	/**
	 * Resolved once, when the object is built, so the session's default data set must already
	 * exist by then.
	 */
	private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
	private IndividualVector individualVector;
	
	/**
	 * Column order follows the vector's iteration order, and headers[i] is the title of
	 * columns.get(i); the brush and range lookups depend on that pairing.
	 */
	public IndividualTableModel(final IndividualVector individualVector){
		ArrayList< String > headers = new ArrayList< String >();
		this.columns = new ArrayList< AbstractColumn >();
		for(AbstractEngineVariable aev : individualVector.getVector() ){
				headers.add(aev.getTitle());
				columns.add(AbstractColumn.createColumn(aev));
		}
		this.headers = headers.toArray(new String[headers.size()]);
		this.individualVector = individualVector;
	}
		
	/**
	 * Position i of the vector feeds column i, so the vector must list its variables in the same
	 * order as the constructor's vector. Each call makes every column one value longer, which
	 * keeps all columns the same length.
	 */
	public void addRow(IndividualVector individualVector){
		for ( int i = 0, n = columns.size(); i < n; i++ ) {
			columns.get( i ).expandColumn(Float.valueOf(individualVector.get(i).getValueAsNumber()));
		}
	}
	/**
	 * Matches by title and replaces the whole content of every local column with that title, in
	 * the order of the given column. If no title matches, nothing changes.
	 */
	public void setColumn( FloatColumn column ) {
		//the column to be replaced
		String repaceColumnTitle = column.getTitle();
		
		for ( AbstractColumn ac : this.columns ) {
			String columnTitle = ac.getTitle();
			//find the column that matches the title of the replaced column
			if( repaceColumnTitle.equals( columnTitle )) {
				ac.clearColumn();
				for(int i = 0; i < column.size(); i++){
					ac.expandColumn(Float.valueOf(column.getValue(i)));
				}
				
			}
		} 
		
	}
	
	
	/**
	 * The lower brush bound is NaN when the column has no brush, and then the full column minimum
	 * is used. For example, an unbrushed column with minimum 2.0 returns 2.0.
	 */
	public float getBrushedMin(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		float min = column.getLowerBound();
		
		if (Float.isNaN(min))
			min =  column.getMinimum();
		
		return min;
	}
	public float getMin(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		return column.getMinimum();
	}
	
	/**
	 * Mirrors getBrushedMin: it takes the upper brush bound, or the column maximum when that bound
	 * is NaN.
	 */
	public float getBrushedMax(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		float max = column.getUpperBound();
		
		if (Float.isNaN(max))
			max =  column.getMaximum();
		
		return max;
	}
	
	public float getMax(int index){
		Column column =  columnModel.getColumnWithTitle( headers[index] );
		return column.getMaximum();
	}
	
	/**
	 * Builds the index array 0..size-1 so that every stored row takes part, and bins them between
	 * the brushed bounds of the same column.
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
	 * Reads the length of the first column, which assumes that all columns are equally long and
	 * that at least one exists.
	 */
	public int getRowCount() {
		return this.columns.get( 0 ).size();
	}
	
	public Object getValueAt( int rowIndex, int columnIndex ) {
		return this.columns.get( columnIndex ).getStringValue( rowIndex );
	}
	
	/**
	 * Loads row index into the shared vector's variables position by position and returns that
	 * same object, so callers must copy values before the next call. Any exception, such as an
	 * out-of-range row, gives null.
	 */
	public IndividualVector getRow(int index){
		for(int i =0 ; i < individualVector.size(); i++){
			try{
				individualVector.get(i).setNumericalValue(	columns.get( i ).getValue(index ));
			} catch(Exception e){
				return null;
			}
		}
		return individualVector;
	}
	
	/**
	 * Same values as getRow, but copied into a fresh array, so the shared vector is left
	 * untouched.
	 */
	public double[] getDoubleRow(int index){
		
		int n = individualVector.size();
		
		
		double[] results = new double[n ];
		
		for(int i =0 ; i < n; i++){
				results[i] = columns.get( i ).getValue(index);
		}
		return results;
		
	}

	
	/**
	 * Writes a tab-separated header line, then one line per row, with a tab after every cell,
	 * including the last.
	 */
	public String print(){
		StringBuffer sb = new StringBuffer();
		
		for (int cols = 0 ; cols < columns.size(); cols++){
			sb.append(headers[cols]);
			sb.append("\t");
			}
		sb.append("\n");
		
		for ( int row = 0; row < columns.get( 0 ).size(); row++ ) {
			for (int cols = 0 ; cols < columns.size(); cols++){
			sb.append(columns.get(cols ).getValue(row));
			sb.append("\t");
			}
			sb.append("\n");
		}
	
		return sb.toString();
	}
}
