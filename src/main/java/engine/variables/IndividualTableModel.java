/*
 * Presents a set of individuals as a Swing table, with one column per variable of a template
 * EngineVariableVector and one row per individual. Columns are created from the variables at
 * construction, and rows are appended by pushing each variable's numeric value onto its column.
 * getRow writes a stored row back into the template variables. Bounds and brushed bounds are
 * looked up in the session's default data set by column title, so the headers must match titles
 * there.
 */
package engine.variables;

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
    private ArrayList<AbstractColumn> columns;
    /**
     * Fetched once when the model is created, so a later change of the default data set is not
     * seen.
     */
    private ColumnModel columnModel = SessionObjects.getDefaultDS().getModel();
    /**
     * getRow overwrites and returns this same instance, so each call changes what vectors returned
     * earlier hold.
     */
    private EngineVariableVector individualVector;
    
    public IndividualTableModel(EngineVariableVector individualVector) {
        ArrayList<String> headers = new ArrayList<String>();
        columns = new ArrayList<AbstractColumn>();
        for (AbstractEngineVariable aev: individualVector.getVector()) {
            headers.add(aev.getTitle());
            columns.add(AbstractColumn.createColumn(aev));
        }
        this.headers = headers.toArray(new String[headers.size()]);
        this.individualVector = individualVector;
    }
    
    
    public void addRow(EngineVariableVector individualVector) {
        for (int i = 0; i < columns.size(); i++) {
            // Matches variables to columns by position, so the vector must have the construction
            // order. getValueAsNumber gives the list index for discrete variables.
            columns.get(i).expandColumn(Float.valueOf(individualVector.get(i).getValueAsNumber()));
        }
    }
    public void addRow(Float[] individualVector) {
        for (int i = 0; i < columns.size(); i++) {
            // The array needs at least one entry per column; extra entries are ignored.
            columns.get(i).expandColumn(individualVector[i]);
        }
    }
    
    public void setColumn(FloatColumn column) {
        String repaceColumnTitle = column.getTitle();
        for (AbstractColumn ac: columns) {
            String columnTitle = ac.getTitle();
            // Every column with a matching title is cleared and refilled; if none matches, nothing
            // changes.
            if (repaceColumnTitle.equals(columnTitle)) {
                ac.clearColumn();
                for (int i = 0; i < column.size(); i++)
                    ac.expandColumn(Float.valueOf(column.getValue(i)));
            }
        }
    }
    
    
    
    
    public float getBrushedMin(int index) {
        Column column = columnModel.getColumnWithTitle(headers[index]);
        // Uses the data set column's lower bound, falling back to the full minimum when that bound
        // is NaN; getBrushedMax does the same with the upper bound.
        float min = column.getLowerBound();
        if (Float.isNaN(min)) {
            min = column.getMinimum();
        }
        return min;
    }
    public float getMin(int index) {
        Column column = columnModel.getColumnWithTitle(headers[index]);
        return column.getMinimum();
    }
    public float getBrushedMax(int index) {
        Column column = columnModel.getColumnWithTitle(headers[index]);
        float max = column.getUpperBound();
        if (Float.isNaN(max)) {
            max = column.getMaximum();
        }
        return max;
    }
    public float getMax(int index) {
        Column column = columnModel.getColumnWithTitle(headers[index]);
        return column.getMaximum();
    }
    public List getPartitionedList(int index, int numberOfBins) {
        // Passes every row index, 0 to n-1, together with the brushed range to customPartition.
        int[] indices = new int[columns.get(index).size()];
        for (int i = 0; i < indices.length; i++)
            indices[i] = i;
        return columns.get(index).customPartition(numberOfBins, indices, getBrushedMin(index), getBrushedMax(index));
    }
    
    @Override
    public int getColumnCount() {
        return columns.size();
    }
    
    @Override
    public String getColumnName(int column) {
        return headers[column];
    }
    
    
    @Override
    public int getRowCount() {
        // Takes the row count from the first column, so a model with no variables throws
        // IndexOutOfBoundsException.
        return columns.get(0).size();
    }
    
    
    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {
        return columns.get(columnIndex).getStringValue(rowIndex);
    }
    
    public EngineVariableVector getRow(int index) {
        int size = individualVector.size();
        for (int i = 0; i < size; i++) {
            try {
                AbstractEngineVariable aev = individualVector.get(i);
                // Reads the stored number for this row and column. For type 1 it is first snapped
                // to the index of the nearest listed value, and setNumericalValue then turns that
                // index back into a value.
                float value = columns.get(i).getValue(index);
                // discrete variables are set by index, not by value
                if (aev.getType() == AbstractEngineVariable.DISCRETE)
                    value = ((DiscreteVariable)aev).getIndex(value);
                aev.setNumericalValue(value);
            } catch (Exception e) {
                // On the first failure, the message and trace go to standard output and null is
                // returned, with earlier variables already updated.
                System.out.println(e.getMessage());
                e.printStackTrace(System.out);
                return null;
            }
        }
        return individualVector;
    }
    
    public double[] getDoubleRow(int index) {
       int n = individualVector.size();
       double[] results = new double[n];
       for (int i = 0; i < n; i++) {
            // Returns the raw stored numbers, without the discrete index step that getRow applies.
            results[i] = (double)columns.get(i).getValue(index);
        }
       return results;
    }
    
    
    public String print() {
        // Builds tab-separated text: a header line, then one line per row, each line ending in a
        // tab.
        StringBuffer sb = new StringBuffer();
        for (int cols = 0; cols < columns.size(); cols++) {
            sb.append(headers[cols]);
            sb.append("\t");
        }
        sb.append("\n");
        for (int row = 0; row < columns.get(0).size(); row++) {
            for (int cols = 0; cols < columns.size(); cols++) {
                sb.append(columns.get(cols).getValue(row));
                sb.append("\t");
            }
            sb.append("\n");
        }
        return sb.toString();
    }
    
}
