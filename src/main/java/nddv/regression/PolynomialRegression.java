/*
 * Fits a polynomial of a given degree to points by least squares with Jama matrices. It builds a
 * row of powers of x for each point, solves the normal equations and returns the coefficients in
 * increasing power order, ready for Curve.evaluate.
 */
package nddv.regression;

import Jama.Matrix;

import java.awt.geom.Point2D;

public class PolynomialRegression {
  /**
   * Generate regression for polynomial of given order. Output is an array of polynomial coefficients, with
   * each value corresponding to the x^i.
   *
   * @param points Input points, as an array of Point2D.Float
   * @param order  Order of the polynomial to regress
   * @return Array of coefficients of polynomial, ordered with x^i term
   */
  public double[] regress(Point2D.Float[] points, int order) {
    // Y is Nx1
    Matrix Y = new Matrix(points.length, 1);
    for (int i = 0; i < points.length; i++) {
      Y.set(i, 0, points[i].getY());
    }

    // X is NxO
    Matrix X = new Matrix(points.length, order + 1);
    for (int i = 0; i < points.length; i++) {
      X.set(i, 0, 1);
      for (int j = 1; j < X.getColumnDimension(); j++) {
        // Each column is the previous one times x, so a row reads 1, x, x², … up to x^order.
        X.set(i, j, X.get(i, j - 1) * points[i].getX());
      }
    }

    // Calculate beta = ((X^T X)^-1 X^T Y)
    Matrix Xtranspose = X.transpose();
    // Inverts the (order+1)×(order+1) matrix XᵀX; fewer distinct x values than order+1 make it
    // singular, and Jama's inverse then throws a RuntimeException.
    Matrix inverse = Xtranspose.times(X).inverse();
    Matrix result = inverse.times(Xtranspose).times(Y);

    // The result is (order+1)×1, so the packed copy is {c0, c1, …}, where ci multiplies x^i.
    return result.getColumnPackedCopy();
  }

  /**
   * Fits a straight line to 50 samples of a cubic and prints the two coefficients.
   */
  public static void main(String[] args) {
    Point2D.Float[] data = new Point2D.Float[50];
    for (int i = 0; i < 50; i++) {
      data[i] = new Point2D.Float();
      data[i].setLocation(i, (i * i * i) + (7 * i * i) + (2 * i) + 3);
    }

    PolynomialRegression qr = new PolynomialRegression();
    double[] results = qr.regress(data, 1);

    for (double d : results) {
      System.out.println(d);
    }
  }
}
