/*
 * Fits, for each chosen output, a full quadratic surface in the chosen inputs over a set of
 * designs, and takes the slopes of those surfaces at one design. The fit runs on values scaled to
 * 0..1 by each column's minimum and maximum (the "normalized equations" the frame prints);
 * getSlopes converts the slopes back to data units, d(output)/d(input) indexed [output][input].
 */
package nddv.polyRegression.derivativegui;

import java.util.Vector;

import nddv.data.DesignSpace;
import nddv.polyRegression.LeastSquaresDerivative;
import nddv.polyRegression.LeastSquaresRegression;

public class DerivativeAnalysis {

    private DesignSpace ds;
    private int design;
    private int[] inputVars = new int[0];
    private int[] outputVars = new int[0];

    /** coefficients of the last fit, one row per output; null until a fit succeeds */
    private double[][] coefficients = null;
    private double[] rValues = null;
    private Vector productTerms = new Vector();
    private Vector productNumbers = new Vector();

    public DerivativeAnalysis(DesignSpace ds, int design) {
	this.ds = ds;
	this.design = design;
    }

    /**
     * Choosing new variables drops the previous fit.
     */
    public void setVaraibles(int[] inputs, int[] outputs) {
	inputVars = inputs;
	outputVars = outputs;
	coefficients = null;
	rValues = null;
    }

    /** number of terms of a full quadratic in the chosen inputs */
    private int getTermCount() {
	int k = inputVars.length;
	return 1 + 2 * k + k * (k - 1) / 2;
    }

    /**
     * @return true when the brushed designs are at least as many as the terms to fit
     */
    public boolean getEnoughBrushDesigns() {
	return inputVars.length > 0 && outputVars.length > 0 && ds.getBrush().length >= getTermCount();
    }

    /**
     * @return the n brushed designs nearest to the analysed design, measured in the chosen inputs
     *         scaled to 0..1, nearest first; null when there are fewer than n brushed designs or
     *         n is too small for the fit
     */
    public int[] getNearestBrushDesigns(int n) {
	int[] brush = ds.getBrush();
	if (n > brush.length || n < getTermCount() || inputVars.length == 0) {
	    return null;
	}
	final double[] dist = new double[brush.length];
	Integer[] order = new Integer[brush.length];
	for (int i = 0; i < brush.length; i++) {
	    double sum = 0;
	    for (int j = 0; j < inputVars.length; j++) {
		double d = scaled(inputVars[j], brush[i]) - scaled(inputVars[j], design);
		sum += d * d;
	    }
	    dist[i] = sum;
	    order[i] = i;
	}
	java.util.Arrays.sort(order, new java.util.Comparator<Integer>() {
	    public int compare(Integer a, Integer b) {
		return Double.compare(dist[a], dist[b]);
	    }
	});
	int[] nearest = new int[n];
	for (int i = 0; i < n; i++) {
	    nearest[i] = brush[order[i]];
	}
	return nearest;
    }

    /**
     * @return the coefficients of each output's fit (constant, linear, squared, product terms),
     *         one row per output, or null when a fit fails (e.g. too few or dependent designs)
     */
    public double[][] fitCurve(int[] designs) {
	LeastSquaresRegression lsr = new LeastSquaresRegression(ds);
	lsr.setNormalized();
	lsr.setYValuesToNormalized(true);
	double[][] coeffs = new double[outputVars.length][];
	double[] r = new double[outputVars.length];
	try {
	    for (int i = 0; i < outputVars.length; i++) {
		coeffs[i] = lsr.getCoefficients(designs, inputVars, outputVars[i]);
		r[i] = lsr.RSquareValue();
	    }
	} catch (Exception e) {
	    coefficients = null;
	    rValues = null;
	    return null;
	}
	productTerms = lsr.productNames();
	productNumbers = lsr.productNumbers();
	coefficients = coeffs;
	rValues = r;
	return coeffs;
    }

    /**
     * @return the slopes at the analysed design in data units, [output][input], or null before a
     *         fit
     */
    public double[][] getSlopes() {
	if (coefficients == null) {
	    return null;
	}
	float[] point = new float[inputVars.length];
	for (int j = 0; j < inputVars.length; j++) {
	    point[j] = (float) scaled(inputVars[j], design);
	}
	LeastSquaresDerivative lsd = new LeastSquaresDerivative();
	double[][] slopes = new double[outputVars.length][];
	for (int i = 0; i < outputVars.length; i++) {
	    slopes[i] = lsd.getSlopes(coefficients[i], point, productNumbers);
	    double outputScale = range(outputVars[i]);
	    for (int j = 0; j < inputVars.length; j++) {
		double inputScale = range(inputVars[j]);
		slopes[i][j] = inputScale == 0 ? 0 : slopes[i][j] * outputScale / inputScale;
	    }
	}
	return slopes;
    }

    public int[] getInputsVars() {
	return inputVars;
    }

    public int[] getOutputVars() {
	return outputVars;
    }

    /** @return R squared of each output's fit, or null before a fit */
    public double[] getRValue() {
	return rValues;
    }

    /** @return the names of the product terms ("a*b"), in coefficient order */
    public Vector getProductTerms() {
	return productTerms;
    }

    private double range(int col) {
	return ds.getColumn(col).getMaximum() - ds.getColumn(col).getMinimum();
    }

    private double scaled(int col, int row) {
	double r = range(col);
	return r == 0 ? 0 : (ds.getColumn(col).getValue(row) - ds.getColumn(col).getMinimum()) / r;
    }
}
