/*
 * Column store for the values of a fixed list of engine variables, one AbstractColumn per
 * variable, exposed as a Swing table model. The constructor records each variable's title and
 * creates its column; addRow appends values in the same order. Each column's min and max come from
 * the session column with the same title when that column is brushed, and otherwise from the
 * variable's own range. These bounds drive normalization, partitioning, entropy, density and
 * minimum-count lookups, and are always read from the vector given to the constructor.
 */
package engine.RL_PSS.structure;

import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.Column;
import nddv.data.columnData.ColumnModel;
import nddv.data.columnData.Partition;
import nddv.data.session.SessionObjects;

public class IndividualTableModel extends AbstractTableModel {

    /**
     * Titles in column order, used to find the session column that supplies brushed bounds.
     */
    private String[] headers = new String[0];
    private ArrayList<AbstractColumn> columns;

    private ColumnModel columnModel;

    private IndividualVector individualVector;


    IndividualTableModel(IndividualVector individualVector) {

        this.individualVector = individualVector;

        columnModel = SessionObjects.getDefaultDS().getModel();

        // Create list of headers
        //put all titles into the header array
        ArrayList<String> headers = new ArrayList<String>();

        columns = new ArrayList<AbstractColumn>();

        for (AbstractEngineVariable aev : individualVector.getVector()) {
            headers.add(aev.getTitle()); //get title of each variable in the vector
            columns.add(AbstractColumn.createColumn(aev)); //create column using function in AbstractColumn
        }


        //Title all of the columns
        this.headers = headers.toArray(new String[headers.size()]);
    }

    /**
     * Adds a row of the new values.
     *
     * @param individualVector Vector containing the new value for each column. Order
     *                         should be consistent with the original creation order
     * @return the number of rows after adding.
     */
    public int addRow(IndividualVector individualVector) //puts all of the new data from the current individual onto the table
    {
        //put a list of values into my table
        for (int i = 0; i < columns.size(); i++) {
            // Column i receives the value of the i-th variable, so the vector must list variables
            // in the same order as at construction.
            columns.get(i).expandColumn(Float.valueOf(individualVector.get(i).getValueAsNumber())); //add through AbstractColumn method
        }

        //what is the size of the column
        return columns.get(0).size();
    }

    /* Returns a list of the min values for whole column*/
    public float[] getMinArray() //get min values for generator table
    {
        float[] minArray = new float[columns.size()];
        for (int index = 0; index < columns.size(); index++) {
            minArray[index] = getBrushedMin(index);
        }

        return minArray;
    }

    /* Returns a list of the max valus for whole column*/
    public float[] getMaxArray() //get max values for generator table
    {
        float[] maxArray = new float[columns.size()];
        for (int index = 0; index < columns.size(); index++) {
            maxArray[index] = getBrushedMax(index);
        }

        return maxArray;
    }

    /* returns the brushed minimum of the column given the column index */
    public float getBrushedMin(int index) //min from the brushed column
    {
        Column column = columnModel.getColumnWithTitle(headers[index]); // get the column object with the title headers[index]
        float minBrush = column.getLowerBound();

        float min;
        // The brushed bound is used only when it is a number and the column is brushed.
        if (!Float.isNaN(minBrush) && column.isBrushed()) {
            min = minBrush;
        } else {
            min = individualVector.get(index).getMin();
        }
        return min;
    }


    public float getBrushedMax(int index) {
        Column column = columnModel.getColumnWithTitle(headers[index]);
        float maxBrush = column.getUpperBound();

        float max;
        if (!Float.isNaN(maxBrush) && column.isBrushed()) {
            max = maxBrush;
        } else {
            max = individualVector.get(index).getMax();
        }
        return max;
    }


    public float[] getNormalizedRow(int row) {
        float[] norm = new float[columns.size()];

        for (int col = 0; col < columns.size(); col++) {
            // Cells are stored as strings, so each is parsed back to a float.
            float val = Float.valueOf ((String)getValueAt(row,col));

            float min = getBrushedMin(col);
            float max = getBrushedMax(col);

            // Example: value 7 in range [5,10] gives 0.4; values outside a brushed range fall
            // below 0 or above 1, and a zero-width range yields NaN or infinity.
            norm[col] = (val - min) / (max - min);
        }

        return norm;
    }

