/*
 * Supplies the points of the rows in the design space's brush, taking x and y from the model's X
 * and Y columns, so AbstractCurve fits or joins only those rows.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Vector;

import nddv.scatter.ScatterPlotModel;

public class VisiblePointCurve2D extends AbstractCurve {

    /**
     * Read once at construction, so a brush changed later does not affect this curve.
     */
    private int[] brush;

    public VisiblePointCurve2D(ScatterPlotModel model) {
        super(model);
		brush = model.getDesignSpace().getBrush();
	}

    public VisiblePointCurve2D(ScatterPlotModel model, String label) {
        super(model, label);
		brush = model.getDesignSpace().getBrush();
	}

    public VisiblePointCurve2D(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
		brush = model.getDesignSpace().getBrush();
	}

    /**
     * Point order follows the brush array, and AbstractCurve sorts by x only when joining points
     * directly.
     */
    public Vector getPointSetForConsideration() {
        Vector resultPoints = new Vector(brush.length);

        for (int i = 0; i < brush.length; i++) {

            float xValue = model.getColumnX().getValue(brush[i]);
            float yValue = model.getColumnY().getValue(brush[i]);

            Point2D.Float point = new Point2D.Float(xValue, yValue);

            resultPoints.add(point);
        }
        return resultPoints;
    }


}
