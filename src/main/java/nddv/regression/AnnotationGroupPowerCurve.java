/*
 * Draws a power-law fit y = a·x^b through an annotation group's points. The points come from
 * AnnotationGroupPolynomialCurve, and RegressionTypes fits ln y against ln x to get a and b. The
 * curve is sampled at 51 evenly spaced x values between min and max and joined into 50 segments;
 * the order field plays no part.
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

public class AnnotationGroupPowerCurve extends AnnotationGroupPolynomialCurve {

    public AnnotationGroupPowerCurve(ScatterPlotModel model, AnnotationGroup group) {
        super(model, group);
    }

    public AnnotationGroupPowerCurve(ScatterPlotModel model, AnnotationGroup group,
                                     String label, int order, Color color, int shading) {
        super(model, group, label, order, color, shading);
    }

    public AnnotationGroupPowerCurve(ScatterPlotModel model, String label) {
        super(model, label);
    }

    public AnnotationGroupPowerCurve(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
    }

    public Set getLines(float min, float max) {
        int pointsToRender = 50;
        Vector pointsToConsider = getPointSetForConsideration();
        Point2D.Float[] points = (Point2D.Float[]) pointsToConsider.toArray(new Point2D.Float[0]);

        RegressionTypes regress = new RegressionTypes(points);
        // Returns {a, b}; the call replaces both coordinates of each freshly built point with
        // their logarithms.
        double[] coefficients = regress.calculatePower();


        Set resultPoints = new HashSet(pointsToRender);

        float step = (max - min) / pointsToRender;
        Point2D lastPoint = null;
        Point2D currentPoint = null;
        // draw points


        for (int i = 0; i < pointsToRender + 1; i++) {
            float xValue = min + step * i;

            // With a = 2 and b = 3, x = 2 gives 2·2³ = 16; Math.pow of a negative x with a
            // fractional b is NaN.
            float yValue = (float) (coefficients[0] * Math.pow(xValue, coefficients[1]));

            lastPoint = currentPoint;
            currentPoint = new Point2D.Float(xValue, yValue);
            if (i != 0) resultPoints.add(new Line2D.Float(lastPoint, currentPoint));
        }
        return resultPoints;


    }
}
