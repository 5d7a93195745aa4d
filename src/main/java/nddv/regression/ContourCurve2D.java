/*
 * Picks the rows whose value in one chosen column lies within a tolerance band around a target
 * value, and supplies their X and Y coordinates as the points for AbstractCurve to fit or join.
 * The matching rows are found on the first call and kept, and the label shows the column title and
 * target value.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Vector;

import nddv.data.columnData.Column;
import nddv.scatter.ScatterPlotModel;

public class ContourCurve2D extends AbstractCurve {

    private Column column;
    private float value;
    private float tolerance;

    public ContourCurve2D(Column column, float value, float tolerance, ScatterPlotModel model) {
        this(column, value, tolerance, model, null);
    }

    public ContourCurve2D(Column column, float value, float tolerance,
                          ScatterPlotModel model, String label) {
        // Defaults to order 1, a straight-line fit, drawn in green.
        this(column, value, tolerance, model, label, 1, Color.GREEN);
    }

    public ContourCurve2D(Column column, float value, float tolerance,
                          ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
        this.column = column;
        this.value = value;
        this.tolerance = tolerance;
    }

    /**
     * Rows the band filter examines; left null, it becomes every row of the column on first use.
     */
    int[] indicesInAnalysis = null;
    /**
     * Cache of the rows that passed the band filter, filled once and reused on later calls.
     */
    int[] indeces = null;

    public Vector getPointSetForConsideration() {
        if (indicesInAnalysis == null) {
            indicesInAnalysis = new int[column.size()];
            for (int i = 0; i < column.size(); i++) {
                indicesInAnalysis[i] = i;
            }
        }
        if (indeces == null) {
            ArrayList indexList = new ArrayList();
            // The band is scaled by the column range: value 5, tolerance 0.1, range 20 gives 3 to
            // 7, both ends included.
            float min = value - tolerance * column.getRange();
            float max = value + tolerance * column.getRange();
            for (int i = 0; i < indicesInAnalysis.length; i++) {
                int index = indicesInAnalysis[i];
                if (column.getValue(index) >= min && column.getValue(index) <= max) {
                    indexList.add(new Integer(index));
                }
            }
            indeces = new int[indexList.size()];
            for (int i = 0; i < indexList.size(); i++) {
                indeces[i] = ((Integer) indexList.get(i)).intValue();
            }
        }

        Vector resultPoints = new Vector(indeces.length);

        for (int i = 0; i < indeces.length; i++) {

            float xValue = model.getColumnX().getValue(indeces[i]);
            float yValue = model.getColumnY().getValue(indeces[i]);

            Point2D.Float point = new Point2D.Float(xValue, yValue);

            resultPoints.add(point);
        }
        return resultPoints;
    }

    /**
     * Sets the candidate rows for the band filter, which reads them only when it builds the cache.
     */
    public void setIndeces(int[] indeces) {
        indicesInAnalysis = indeces;
    }

    /**
     * Return the label text for this curve.
     */
    public String getLabel() {
        // Built from the column title and target value, so any label passed to a constructor is
        // not shown.
        return column.getTitle() + "=" + value;
    }

}
