/*
 * Defines the non-interpolating surrogate model type: the constructor tags the model as
 * NON_INTERP, and clone builds a new instance on the same data model and passes it to cloneTo.
 * Every other override returns a fixed answer without reading model state. These are false for
 * validity, matrix setup and the correlation setters, zero for numeric statistics and likelihoods,
 * null for arrays, matrices and names, and a row of zeros from getCorrelationForPoint. The setters
 * and the input, output and description methods do nothing, so the model's parameters never change
 * through them. Code that uses this type, such as the Gibbs sampler, sees every correlation
 * proposal refused and a zero process-variance estimate.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import java.awt.Color;

public class NonInterpSurrogateModel
    extends AbstractSurrogateModel {

  public NonInterpSurrogateModel(DataModel model, boolean debug) {
    super(model, debug);
    // Assigned after the superclass constructor returns, so this value replaces whatever that
    // constructor left.
    modelType = ModelType.NON_INTERP;
  }

  /**
   * addInput
   *
   * @param index int
   * @param element String
   */
  public void addInput(int index, String element) {
  }

  /**
   * calculateTrendCoefs
   *
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected void calculateTrendCoefs() {
  }

  /**
   * createRMatrix
   *
   * @return boolean
   */
  public boolean createRMatrix() {
    // Always false: no correlation matrix is built, so callers checking this result see a failed
    // setup.
    return false;
  }

  /**
   * dataValid
   *
   * @return boolean
   */
  public boolean dataValid() {
    // Always false, so the model never reports itself as ready.
    return false;
  }

  /**
   * getAICc
   *
   * @return double
   */
  public double getAICc() {
    return 0;
  }

  /**
   * getCVErrors
   *
   * @return double[]
   */
  public double[] getCVErrors() {
    return null;
  }

  /**
   * getCVRMSE
   *
   * @return double
   */
  public double getCVRMSE() {
    return 0;
  }

  /**
   * getCVStDev
   *
   * @return double[]
   */
  public double[] getCVStDev() {
    return null;
  }

  /**
   * getCVStdResiduals
   *
   * @return Double[]
   */
  public Double[] getCVStdResiduals() {
    return null;
  }

  /**
   * getCorrelationFor
   *
   * @param colName String
   * @param x double
   * @return double
   */
  public double getCorrelationFor(String colName, double x) {
    return 0;
  }

  /**
   * getCorrelationForPoint
   *
   * @param inputPoint double[]
   * @return Matrix
   */
  public Matrix getCorrelationForPoint(double[] inputPoint) {
    // One entry per data-model row; Jama creates matrices filled with zeros and the loop sets each
    // entry to zero again, so the result is all zeros for any input point.
    Matrix corrCoeffs = new Matrix(1, dm.getRowCount());
    for (int i = 0; i < dm.getRowCount(); i++) {
      corrCoeffs.set(0, i, 0);
    }

    return corrCoeffs;
  }

  /**
   * getCorrelogram
   *
   * @param colName String
   * @return double[][]
   */
  public double[][] getCorrelogram(String colName) {
    return null;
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
   * getIterationLimit
   *
   * @return int
   */
  public int getIterationLimit() {
    return 0;
  }

  /**
   * getLogLikelihood
   *
   * @return double
   */
  protected double getLogLikelihood() {
    // A constant zero gives every parameter set the same likelihood score.
    return 0;
  }

  /**
   * getProfileLogLikelihood
   *
   * @return double
   */
  protected double getProfileLogLikelihood() {
    return 0;
  }

  /**
   * getMaxCorr
   *
   * @return double
   */
  public double getMaxCorr() {
    // In the Gibbs sampler this is the upper bound, so any correlation proposal above zero is
    // rejected.
    return 0;
  }

  /**
   * getMinCorr
   *
   * @return double
   */
  public double getMinCorr() {
    return 0;
  }

  /**
   * getObservedCorrelations
   *
   * @param colName String
   * @return double[][]
   */
  public double[][] getObservedCorrelations(String colName) {
    return null;
  }

  /**
   * getParameterNames
   *
   * @return String[]
   */
  protected String[] getParameterNames() {
    return null;
  }

  /**
   * getR2Pred
   *
   * @return double
   */
  public double getR2Pred() {
    return 0;
  }

  /**
   * getR2PredAdj
   *
   * @return double
   */
  public double getR2PredAdj() {
    return 0;
  }

  /**
   * getSTDResidualColor
   *
   * @return Color[]
   */
  public Color[] getSTDResidualColor() {
    return null;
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
   * getTrendErrors
   *
   * @return double[]
   */
  public double[] getTrendErrors() {
    return null;
  }

  /**
   * getTrendPValues
   *
   * @return double[]
   */
  public double[] getTrendPValues() {
    return null;
  }

  /**
   * removeInput
   *
   * @param index int
   * @return String
   */
  public String removeInput(int index) {
    return null;
  }

  /**
   * setCorrelationCoefficient
   *
   * @param index int
   * @param val double
   * @return boolean
   */
  protected boolean setCorrelationCoefficient(int index, double val) {
    // Returning false makes the Gibbs sampler count every remaining correlation proposal as
    // rejected and call matrixInversionFailed.
    return false;
  }

  /**
   * setCorrelationCoefficients
   *
   * @param vals double[]
   * @return boolean
   */
  protected boolean setCorrelationCoefficients(double[] vals) {
    return false;
  }

  /**
   * setModelDescription
   *
   * @param desc String
   */
  public void setModelDescription(String desc) {

  }

  /**
   * setOutput
   *
   * @param output String
   */
  public void setOutput(String output) {
  }

  /**
   * setProcVar
   *
   * @param var double
   */
  protected void setProcVar(double var) {
  }

  /**
   * setTrendParameter
   *
   * @param index int
   * @param val double
   */
  protected void setTrendParameter(int index, double val) {
  }

  /**
   * getQInvArray
   *
   * @return double[][]
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  public double[][] getQInvArray() {
    return null;
  }

  /**
   * getRInv
   *
   * @return Matrix
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected Matrix getRInv() {
    return null;
  }

  /**
   * getTrendMean
   *
   * @return Matrix
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  public Matrix getTrendMean() {
    return null;
  }

  /**
   * getTrendVar
   *
   * @return CholeskyDecomposition
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  public CholeskyDecomposition getTrendVar() {
    return null;
  }

  /**
   * createQMatrix
   *
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected void createQMatrix() {
  }

  /**
   * resetCorrelationModel
   *
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected void resetCorrelationModel() {
  }

  /**
   * rndCorr
   *
   * @param debug boolean
   * @return double[]
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  protected double[] rndCorr(boolean debug) {
    return null;
  }

  /**
   * getMLEProcVar
   *
   * @return double
   * @todo Implement this sasm.client.data.AbstractSurrogateModel method
   */
  public double getMLEProcVar() {
    // Zero here makes the Gibbs process-variance draw n*0/X equal zero.
    return 0;
  }

  /**
   * clone
   *
   * @return AbstractSurrogateModel
   */
  public AbstractSurrogateModel clone() {
    // The copy gets this model's data model reference and debug flag; the rest of its state comes
    // from cloneTo.
    NonInterpSurrogateModel interSurModel = new NonInterpSurrogateModel(dm, debugFlag);
    cloneTo(interSurModel);
    return interSurModel;
  }
}
