/*
 * Derives new column models from an existing one: a subset of rows, either brushed, random or
 * given by index, or a copy where each column is replaced by its ranks. The row-copying path
 * builds a DefaultTableModel with the source titles, fills it cell by cell from the source
 * columns, and turns it into a ColumnModel through DatasetLoader.formColumnsFromTable. The result
 * keeps the data id of the source model.
 */
package nddv.data.session;

import javax.swing.table.DefaultTableModel;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;
import nddv.data.columnData.ColumnModel;
import nddv.data.operations.FastQuickSortObject;
import nddv.data.operations.RandomIndexGenerator;

/**
 * This class deals with creating new ColumnModel objects from an existing ColumModel
 */
public class CreateColumnModel {

    /**
     * Returns a table model of only all the stuff that is currently being brushed on the desing space.
     *
     * @param ds The design space
     * @return The column model created containing only data currently being brushed
     */
    public static ColumnModel includeVisiblePoints(DesignSpace ds) {
        // Uses the rows currently brushed in the design space as the row list.
        int[] indices = ds.getBrush();
        return generateColumnModel(ds.getModel(), indices);
    }

    /**
     * Return a random sample of points from the CoulmnModel
     *
     * @param colModel
     * @return the sampled column model, or null if it could not be created
     */
    public static ColumnModel randomSubset(ColumnModel colModel, int numberPoints) {
        // On failure, for instance numberPoints larger than the design count, the stack trace is
        // printed and null is returned.
        int[] indices = null;
        try {
            indices = RandomIndexGenerator.getIndices(colModel.getDesignCount(), numberPoints);
            return generateColumnModel(colModel, indices);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Creates a new column model containing only the given rows of the input model.
     *
     * @param colModel
     * @param indices
     * @return
     */
    public static ColumnModel generateColumnModel(ColumnModel colModel, int[] indices) {
        // Row i of the new table copies source row indices[i], so duplicate indices produce
        // duplicate rows and the order of indices is kept.
        DefaultTableModel table = new DefaultTableModel(colModel.getTitles(), indices.length);
        for (int i = 0; i < table.getRowCount(); i++) {
            for (int j = 0; j < table.getColumnCount(); j++) {
                String value = colModel.getColumn(j).getStringValue(indices[i]);
                Object data = null;
                // Cells that parse as floats are stored as Float; any other text is stored
                // unchanged as a String.
                try {
                    data = new Float(Float.parseFloat(value));
                } catch (Exception ex) {
                    data = value;
                }
                table.setValueAt(data, i, j);
            }
        }

        return new ColumnModel(DatasetLoader.formColumnsFromTable(table, 20), colModel.getDataId());
    }

    /**
     * This method creates a table having the lattice data for the input table.
     *
     * @param colModel
     * @return
     */
    public static ColumnModel createLatticeModel(ColumnModel colModel) {
        // Replaces every value by its rank within its column.
        DefaultTableModel table = new DefaultTableModel(colModel.getTitles(), colModel.getDesignCount());
        for (int j = 0; j < table.getColumnCount(); j++) {
            Float[] array = new Float[table.getRowCount()];
            for (int i = 0; i < table.getRowCount(); i++) {
                array[i] = colModel.getColumn(j).getValue(i);
            }
            int[] indicies;
            FastQuickSortObject fqs = new FastQuickSortObject(array);
            indicies = fqs.getSortedIndices();
            // Sorting the indices that order the column a second time gives each row's position in
            // that order. If the sort is increasing, values [30,10,20] give [1,2,0] and then ranks
            // [2,0,1].
            indicies = new FastQuickSortObject(indicies).getSortedIndices();
            for (int i = 0; i < table.getRowCount(); i++) {
                table.setValueAt(new Float(indicies[i]), i, j);
            }
        }
        return new ColumnModel(DatasetLoader.formColumnsFromTable(table, 0), colModel.getDataId());
    }
}
