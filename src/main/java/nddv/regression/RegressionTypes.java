/*
 * Fits straight lines by least squares, and exponential, power and logarithmic curves by first
 * taking logs of the stored points. Each calculate method rewrites the shared array's coordinates
 * in place, replaces NaN and negative infinity with a large negative value through checkpoints,
 * fits a line to the result and converts its intercept and slope to the model's coefficients.
 */
package nddv.regression;

import java.awt.geom.Point2D;

public class RegressionTypes {
    /**
     * Held by reference, so the transforms change the caller's points; a second transform on the
     * same instance would take logs of values already logged.
     */
    private Point2D.Float points[];

    public RegressionTypes(Point2D.Float[] pt) {
        points = pt;
    }

    public double[] calculateLinear() {
        return getLinearRegression();
    }

    public double[] calculateExponential() {
        for (Point2D.Float pt : points) {
            pt.y = (float) Math.log(pt.y);
        }

        checkpoints();
        double result[] = getLinearRegression();
        // Fitting ln y = c0 + c1·x means y = e^c0·(e^c1)^x, so the pair is {e^c0, e^c1}.
        return new double[]{Math.pow(Math.E, result[0]), Math.pow(Math.E, result[1])};
    }

    public double[] calculatePower() {
        for (Point2D.Float pt : points) {
            pt.x = (float) Math.log(pt.x);
            pt.y = (float) Math.log(pt.y);
        }
        checkpoints();
        double result[] = getLinearRegression();
        // Fitting ln y = c0 + c1·ln x means y = e^c0·x^c1, so only the intercept is exponentiated.
        return new double[]{Math.pow(Math.E, result[0]), result[1]};
    }

    public double[] calculateLog() {
        for (Point2D.Float pt : points) {
            pt.x = (float) Math.log(pt.x);
        }
        checkpoints();
        double result[] = getLinearRegression();
        // y = c0 + c1·ln x is already linear in ln x, so the fitted coefficients are returned
        // unchanged.
        return new double[]{result[0], result[1]};
    }

    public double[] getLinearRegression() {
        int N = points.length;
        double xMean = getXMean();
        double yMean = getYMean();
        double x2 = getX2();
        double xy = getXY();
        // For (0,1), (1,3), (2,5): N = 3, means 1 and 3, Σx² = 5, Σxy = 13, slope = (13 − 9)/(5 −
        // 3) = 2 and intercept 3 − 2 = 1. Equal x values make the denominator 0, which in double
        // arithmetic gives infinity or NaN, not an exception.
        double slope = (xy - N * xMean * yMean) / (x2 - N * xMean * xMean);
        double b = yMean - slope * xMean;
        // Returned as {intercept, slope}, the same order as the polynomial coefficients.
        return new double[]{b, slope};
    }

    public double getXMean() {
        double mean = 0;
        for (Point2D.Float pt : points) {
            // Divides each term by N before adding, so the sum is the mean directly; an empty
            // array returns 0.
            mean += (pt.x / points.length);
        }
        return mean;
    }

    public double getYMean() {
        double mean = 0;
        for (Point2D.Float pt : points) {
            mean += (pt.y / points.length);
        }
        return mean;
    }

    /**
     * Sum of x squared, not a mean; getLinearRegression relies on this.
     */
    public double getX2() {
        double x2 = 0;
        for (Point2D.Float pt : points) {
            x2 += (pt.x * pt.x);
        }
        return x2;
    }

    public double getY2() {
        double y2 = 0;
        for (Point2D.Float pt : points) {
            y2 += (pt.y * pt.y);
        }
        return y2;
    }

    public double getXY() {
        double xy = 0;
        for (Point2D.Float pt : points) {
            xy += (pt.x * pt.y);
        }
        return xy;
    }

    // replaces -infinity and NaN left by taking logs with a large negative value
    public void checkpoints() {
        for (Point2D.Float pt : points) {
            if (pt.x == Float.NEGATIVE_INFINITY || Float.isNaN(pt.x)) {
                pt.x = -10000000000000f;
            }
            if (pt.y == Float.NEGATIVE_INFINITY || Float.isNaN(pt.y)) {
                pt.y = -10000000000000f;
            }
        }
    }

    /**
     * Fits a logarithmic curve to seven points with x from 0 to 6; ln 0 is negative infinity, so
     * checkpoints replaces that x before the fit.
     */
    public static void main(String[] args) {
        Point2D.Float[] data = new Point2D.Float[7];
        for (int i = 0; i < 7; i++) {
            data[i] = new Point2D.Float();
            data[i].setLocation(i, (2 * (i+1)) + 3);
        }

        RegressionTypes qr = new RegressionTypes(data);
        double[] results = qr.calculateLog();

            System.out.println(results[0] + " " + results[1] + " " );

    }
}
