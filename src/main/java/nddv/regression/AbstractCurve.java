/*
 * Fits a regression curve or a polyline to a set of scatter-plot points and turns it into line
 * segments for drawing. Subclasses choose the points through getPointSetForConsideration, and
 * getLines converts them to a Point2D.Float array each call. When order is positive the points are
 * fitted with PolynomialRegression and the polynomial is sampled across the x range; otherwise the
 * points themselves are joined in x order.
 */
package nddv.regression;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import nddv.scatter.ScatterPlotModel;

public abstract class AbstractCurve extends Curve {

	public AbstractCurve(ScatterPlotModel model) {
		super(model);
	}

	public AbstractCurve(ScatterPlotModel model, String label) {
		super(model, label);
	}

	public AbstractCurve(ScatterPlotModel model, String label, int order, Color color) {
		super(model, label, order, color);
	}

	/**
	 * Return the set of points which this curve uses for its fit
	 */
	public abstract Vector getPointSetForConsideration();

    /**
     * Returns a set of Line2D.Float segments; because it is a HashSet, segment order is not kept
     * and callers must not rely on it.
     */
    public Set getLines(float min, float max) {
		int pointsToRender = 50;
		Vector pointsToConsider = getPointSetForConsideration();
		Point2D.Float[] points = (Point2D.Float[]) pointsToConsider.toArray(new Point2D.Float[0]);
		// Order 1 or more means a polynomial of that degree; order 0 or below means connect the
		// points directly with no fit.
		if (order > 0) {
			PolynomialRegression polyRegression = new PolynomialRegression();
			double[] coefficients;
			try {
				coefficients = polyRegression.regress(points, order);
			} catch (RuntimeException e) {
				// Any RuntimeException from the fit, such as a singular matrix when there are too
				// few distinct x values, gives an empty set so nothing is drawn.
				return new HashSet();
			}
			Set resultPoints = new HashSet(pointsToRender);

			// With 50 steps from min 0 to max 10 the step is 0.2, and the loop samples 51 x values
			// 0, 0.2, ..., 10.
			float step = (max - min) / pointsToRender;

			Point2D lastPoint = null;
			Point2D currentPoint = null;

			// draw points
			for (int i = 0; i < pointsToRender + 1; i++) {
				float xValue = min + step * i;
				float yValue = evaluate(xValue, coefficients);
				lastPoint = currentPoint;
				currentPoint = new Point2D.Float(xValue, yValue);
				// The first sample has no predecessor, so 51 samples give 50 segments.
				if (i != 0) resultPoints.add(new Line2D.Float(lastPoint, currentPoint));
			}
			return resultPoints;
		} else {
			// connect the sample points, sorted by x, with straight lines
			Set resultPoints = new HashSet(pointsToRender);

			// Sorting by x makes the polyline run left to right instead of in row order.
			Arrays.sort(points, new Comparator() {
				public int compare(Object o1, Object o2) {
					Point2D.Float p1 = (Point2D.Float) o1;
					Point2D.Float p2 = (Point2D.Float) o2;
					Float p1x = new Float(p1.getX());
					return p1x.compareTo(new Float(p2.getX()));
				}
			});

			for (int i = 1; i < points.length; i++) {
				resultPoints.add(new Line2D.Float(points[i - 1], points[i]));
			}

			return resultPoints;
		}

	}

    /**
     * Uses the model's full x extent as the sampling range.
     */
    public Set getLines() {
        return getLines(model.getMinX(), model.getMaxX());
    }


}
