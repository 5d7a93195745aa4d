/*
 * Turns one kind of column into another: constant columns into float columns holding the same
 * value on every row, discrete columns into float columns of their numeric values, and a column
 * into its mirror image (values negated, weight sign flipped) so that a maximised column can be
 * treated as a minimised one.
 */
package nddv.data.columnData.converter;

import nddv.data.columnData.Column;
import nddv.data.columnData.ConstantColumn;
import nddv.data.columnData.DiscreteColumn;
import nddv.data.columnData.FloatColumn;

public class ColumnConverter {

    /**
     * Replaces, in the given array, every ConstantColumn by a FloatColumn of the same title and
     * size. The same array is returned.
     */
    public static Column[] convertConstantToFloat(Column[] columns) {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i] instanceof ConstantColumn) {
                float[] data = new float[columns[i].size()];
                for (int j = 0; j < data.length; j++) {
                    data[j] = columns[i].getValue(j);
                }
                columns[i] = new FloatColumn(data, columns[i].getTitle());
            }
        }
        return columns;
    }

    /**
     * A new FloatColumn, outside any column model, whose values are the negated values of col and
     * whose weight is -weight: a column maximised with weight w is then minimised with weight -w.
     */
    public static Column reverseColumn(Column col, float weight) {
        float[] data = new float[col.size()];
        for (int i = 0; i < data.length; i++) {
            data[i] = -col.getValue(i);
        }
        FloatColumn reversed = new FloatColumn(data, col.getTitle());
        reversed.createNewBrushPrefSetting("default");
        reversed.setCurrentlyActiveSettings("default");
        reversed.setWeight(-weight);
        return reversed;
    }

    /**
     * A FloatColumn of the same title holding the numeric value of every row of col (NaN where a
     * row is not a number).
     */
    public static FloatColumn discreteToFloat(DiscreteColumn col) {
        return new FloatColumn(col.getColumnNumericalData(), col.getTitle());
    }
}
