/*
 * Holds rows of engine-variable values as one AbstractColumn per variable and serves them to a
 * Swing table through the AbstractTableModel callbacks. The constructor takes the column titles
 * and column types from the variables of a template IndividualVector. addRow and setColumn then
 * fill those columns. Brushing bounds and partitions are looked up in the session's ColumnModel by
 * matching the same titles, so every header must also exist there. getRow writes one stored row
 * back into the template vector and returns it.
 */
package engine.SVRPSS.structure;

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
	
	//Attributes
	private String[] headers = new String[0];
	/**
	 * One column per variable, in the same order as headers and as the template vector's entries,
	 * so index i means the same variable in every method.
	 */
	private ArrayList<AbstractColumn> columns;
	/**
	 * The reference is taken once, from the default data set at the time this model is created.
	 */
	private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
	/**
	 * The template vector that getRow overwrites and returns; it is the caller's own object,
	 * stored by reference.
	 */
	private IndividualVector individualVector;

	//Constructor
	public IndividualTableModel(IndividualVector individualVector){
		
		ArrayList<String> headers = new ArrayList<String>();
		columns = new ArrayList<AbstractColumn>();

		for(AbstractEngineVariable aev: individualVector.getVector()){
			headers.add(aev.getTitle());
			columns.add(AbstractColumn.createColumn(aev));
		}
		
		this.headers = headers.toArray(new String[headers.size()]);
		
		this.individualVector = individualVector;
	}
	
	//Methods
	public void addRow(IndividualVector individualVector){
		
		for(int i = 0; i < columns.size(); i++){
			// Entry i of the incoming vector goes to column i, so the vector must list its
			// variables in the template's order; a shorter vector throws on get(i).
			this.columns.get(i).expandColumn(individualVector.get(i).getValueAsNumber());
		}
	}
	
	
	public void setColumn(FloatColumn column){
		
		String repaceColumnTitle = column.getTitle();
		
		for (AbstractColumn ac : this.columns){
			String columnTitle = ac.getTitle();
			
			// Matching is by title, so every column with that title is refilled; the existing
			// column object is cleared and reused, and the new values are copied into it one by
			// one.
			if(repaceColumnTitle.equals(columnTitle)){
				ac.clearColumn();
				for(int i = 0; i < column.size(); i++){
					ac.expandColumn(column.getValue(i));
				}
			}
		}
	}
	
	public float getBrushedMin(int index){
		
		Column column = columnModel.getColumnWithTitle(headers[index]);
		
		float min = column.getLowerBound();
		// When the lower bound is NaN, the column's full minimum is used instead; e.g. a NaN bound
		// and a minimum of 2.5 give 2.5.
		if(Float.isNaN(min)){
			min = column.getMinimum();
		}
		
		return min;
	}
	
	public float getMin(int index){
		
		Column column = columnModel.getColumnWithTitle(headers[index]);
		float min = column.getMinimum();
		
		return min;
	}
	
	public float getBrushedMax(int index){
		
		Column column = columnModel.getColumnWithTitle(headers[index]);
		
		float max = column.getUpperBound();
		if(Float.isNaN(max)){
			max = column.getMaximum();
		}
		
		return max;
		
	}
	
	public float getMax(int index){
		
		Column column = columnModel.getColumnWithTitle(headers[index]);
		float max = column.getMaximum();
		
		return max;
	}
	
	
	public List getPartitionedList(int index, int numberOfBins){
		// Every row index from 0 to n-1 is passed, so all rows are binned between this column's
		// brushed min and max; e.g. five rows give {0,1,2,3,4}.
		int[] indices = new int[columns.get(index).size()];
		for (int i = 0; i < indices.length; i++)
			indices[i] = i;
		return columns.get(index).customPartition(numberOfBins, indices, 
				this.getBrushedMin(index), this.getBrushedMax(index));
	}
	
	
	public int getColumnCount() {
		return columns.size();
	}

	
	public int getRowCount() {
		// The row count comes from the first column alone, so all columns must stay the same
		// length, and a model with no variables throws here.
		return columns.get(0).size();
	}
	

	public Object getValueAt(int rowIndex, int columnIndex) {
		return columns.get(columnIndex).getStringValue(rowIndex);
	}
	
	public IndividualVector getRow(int index){
		
		for(int i = 0; i < this.individualVector.size(); i++){
		
			try{
				// Any failure while reading or setting a value, such as a row past the column's
				// length, makes the call return null; the entries before the failing one have
				// already been overwritten.
				this.individualVector.get(i).setNumericalValue(this.columns.get(i).getValue(index));
			}
			catch(Exception e){
				return null;
			}
		}
		
		return this.individualVector;
	}
	
	public double[] getDoubleRow(int index){
		
		int n = this.individualVector.size();
		
		double[] results = new double[n];
		
		for(int i = 0; i < n; i++){
		
			// Reads the same row as getRow but leaves the template vector untouched; n comes from
			// the template, so there must be at least that many columns.
			results[i] = (double) this.columns.get(i).getValue(index);
		}
		return results;
	}

	public String print() {
		
		StringBuffer sb = new StringBuffer();
		 
		//Write header
		for(int cols = 0; cols < columns.size(); cols++){
			// Fields are tab-separated with a trailing tab on each line, and the body prints
			// numeric values rather than the getStringValue text the table shows.
			sb.append(headers[cols]);
			sb.append("\t");
		}
		sb.append("\n");
		
		//Write body
		for(int row = 0; row < columns.get(0).size(); row++){
			for(int cols = 0; cols < columns.size(); cols++){
				sb.append(columns.get(cols).getValue(row));
				sb.append("\t");
			}
			sb.append("\n");
		}
		return sb.toString();
	}
		
}
