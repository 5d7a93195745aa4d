/*
 * Builds the same column-per-variable table as IndividualTableModel for performance variables,
 * without row read-back or printing. The constructor derives the titles and column types from a
 * template vector, and addRow appends one value per column. Brushing bounds come from the session
 * ColumnModel by title. Swing tables read the data through getColumnCount, getRowCount and
 * getValueAt.
 */
package engine.SVRPSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.session.SessionObjects;

public class PerformanceTableModel extends AbstractTableModel {
	
	    //Attributes
		private String[] headers = new String[0];
		private ArrayList<AbstractColumn> columns;
		private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
		
		//Constructor
		public PerformanceTableModel(IndividualVector performanceVector){
			
			ArrayList<String> headers = new ArrayList<String>();
			columns = new ArrayList<AbstractColumn>();

			for(AbstractEngineVariable aev: performanceVector.getVector()){
				headers.add(aev.getTitle());
				columns.add(AbstractColumn.createColumn(aev));
			}
			
			this.headers = headers.toArray(new String[headers.size()]);
		}
		
		//Methods
		public void addRow(IndividualVector performanceVector){
			
			for(int i = 0; i < columns.size(); i++){
				// Entry i goes to column i, so the vector must match the template's order and be
				// at least as long.
				this.columns.get(i).expandColumn(performanceVector.get(i).getValueAsNumber());
			}
		}
		
		public float getBrushedMin(int index){
			
			Column column = columnModel.getColumnWithTitle(headers[index]);
			float min = column.getLowerBound();
			// When the lower bound is NaN, the column's full minimum is used; getBrushedMax
			// applies the same rule with the upper bound and the maximum.
			if(Float.isNaN(min)){
				min = column.getMinimum();
			}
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
		
		public List getPartitionedList(int index, int numberOfBins){
			int[] indices = new int[columns.get(index).size()];
			for (int i = 0; i < indices.length; i++)
				indices[i] = i;
			// All row indices 0..n-1 are binned between the brushed min and max of this column.
			return columns.get(index).customPartition(numberOfBins, indices, 
					this.getBrushedMin(index), this.getBrushedMax(index));
		}
		
		public int getColumnCount() {
			return columns.size();
		}

		
		public int getRowCount() {
			// The first column's length stands for all of them, so at least one column is needed.
			return columns.get(0).size();
		}
		

		public Object getValueAt(int rowIndex, int columnIndex) {
			return columns.get(columnIndex).getStringValue(rowIndex);
		}
		
}
