/*
 * Draws a logarithmic fit y = c0 + c1·ln x through an annotation group's points. The points come
 * from AnnotationGroupPolynomialCurve, RegressionTypes fits y against ln x, and the curve is
 * sampled at 51 evenly spaced x values between min and max, joined into 50 segments; the order
 * field is ignored.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import nddv.data.annotations.AnnotationGroup;
import nddv.scatter.ScatterPlotModel;

public class AnnotationGroupLogarithmCurve extends AnnotationGroupPolynomialCurve {

    public AnnotationGroupLogarithmCurve(ScatterPlotModel model, AnnotationGroup group) {
        super(model, group);
    }

    public AnnotationGroupLogarithmCurve(ScatterPlotModel model, AnnotationGroup group,
                                         String label, int order, Color color, int shading) {
        super(model, group, label, order, color, shading);
    }

    public AnnotationGroupLogarithmCurve(ScatterPlotModel model, String label) {
        super(model, label);
    }

    public AnnotationGroupLogarithmCurve(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
    }

    public Set getLines(float min, float max) {
        int pointsToRender = 50;

        Vector pointsToConsider = getPointSetForConsideration();
        Point2D.Float[] points = (Point2D.Float[]) pointsToConsider.toArray(new Point2D.Float[0]);

        RegressionTypes regress = new RegressionTypes(points);
        // Returns {c0, c1}; the call replaces each point's x with ln x, and any resulting NaN or
        // negative infinity is replaced with a large negative value before fitting.
        double[] coefficients = regress.calculateLog();

        Set resultPoints = new HashSet(pointsToRender);

        float step = (max - min) / pointsToRender;
        Point2D lastPoint = null;
        Point2D currentPoint = null;

        for (int i = 0; i < pointsToRender + 1; i++) {
            float xValue = min + step * i;

            // protect against log(0)
            if (xValue == 0) xValue = 0.00000001f;
            // With c0 = 1 and c1 = 2, x = e gives 1 + 2·1 = 3; the substituted x is also the one
            // stored in the segment.
            float yValue = (float) (coefficients[0] + coefficients[1] * Math.log(xValue));

            lastPoint = currentPoint;
            currentPoint = new Point2D.Float(xValue, yValue);
            if (i != 0) resultPoints.add(new Line2D.Float(lastPoint, currentPoint));
        }
        return resultPoints;

    }
}
