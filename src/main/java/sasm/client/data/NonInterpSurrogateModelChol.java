/*
 * Implements a kriging surrogate with Gaussian correlation and a nugget, where
 * correlationCoefficients holds one scale per input followed by the nugget as its last entry.
 * createRMatrix must run first. It builds R from the per-input distance matrices in disX, inverts
 * R through a Cholesky solve when R is well conditioned, and then builds Qinv from the trend
 * design F. calculateTrendCoefs, getMLEProcVar, getTrendMean, the likelihoods and the
 * cross-validation methods all read R, Rinv, Qinv, F, Y and processVariance. They therefore
 * reflect whatever the last successful matrix build and trend fit left. getTrendMean and
 * getTrendVar supply the mean and Cholesky factor the Gibbs sampler uses to draw trend vectors.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.util.Date;

import sasm.util.DefaultCalendar;
import sasm.util.SymmetricCholeskyDecomposition;

/**
 * This is the non-interpolating version of the surrogate model that uses cholesky matrices.
 * The last correlation coefficient is the nugget effect, which scales the off-diagonal correlations.
 */

public class NonInterpSurrogateModelChol
    extends AbstractSurrogateModel {
  /**
   * Equals the fixed nugget starting value that rndCorr produces.
   */
  private static final double maxNugget = 0.01;

  public NonInterpSurrogateModelChol(DataModel model, boolean debug) {
    super(model, debug);
  }

  /**
   * This method determines whether the data is valid.  The data is only valid if the response column,
   * at least one input and the inverse correlation matrix are set.
   * @return boolean
   */
  public boolean dataValid() {
    // Within this class, Rinv is assigned only when createRMatrix finds R well conditioned, so
    // validity also depends on a successful matrix build.
    boolean retVal = true;

    if ("".equals(output))
      retVal = false;
    else if (inputs.size() < 1)
      retVal = false;
    else if (Rinv == null)
      retVal = false;

    return retVal;
  }

  /**
   * createRMatrix
   *
   * @return boolean
   */
  public boolean createRMatrix() {
    int n = getNumberOfPoints();
    int p = getSize();
    double[][] arrayR = new double[n][n];
    boolean retVal = false;
    // The nugget sits right after the p per-input scales, so the coefficient array needs at least
    // p+1 entries.
    double nugget = correlationCoefficients[p];

    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        double d = 0;

        for (int k = 0; k < p; k++) {
          d += disX.get(k).get(i, j) * disX.get(k).get(i, j) /
              (correlationCoefficients[k] * correlationCoefficients[k]);

        }
        // R_ij = (1-nugget) exp(-sum_k (dist_k/theta_k)^2) off the diagonal and 1 on it; e.g.
        // nugget 0.01 and one input with distance 1 and theta 2 give 0.99*exp(-0.25) ≈ 0.771.
        arrayR[i][j] = (i == j) ? 1 : (1-nugget) * Math.exp( -1 * d);
      }

    }
    // Create Matrix from array
    // The matrix R is in the surrogate model since it is needed to calculate the PRESS
    Matrix newR = new Matrix(arrayR);

    // Calculate the inverse of the correlation matrix if it is invertible.
    if (Math.log10(newR.cond()) < 15) {

      // Reached only when cond(R) < 1e15; otherwise R, Rinv and Qinv keep their earlier values
      // and false is returned. Solving against the identity yields R's inverse from its Cholesky
      // factor.
      R = newR;
      CholeskyDecomposition RChol = new CholeskyDecomposition(R);
      Matrix I = Matrix.identity(n,n);
      Rinv = RChol.solve(I);

      // Calculate the Q matrix
      createQMatrix();

      retVal = true;
    }

    return retVal;

  }

  /**
   * This method creates the Qinv matrix, which is the inverse of:<br>
   * Q = F^T R^{-1} F
   */
  protected void createQMatrix() {
    // Needs both Rinv and F; if either is null, Qinv is left unchanged.
    if ( (Rinv != null) && (F != null)) {
      // Q is k by k, k being the number of trend columns in F, and its inverse comes from solving
      // against the identity.
      Matrix Q = F.transpose().times(Rinv).times(F);

      SymmetricCholeskyDecomposition QChol = new SymmetricCholeskyDecomposition(Q);
      int n = Q.getColumnDimension();
      Matrix I = Matrix.identity(n,n);
      Qinv = QChol.solve(I);
    }
  }

  /**
   * rndCorr
   *
   * @param debug boolean
   * @return double[] -- correlation coefficients (the last one is the nugget)
   */
  protected double[] rndCorr(boolean debug) {
    RandomEngine random;
    if (debug) {
      // Colt's no-argument MersenneTwister uses a fixed default seed, so debug runs repeat the
      // same starting values; otherwise the current time seeds the generator.
      random = new MersenneTwister();
    }
    else {
      random = new MersenneTwister(new Date());
    }

    int p = correlationCoefficients.length;
    double[] corr = new double[p];

    for (int i = 0; i < p - 1; i++) {
      // The exponent is uniform over [-2, 1), giving scales from 0.01 up to 10; e.g. u = 0.5 gives
      // 10^-0.5 ≈ 0.316.
      corr[i] = Math.pow(10.0, random.nextDouble() * Math.log10(1000) - 2.0);
    }
    // log10(1) is zero, so the nugget start is always 10^-2 = 0.01.
    corr[p - 1] = Math.pow(10.0, random.nextDouble() * Math.log10(1) - 2.0);
    return corr;
  }

  /**
   * resetCorrelationModel
   *
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected void resetCorrelationModel() {
  }

  /**
   * Calculate the trend coefficients:<br>
   *     Q = F^T R^{-1} F<br>
   *  g = F^T R^{-1} Y<br>
   *  be= Q^{-1} g<br>
   */
  protected void calculateTrendCoefs() {

    Matrix FT = F.transpose();

    // Compute g = F^T R^{-1} Y
    Matrix err = FT.times(Rinv);
    // g = F^T Rinv Y, and beta = Qinv g is the generalized least-squares trend estimate; Qinv must
    // come from createQMatrix on the current Rinv.
    err = err.times(Y);

    /* Compute Matrix Solution for Trend Equation */
    Matrix beta = Qinv.times(err);
    this.trendCoefficients = new Double[beta.getRowDimension()];
    for (int i = 0; i < beta.getRowDimension(); i++) {
      trendCoefficients[i] = beta.get(i, 0);
    }

    // Compute process variance
    err = Y.minus(F.times(beta));
    int n = getNumberOfPoints();

    // The process variance is the Rinv-weighted residual sum of squares divided by n; e.g. e^T
    // Rinv e = 6 with n = 3 gives 2.
    processVariance = err.transpose().times(Rinv).times(err).get(0, 0) / n;

  }

  /**
   * This method calculates the maximum likelihood estimate of the process variance
   * @return double
   */
  public double getMLEProcVar() {
    // Repeats the beta and variance computation of calculateTrendCoefs without storing either, so
    // the model's fields stay untouched.
    Matrix FT = F.transpose();
    Matrix err1 = FT.times(Rinv).times(Y);
    Matrix beta = Qinv.times(err1);

    int n = getNumberOfPoints();
    Matrix err2 = Y.minus(F.times(beta));
    return err2.transpose().times(Rinv).times(err2).get(0, 0) / n;
  }

  /**
   * getEHessian
   *
   * @return Matrix
   */
  protected Matrix getEHessian() {
    return null;
  }

  /**
   * getGradient
   *
   * @return Matrix
   */
  protected Matrix getGradient() {
    return null;
  }

  /**
   * getHessian
   *
   * @return Matrix
   */
  protected Matrix getHessian() {
    return null;
  }

  /**
   * getLogLikelihood
   *
   * @return double
   */
  protected double getLogLikelihood() {
    try {
      int n = getNumberOfPoints();
      Matrix beta = getBetaMatrix();
      Matrix err = Y.minus(F.times(beta));
      double subEqn = err.transpose().times(Rinv).times(err).get(0, 0);
      // Gaussian log likelihood without the 2π constant: -n/2 log σ² - 1/2 log det R - e^T Rinv e
      // / (2σ²), using the stored processVariance and the beta from getBetaMatrix.
      double ans = -.5 * n * Math.log(processVariance) -
          .5 * Math.log(R.det()) -
          .5 * subEqn / processVariance;
      return ans;
    }
    catch (Exception e) {
      // Any exception during the matrix work becomes negative infinity.
      return Double.NEGATIVE_INFINITY;
    }
  }

  /**
   * getProfileLogLikelihood
   *
   * @return double -- LogLikelihood with Process Variance concentrated out
   */
  protected double getProfileLogLikelihood() {
    try {
      int n = getNumberOfPoints();
      // Replaces the residual quadratic form over σ² with n, which holds when processVariance is
      // the value calculateTrendCoefs stores (e^T Rinv e / n); the 2π term is kept here.
      return -.5 * (n + Math.log(R.det()) + n * Math.log(2 * Math.PI * processVariance));
    }
    catch (Exception e) {
      return Double.NEGATIVE_INFINITY;
    }
  }

  /**
   * dVdd -- calculates partial derivative of R matrix with respect to the
   * rate parameters.
   * @param dimen int
   * @return Matrix
   */
  private Matrix dVdd(int dimen) {
    double d = correlationCoefficients[dimen];
    // Entry (i,j) is σ² R_ij · 2 dist²/θ³, since d/dθ exp(-dist²/θ²) = exp(-dist²/θ²) · 2
    // dist²/θ³; R already carries the (1-nugget) factor.
    double scale = 2 * processVariance / (d * d * d);
    Matrix ipd = disX.get(dimen);
    int n = getNumberOfPoints();
    double[][] results = new double[n][n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        results[i][j] = scale * R.get(i, j) * ipd.get(i, j) * ipd.get(i, j);
      }
    }
    return new Matrix(results);
  }

  private Matrix dVddii(int dimen) {
    double d = correlationCoefficients[dimen];
    // Entry (i,j) is 2 dist²/θ³ - 3/θ, with no R or processVariance factor.
    double scale = 2 / (d * d * d);
    Matrix ipd = disX.get(dimen);
    int n = getNumberOfPoints();
    double[][] results = new double[n][n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j) - 3 / d;
      }
    }
    return new Matrix(results);
  }

  private Matrix dVddij(int dimen) {
    double d = correlationCoefficients[dimen];
    // Entry (i,j) is 2 dist²/θ³ alone.
    double scale = 2 / (d * d * d);
    Matrix ipd = disX.get(dimen);
    int n = getNumberOfPoints();
    double[][] results = new double[n][n];
    for (int i = 0; i < n; i++) {
      for (int j = 0; j < n; j++) {
        results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j);
      }
    }
    return new Matrix(results);
  }

  /**
   * getScore
   *
   * @return Matrix
   */
  protected Matrix getScore() {
    return null;
  }

  /**
   * getCVErrors
   *
   * @return double[]
   */
  public double[] getCVErrors() {
    // Initalize Variables
    int n = getNumberOfPoints();
    double[] errors = new double[n]; // The array of cross validation errors
    // Rinv Y - Rinv F beta equals Rinv times the residual vector.
    Matrix g = Rinv.times(Y);
    Matrix w = Rinv.times(F);
    Matrix Q = Matrix.identity(n, n);
    Matrix beta = getBetaMatrix();

    // Q starts as the identity and only its diagonal is replaced, so each leave-one-out error is
    // (Rinv e)_i / Rinv_ii; e.g. (Rinv e)_i = 2 and Rinv_ii = 4 give 0.5.
    for (int i = 0; i < n; i++)
      Q.set(i, i, 1 / Rinv.get(i, i));

    // Solve for errors.
    errors = Q.times(g.minus(w.times(beta))).getColumnPackedCopy();
    return errors;
  }

  /**
   * getCVStDev
   *
   * @return double[]
   */
  public double[] getCVStDev() {
    // Initalize Variables
    int n = getNumberOfPoints();
    double[] alpha = new double[n];
    double[] sd = new double[n];

    for (int i = 0; i < n; i++) {
      alpha[i] = 1 / Rinv.get(i, i);
      // Leave-one-out standard deviation sqrt(σ²/Rinv_ii); e.g. σ² = 2 and Rinv_ii = 8 give 0.5.
      sd[i] = Math.sqrt(processVariance * alpha[i]);
    }
    return sd;
  }

  /**
   * getCorrelationFor<br>
   * Calculates the correlation for a gaussian random process:<br>
   * r(x) = exp(-(x / theta)^2)<br>
   * @param colName String
   * @param x double
   * @return double
   */
  public double getCorrelationFor(String colName, double x) {

    // Uses the coefficient indexOf finds for the named column, without the nugget factor, so x = 0
    // gives 1 and x = theta gives exp(-1) ≈ 0.368.
    double d = x / correlationCoefficients[indexOf(colName)];
    return Math.exp( -1 * d * d);
  }  // end getCorrelationFor()

  /**
    * This method returns a Matrix of correlation coefficients for a particular
    * input point.
    * @param inputPoint double[]
    * @return Matrix
    */
   public Matrix getCorrelationForPoint(double[] inputPoint) {
     Matrix corrCoeffs = new Matrix(1, dm.getRowCount());

     for (int i = 0; i < dm.getRowCount(); i++) {
       double sum = 0;

       // inputPoint is read in the order of getInputs(), and its j-th value pairs with
       // correlationCoefficients[j]; both the stored row value and the new value go through the
       // column's scaling before differencing.
       for (int j = 0; j < inputPoint.length; j++) {
         Column col = dm.getColumn(this.getInputs()[j]);
         double d = (col.getScaledValue(i) -
                     col.getScaledValue(new Double(inputPoint[j]))) /
             correlationCoefficients[j];
         sum += d * d;
       }
       // As in getCorrelationFor, the (1-nugget) factor used in R is not applied here.
       corrCoeffs.set(0, i, Math.exp( -1 * sum));
     }
     return corrCoeffs;
   }

  /**
   * getCorrelogram<br>
   * @param colName String
   * @return double[][]
   */
  public double[][] getCorrelogram(String colName) {
    return null;
  }

  /**
   * getObservedCorrelations<br>
   * @param colName String
   * @return double[][]
   */
  public double[][] getObservedCorrelations(String colName) {
    return null;
  }

  /**
   * This method returns the Inverse of the Q
   * @return double[][]
   */
  public double[][] getQInvArray() {
    // Returns a copy, so callers cannot change the stored Qinv through it.
    return Qinv.getArrayCopy();
  }

  /**
   * Returns the inverse of the correlation matrix
   * @return Matrix
   */
  protected Matrix getRInv() {
    return Rinv;
  }

  /**
   * Returns the mean vector of the trend model as a Matrix object.
   * @return Matrix
   */
  public Matrix getTrendMean() {
    // Same beta as calculateTrendCoefs: Qinv F^T Rinv Y.
    Matrix b = F.transpose().times(Rinv).times(Y);
    return Qinv.times(b);
  }

  /**
   * Returns the cholesky decomposition of the trend Matrix
   * @return CholeskyDecomposition
   */
  public CholeskyDecomposition getTrendVar() {
    // The trend draw's covariance is σ² Qinv; the Gibbs sampler multiplies this factor's L by
    // standard normals.
    Matrix result = Qinv.times(processVariance);
    return new CholeskyDecomposition(result);
  }


  /**
   * Method to set the model description
   *
   * @param desc String
   */
  public void setModelDescription(String desc) {
    StringBuffer sb = new StringBuffer();
    // Labels and values are joined in a fixed order, with a tab after each value and the caller's
    // text last; the creator comes from the user.name system property.
    sb.append("NON-Interpolating Kriging w/Cholesky Inverse\t");
    sb.append("File Creation Date: ");
    sb.append(DefaultCalendar.getDate() + "\t");
    sb.append("File Created By: ");
    sb.append(System.getProperty("user.name") + "\t");
    sb.append("Parameter Estimation Method: ");
    sb.append(getParamEstMethodDescription() + "\t");
    sb.append("File Description: ");
    sb.append(desc);

    modelDescription = sb.toString();
  }


  /**
   * getParameterNames
   *
   * @return String[]
   */
  protected String[] getParameterNames() {
    /* Add Parameter names to Table */
    int locS = this.trendCoefficients.length;
    // correlationCoefficients already includes the nugget, so the +1 adds only the process
    // variance slot. E.g. 2 trend terms and 3 coefficients (2 inputs + nugget) give 6 names: trend
    // at 0 and 1, processVariance at 2, correlations at 3 and 4, nugget at 5.
    int p = locS + this.correlationCoefficients.length + 1;
    String[] paramName = new String[p];  // parameter names
    String[] trendNames = this.getTrendNames();
    String[] inputNames = this.getInputs();

    for (int j = 0; j < p; j++) {
      if (j < locS)
        paramName[j] = trendNames[j];
      else if (j == locS) {
        paramName[j] = "processVariance";
      }
      else if (j < p - 1) { // not nugget effect
        paramName[j] = "Correlation for " + inputNames[j - (locS + 1)];
      }
      else
        paramName[p - 1] = "Nugget Effect";
    }

    return paramName;
  }

  /**
   * Returns a copy of the surrogate model
   * @return AbstractSurrogateModel
   */
  public AbstractSurrogateModel clone() {
    // Make a new NonInterpSurrogateModelChol object
    NonInterpSurrogateModelChol interSurModel = new NonInterpSurrogateModelChol(dm,
        this.debugFlag);

    // The copy gets the same data model and debug flag through its constructor; cloneTo supplies
    // the rest of its state.
    this.cloneTo(interSurModel);

    return interSurModel;
  }

}
