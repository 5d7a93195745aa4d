/*
 * Supplies every row the design space reports as included as a point, taking x and y from the
 * model's current X and Y columns, so the curve covers all included data.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.util.Vector;

import nddv.scatter.ScatterPlotModel;

public class AllPointsCurve extends AbstractCurve {

    public AllPointsCurve(ScatterPlotModel model) {
        super(model);
    }

    public AllPointsCurve(ScatterPlotModel model, String label) {
        super(model, label);
    }

    public AllPointsCurve(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
    }

	public Vector getPointSetForConsideration() {
		// Row indices are read afresh on every call, so changes to the included set show up on the
		// next redraw.
		int[] rows = model.getDesignSpace().getIncludedRows();

		Vector resultPoints = new Vector(rows.length);
		for (int i = 0; i < rows.length; i++) {

			float xValue = model.getColumnX().getValue(rows[i]);
			float yValue = model.getColumnY().getValue(rows[i]);

			Point2D.Float point = new Point2D.Float(xValue, yValue);

			resultPoints.add(point);
		}
		return resultPoints;
	}

}
