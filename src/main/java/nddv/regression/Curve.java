/*
 * Base type for any curve drawn on a scatter plot, holding the model it reads columns from, a
 * label, a polynomial order, a colour and a shading mode. Subclasses return their drawing as a set
 * of lines through getLines, and evaluate sums a polynomial from coefficients in increasing power
 * order, the order PolynomialRegression returns.
 */
package nddv.regression;

import java.awt.Color;
import java.util.Set;

import nddv.scatter.ScatterPlotModel;

public abstract class Curve {

    /**
     * Shading modes accepted by setShading; this class only stores the chosen value.
     */
    public static final int NO_SHADING = 0;
    public static final int ABOVE_SHADING = 1;
    public static final int BELOW_SHADING = 2;
    private String label;
    /**
     * AbstractCurve treats values above 0 as the polynomial degree and 0 or less as joining the
     * points directly.
     */
    protected int order;

    private Color color;

    protected ScatterPlotModel model;

    private int shading = NO_SHADING;

    public Curve(ScatterPlotModel model) {
        // Defaults: no label, order 1, blue.
        this(model, null, 1, Color.BLUE);
    }

    public Curve(ScatterPlotModel model, String label) {
        this(model, label, 1, Color.BLUE);
    }

    public Curve(ScatterPlotModel model, String label, int order, Color color) {
        this.model = model;
        this.label = label;
        this.order = order;
        this.color = color;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public Color getColor() {
        return color;
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public abstract Set getLines();

    /**
     * Using the provided coefficients, evaluate the output of a restricted polynomial equation
     * that takes the form:
     * y = c0 + c1*x + c2*x^2 + c3*x^3 + c4*x^4 + ...
     */
    public float evaluate(float input, double[] coefficients) {
        float output = 0.0f;

        for (int j = 0; j < coefficients.length; j++) {
            // Coefficients {1, 2, 3} at x = 2 give 1 + 4 + 12 = 17; the compound assignment
            // narrows to float after each term, and an empty array gives 0.
            output += coefficients[j] * Math.pow(input, j);
        }

        return output;
    }

    /**
     * Sets shading to NO_SHADING, ABOVE_SHADING or BELOW_SHADING
     */
    public void setShading(int aShading) {
        this.shading = aShading;
    }

    /**
     * Returns the shading for this curve
     */
    public int getShading() {
        return this.shading;
    }

}