    /**
     * Returns a list of partitions for a column. Elements in the partition have
     * the row index included
     *
     * @param index     Column index to load the partition
     * @param numberOfBins Number of partitions
     * @return list of partitions.
     */
    public List<Partition> getPartitionedList(int index, int numberOfBins) {
        // All row indices 0..n-1 are passed so that each partition can report the rows it holds.
        int[] indices = new int[columns.get(index).size()];
        for (int i = 0; i < indices.length; i++) {
            indices[i] = i;
        }


        return columns.get(index).customPartition(numberOfBins, indices, getBrushedMin(index), getBrushedMax(index));
    }

    // Implement the needed TableModel methods.

    /**
     * Returns the number of columns
     */
    @Override
    public int getColumnCount() {
        return columns.size();
    }


    /**
     * Returns the number of rows
     */
    @Override
    public int getRowCount() {
        return columns.get(0).size(); //what is the size of the column
    }

    @Override
    public Object getValueAt(int rowIndex, int columnIndex) {

        //return the string value of the value at the row index and columns specified by the GUI
        return columns.get(columnIndex).getStringValue(rowIndex); //implementation in AbstractColumn
    }


    /**
     * For each column, computes the Shannon entropy of the share of rows in each partition,
     * divides by the log of the partition count to scale it into 0..1, and averages over the
     * columns. Example: 4 rows split 2,2,0,0 over 4 bins give ln 2 / ln 4 = 0.5.
     */
    public float getEntropy(int nBins) {
        int i, j;

        int dim = this.getColumnCount();
        float[] entropyArray = new float[dim];
        float entropySum = 0;

        //iterate through columns
        for (i = 0; i < dim; i++) {

            entropyArray[i] = 0;

            //partition the column based on brushed values
            List<Partition> list = this.getPartitionedList(i, nBins);

            //get the total of the list
            int count = 0;
            float[] rho = new float[list.size()];

            for (j = 0; j < list.size(); j++) {
                rho[j] = list.get(j).getElements().size();
                count += rho[j];
            }

            for (j = 0; j < list.size(); j++) {
                //fraction of elements in occupation bin j
                rho[j] = rho[j] / (float) (count);
                // Empty bins are skipped because 0·log 0 counts as 0 and Math.log(0) would be
                // negative infinity.
                if (rho[j] > 0) {
                    entropyArray[i] = (float) (entropyArray[i] - rho[j] * Math.log(rho[j]));
                }
            }
            if (list.size() > 1) {
                entropyArray[i] /= (float) Math.log(list.size());
            }

            entropySum += entropyArray[i];
        }
        return (entropySum / dim);
    }



    /**
     * Returns, per column, the share of rows in each partition; each array sums to one, and a
     * column with no rows gives NaN shares from 0/0.
     */
    public ArrayList<float[]> getDensity(int nBins) {
        int i, j;
        ArrayList<float[]> density = new ArrayList<float[]>();

        int dim = getColumnCount();
        float[] entropyArray = new float[dim];

        //iterate through columns
        for (i = 0; i < dim; i++) {

            entropyArray[i] = 0;

            //partition the column based on brushed values
            List<Partition> list = this.getPartitionedList(i, nBins);

            //get the total of the list
            int count = 0;
            float[] rho = new float[list.size()];

            for (j = 0; j < list.size(); j++) {
                rho[j] = list.get(j).getElements().size();
                count += rho[j];
            }

            for (j = 0; j < list.size(); j++) {

                //fraction of elements in occupation bin j
                rho[j] = rho[j] / (float) (count);
            }

            density.add(rho);
        }

        return (density);
    }

    /**
     * Scans the partitions of all columns with one running index, so the result is a position in
     * the concatenated list: if each column yields 10 partitions, bin 3 of the second column gives
     * 13. Returns the first smallest count, or -1 when there are no partitions.
     */
    public int getMinDensityIndex(int nBins) {

        int i, j;

        int dim = this.getColumnCount();
        float[] entropyArray = new float[dim];

        double min = Double.MAX_VALUE;
        int minIndex = -1;
        int bin = 0;

        //iterate through columns
        for (i = 0; i < dim; i++) {

            entropyArray[i] = 0;

            //partition the column based on brushed values
            List<Partition> list = this.getPartitionedList(i, nBins);

            float[] rho = new float[list.size()];

            for (j = 0; j < list.size(); j++) {

                //number of elements in occupation bin j
                rho[j] = list.get(j).getElements().size();

                if (rho[j] < min) {
                    min = rho[j];
                    minIndex = bin;
                }

                bin++;
            }
        }

        return (minIndex);
    }

}
