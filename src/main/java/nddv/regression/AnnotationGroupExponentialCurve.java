/*
 * Draws an exponential fit y = a·b^x through an annotation group's points, sampling 51 x values
 * between min and max. The points come from AnnotationGroupPolynomialCurve, and RegressionTypes
 * turns the fit of ln y against x into a and b; the order field plays no part.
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

public class AnnotationGroupExponentialCurve extends AnnotationGroupPolynomialCurve {

    public AnnotationGroupExponentialCurve(ScatterPlotModel model, AnnotationGroup group) {
        super(model,group);
    }

    public AnnotationGroupExponentialCurve(ScatterPlotModel model, AnnotationGroup group,
                                           String label, int order, Color color, int shading) {
        super(model, group, label, order, color, shading);
    }

    public AnnotationGroupExponentialCurve(ScatterPlotModel model, String label) {
        super(model, label);
    }

    public AnnotationGroupExponentialCurve(ScatterPlotModel model, String label, int order, Color color) {
        super(model, label, order, color);
    }

    public Set getLines(float min, float max){
        int pointsToRender = 50;

        Vector pointsToConsider = getPointSetForConsideration();
        Point2D.Float[] points= (Point2D.Float[])pointsToConsider.toArray(new Point2D.Float[0]);

        RegressionTypes regress = new RegressionTypes(points);
        // The returned pair is {a, b}; the transform overwrites y with ln y in the point objects
        // just built, which getPointSetForConsideration creates anew on every call.
        double[] coefficients = regress.calculateExponential();

        Set resultPoints = new HashSet(pointsToRender);

        float step = (max - min) / pointsToRender;
		Point2D lastPoint = null;
		Point2D currentPoint = null;

        for (int i = 0; i < pointsToRender + 1; i++) {
            float xValue = min + step * i;
            // With a = 2 and b = 3, x = 2 gives 2·3² = 18.
            float yValue = (float)(coefficients[0] * Math.pow(coefficients[1], xValue));

            lastPoint = currentPoint;
            currentPoint = new Point2D.Float(xValue, yValue);
            if (i != 0) resultPoints.add(new Line2D.Float(lastPoint, currentPoint));
        }
        return resultPoints;

    }


}
