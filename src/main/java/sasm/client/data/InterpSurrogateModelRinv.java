/*
 * Fits and evaluates a universal kriging surrogate: a Gaussian correlation matrix R built from
 * per-input distance matrices disX and correlation coefficients, a trend design matrix F chosen by
 * trendForm, and from these the generalized least squares trend coefficients and the process
 * variance. Both createFMatrix and createRMatrix end in createQmatrix, which needs both the
 * Cholesky factor of R and F, so Q only exists once both have run and is rebuilt whenever either
 * changes. setOutput loads the response Y and, when dataValid allows, solves for the trend and
 * variance. Cross-validation, correlogram and R2 diagnostics read this shared state. Likelihood,
 * gradient, Hessian, random starts and bounds serve parameter estimation driven from the base
 * class.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.util.Date;
import java.util.Vector;

import sasm.util.DefaultCalendar;
import sasm.util.SASMChangeEvent;
import sasm.util.SymmetricCholeskyDecomposition;

/**
 * An inverse matrix implementation of interpolating surrogate model.
 * This structure implements a Universal Kriging Model.
 * @see DataModel
 * @see Column
 */

public class InterpSurrogateModelRinv extends AbstractSurrogateModel {
    /**
     * Cholesky factor of F' R^-1 F, rebuilt by createQmatrix; solving with it yields the trend
     * coefficients.
     */
    protected SymmetricCholeskyDecomposition Q;
    /**
     * Bounds for correlation coefficients, exposed through getMinCorr and getMaxCorr; rndCorr
     * draws inside the same range.
     */
    private static final double maxCorr = 10.0;
    private static final double minCorr = 0.01;
    protected static final int iterationLimit = 100;
    private static final int burnInSteps = 1000;

    /**
     * set data model and default debugging flag
     * @param model DataModel - model containing the variables
     */
    public InterpSurrogateModelRinv(DataModel model, boolean debug) {
        super(model, debug);
        // Marks the instance as the inverse-matrix kriging form for code that switches on
        // modelType.
        modelType = ModelType.INTERP_RINV;
    }

    /**
     * set a single correlation coefficient (generally should not call this function)
     * @param index int          index of the correlation coefficient to set
     * @param val double         new coefficient value
     * @return boolean           was coefficient set successfully
     */
    protected boolean setCorrelationCoefficient(int index, double val) {
        // An index outside the array returns false without rebuilding R; on a failed rebuild the
        // previous value is written back.
        if ((index >= 0) && (index < correlationCoefficients.length)) {
            double oldValue = correlationCoefficients[index];
            correlationCoefficients[index] = val;  // set coefficient
            if (!createRMatrix()) {                // recalculate R matrix and test
                correlationCoefficients[index] = oldValue; // reset coefficient
                return false;                      // R not invertable
            }
            else return true;
        }
        return false;  // coefficients with that index do not exist
    }

    /**
     * set all correlation coefficients
     * @param vals double[]      vector of coefficients to set
     * @return boolean           was coefficient set successfully
     */
    protected boolean setCorrelationCoefficients(double[] vals) {
        // A length mismatch returns false before any coefficient is changed.
        int length = correlationCoefficients.length; // make sure vector is correct size
        if (length != vals.length)
            return false;
        Double[] oldValues = correlationCoefficients.clone(); // save old values incase create matrix fails
        for (int i=0; i<length; i++)
            correlationCoefficients[i] = vals[i]; // set coefficients
        if (!createRMatrix()) {                // recalculate R matrix and test
            correlationCoefficients = oldValues; // reset coefficient
            return false;                      // R not invertable
        }
        else return true;
    }

    /**
     * set a trend parameter
     * @param index int          index of the trend parameter to set
     * @param val double         new parameter value
     */
    protected void setTrendParameter(int index, double val) {
        trendCoefficients[index] = val;
    }

    /**
     * sets process variance (generally should not call this function)
     * @param val double         new variance value
     */
    protected void setProcVar(double val) {
        processVariance = val;
    }

    /**
     * create F matrix -> trend function matrix including interaction terms
     */
    protected void createFMatrix() { // create trend function admittance matrix (F)
        // One column per selected trend term; numTrendParams must be at least the number of 1
        // entries in trendForm, or writing column l throws.
        double[][] arrayF = new double[getNumberOfPoints()][numTrendParams];
        int l = 0;  // trend term counter
        // trendForm is (p+1)x(p+1): index 0 stands for the constant 1 and index i>0 for input i-1.
        // So [0][0] gives an all-ones intercept, [0][2] the linear term in input 1, and [1][1] the
        // square of input 0, all on scaled values.
        for (int i=0; i<getSize()+1; i++) {
            for (int j=0; j<getSize()+1; j++) {
                if (trendForm[i][j] == 1) {  // generate term for interaction of input i and j
                    for (int k=0; k<getNumberOfPoints(); k++) {
                        double row, col;
                        if (i == 0)
                            row = 1;
                        else
                            row = ((FloatColumn) dm.getColumn(inputs.elementAt(i-1))).getScaledDValue(k); // uses first for constant term
                        if (j == 0)
                            col = 1;
                        else
                            col = ((FloatColumn) dm.getColumn(inputs.elementAt(j-1))).getScaledDValue(k);
                        arrayF[k][l] = row * col;
                    }
                    // l advances only for selected terms, so columns are packed in row-major order
                    // of trendForm.
                    l++;
                }
            }
        }
        F = new Matrix(arrayF);
        // Q depends on F, so it must be rebuilt here; nothing happens until R has been factored.
        createQmatrix();
    }

    /**
     * calculate trend coefficients (also calculates process variance)
     */
    protected void calculateTrendCoefs() {
        // Zt holds R^-1 F, so Z = F' R^-1 and W = F' R^-1 Y; beta then solves (F' R^-1 F) beta =
        // W. Zt and Q must come from the current F and R.
        Matrix Z = Zt.transpose();
        Matrix W = Z.times(Y);
        Matrix beta = Q.solve(W);
        trendCoefficients = new Double[beta.getRowDimension()];
        for (int i=0; i<beta.getRowDimension(); i++)
            trendCoefficients[i] = new Double(beta.get(i, 0));
        // The process variance is V' R^-1 V / n, dividing by n rather than n minus the trend
        // count, which is the maximum likelihood form.
        Matrix V = Y.minus(F.times(beta));
        // setup available process variance
        int n = getNumberOfPoints();
        processVariance = (V.transpose().times(RChol.solve(V))).get(0, 0) /  (n);

    }

    /**
     * get MLE for the process variance
     * @return double            process variance
     */
    public double getMLEProcVar() {
        // Repeats the computation of calculateTrendCoefs and returns the variance without storing
        // beta or processVariance.
        Matrix Z = Zt.transpose();
        Matrix W = Z.times(Y);
        Matrix beta = Q.solve(W);
        int n = getNumberOfPoints();
        Matrix V = Y.minus(F.times(beta));
        double sigma = (V.transpose().times(RChol.solve(V))).get(0, 0) /  (n);
        return sigma;
    }

    /**
     * set correlation coefficient matrix
     * @return boolean           returns true if successfully set array
     */
    public boolean createRMatrix() {
        // Entry R_ij = exp(-sum_k (disX_k(i,j)/theta_k)^2). Example with one input, distance 0.5
        // and theta 1: exp(-0.25) ≈ 0.779; diagonal distances are zero, so the diagonal is 1.
        int n = getNumberOfPoints();
        int p = getSize();
        double[][] arrayR = new double[n][n];
        boolean retVal = false;
        for (int i=0; i<n; i++) {
            for (int j=0; j<n; j++) {
                double d=0;
                for (int k=0; k<p; k++) {
                    d += (disX.get(k).get(i, j) * disX.get(k).get(i, j)) / (correlationCoefficients[k] * correlationCoefficients[k]);
                 }
                arrayR[i][j] = Math.exp(-1.0*d);
            }
        }
        // R, RChol and Q change only if the new matrix passes the conditioning test.
        Matrix newR = new Matrix(arrayR);
        // Accepts R only when its condition number is below about 10^15.9; otherwise false is
        // returned and the previous R, RChol and Q remain.
        if (Math.log10(newR.cond()) < 15.9) { // not near singular -> mantissa length is 15.95
          R = newR;
          RChol = new CholeskyDecomposition(R);
          createQmatrix();
          retVal=true;
        }
        return(retVal);
    }

    /**
     * calculate Q matrix. Called by create R
     */
    private void createQmatrix() {
        // Whichever of createFMatrix and createRMatrix runs first is skipped here; the second call
        // builds Q.
        if ((RChol!=null)&&(F!=null)) {
            // Zt is n x m (R^-1 F) and Qtemp is the m x m symmetric F' R^-1 F, where m is the
            // number of trend terms.
            Zt = RChol.solve(F);
            Matrix Qtemp = Zt.transpose().times(F);
            Q = new SymmetricCholeskyDecomposition(Qtemp);
            // expectedValue and getMSE of the base class read the Rinv and Qinv fields.
            Rinv = RChol.solve(Matrix.identity(R.getRowDimension(), R.getRowDimension()));
            Qinv = Qtemp.inverse();
        }
    }

    /**
     * get cross validation errors
     * @return double[]          array containing cross validation errors
     */
    public double[] getCVErrors() {
        int n = getNumberOfPoints();
        double[] errors = new double[n];
        // Closed-form leave-one-out errors: e_i = [R^-1 (Y - F beta)]_i / (R^-1)_ii, using beta
        // from getBetaMatrix, with no refitting per point.
        Matrix Rinv = R.inverse(); // calculate R inverse
        Matrix g = Rinv.times(Y);
        Matrix w = Rinv.times(F);
        // This local diagonal matrix shadows the field Q; it holds 1/(R^-1)_ii and scales the
        // residual vector g - w beta = R^-1 (Y - F beta).
        Matrix Q = Matrix.identity(n,n);
        Matrix beta = this.getBetaMatrix();
        for (int i=0; i<n; i++) Q.set(i, i, 1/Rinv.get(i, i));
        errors = (Q.times(g.minus(w.times(beta)))).getColumnPackedCopy();
        return(errors);
    }

    /**
     * get standard deviation of cross validation
     * @return double[]          std dev of cv errors
     */
    public double[] getCVStDev() {
        int n = getNumberOfPoints();
        Matrix Rinv = R.inverse(); // calculate R inverse
        double[] alpha = new double[n];
        double[] sd = new double[n];
        // sd_i = sqrt(processVariance / (R^-1)_ii). Example: processVariance 4 and (R^-1)_ii 16
        // give sqrt(0.25) = 0.5.
        for (int i=0; i<n; i++) {
          alpha[i] = 1/Rinv.get(i, i);
          sd[i] = Math.sqrt(processVariance * alpha[i]);
        }
        return(sd);
    }

    /**
     * get correlation matrix values for each data point corresponding to column of the result matrix
     * @param colName String     column name
     * @param x double           x value
     * @return double            correlation value for Rij
     */
    public double getCorrelationFor(String colName, double x) {
        // Scales the distance by the named input's coefficient. Example: x = 0.5 and theta = 0.5
        // give d = 1 and r = e^-1 ≈ 0.368. colName must be one of the inputs.
        double d = x /  correlationCoefficients[indexOf(colName)];
        return(Math.exp(-1.0*d * d)); // r = e^(-d^2)
    }

    /**
     * get correlation matrix values for a point
     * @param inputPoint double[] vector of input points
     * @return Matrix       correlation values for Rij
     */
     public Matrix getCorrelationForPoint(double[] inputPoint) {
        // Returns a 1 x rows vector of correlations between the new point and each data row.
        // inputPoint must follow the order of getInputs(). Both values go through the column's
        // scaling, so distances match those in disX.
        Matrix corrCoeffs = new Matrix(1, dm.getRowCount());
        for (int i=0; i<dm.getRowCount(); i++) {
            double sum=0;
            for (int j=0; j<inputPoint.length; j++) {
                Column col = dm.getColumn(this.getInputs()[j]);
                double d = (col.getScaledValue(i) - col.getScaledValue(new Double(inputPoint[j]))) / correlationCoefficients[j];
                sum += d*d;
             }
             corrCoeffs.set(0, i, Math.exp(-1.0*sum));
        }
        return(corrCoeffs);
    }

    /**
     * get the trend errors
     * @return double[]   vector of errors
     */
    public double[] getTrendErrors() {
        Matrix beta = this.getBetaMatrix();
        // Residuals of the trend alone, Y - F beta, as a flat array of length n.
        Matrix error = Y.minus(F.times(beta));
        return(error.getColumnPackedCopy());
    }

    /**
     * get a vector of input distances vs. observed correlations
     * @param colName String     column for which to generate correlogram
     * @return double[][]        array of values
     */
    public double[][] getObservedCorrelations(String colName) {
        int n = getNumberOfPoints();
        // var = e'e / n and disR = e e' / var, so entry (i,j) is e_i e_j / var. Both arrays are
        // flattened column-major to n^2 values, so ans[0][k] pairs with ans[1][k].
        Matrix errors = new Matrix(getTrendErrors(), 1);
        errors = errors.transpose();
        Matrix e2 = errors.transpose().times(errors);
        double var = e2.get(0, 0) / n;
        Matrix disR = errors.times(errors.transpose());
        disR = disR.times(1/var);
        double[][] ans = new double[2][];
        ans[1] = disR.getColumnPackedCopy();  //  observed correlations
        ans[0] = disX.get(inputs.indexOf(colName)).getColumnPackedCopy();  // input distances
        return(ans);
    }

    /**
     * get a weighted correlogram of the trend errors along one input
     * @param colName String     column for which to generate correlogram
     * @return double[][]        binned distances and correlations
     */
    public double[][] getCorrelogram(String colName) {
        int n = getNumberOfPoints();
        int p = getSize();
        int l = inputs.indexOf(colName);
        // Each pair is weighted by its correlation over every input except l, which isolates the
        // dependence along input l.
        double[][] weight = new double[n][n];
        for (int i=0; i<n; i++) {
          for (int j=0; j<n; j++) {
            double d=0;
            for (int k=0; k<p; k++) {
              if (k != l)
                d += (disX.get(k).get(i, j) * disX.get(k).get(i, j)) / (correlationCoefficients[k] * correlationCoefficients[k]);
              weight[i][j] = Math.exp(-1.0*d);
            }
          }
        }
        double[] error = this.getTrendErrors();
        double[] num = new double[n];
        double[] den = new double[n];
        for (int i=0; i<n; i++) {
          for (int j=0; j<n; j++) {
            // Rounds the pair's distance along l into one of n bins: with n = 5 and distance 0.6,
            // floor(2.4 + 0.5) = 2. Math.min keeps distances at or above 1 in the last bin.
            int bin = Math.min((new Double(Math.floor(disX.get(l).get(i, j) * (n-1) + 0.5))).intValue(), n-1);
            num[bin] += weight[i][j] * error[i] * error[j]; // sum errors at corresponding level
            den[bin] += weight[i][j] * error[i]*error[i]; // sum errors at given level
          }
        }
        double[][] ans = new double[2][n];
        for (int i=0; i<n; i++) {
          ans[0][i] = i/(1.0*(n-1));
          // Bin centres are i/(n-1). The ratio is weighted cross-products over weighted squares; a
          // bin that no pair reaches gives 0/0 = NaN.
          ans[1][i] = num[i]/den[i];
        }
        return(ans);
    }

    /**
     * get total sum of squares
     * @return double            sum of squares value
     */
    private double getSST() {
        double sum=0;
        int n = getNumberOfPoints();

        // Two-pass sum of squares about the mean of Y.
        for (int i=0; i<n; i++)
            sum += Y.get(i, 0);
        double mean = sum/n;
        sum = 0;
        for (int i=0; i<n; i++)
            sum += (Y.get(i, 0) - mean) * (Y.get(i, 0) - mean);
        return(sum);
    }

    /**
     * set the variance of the purely empirically - NOT FROM OUR MODEL
     * method is to find second moment around the mean by weighted sums of squares
     */
     private void setYVariance() {
         double mean = 0, S = 0;
         int n = getNumberOfPoints();
         // Welford's running update: delta uses the old mean and the second factor the new one.
         // Example Y = 1, 3: S goes 0 then 2*1 = 2, so YVariance = 2/1 = 2. One point divides by
         // zero.
         for (int i=0; i<n; i++) {
             double delta = Y.get(i, 0) - mean;
             mean += delta / (i+1);
             S += delta * (Y.get(i, 0) - mean);
         }
         YVariance = S / (n-1);
     }

    /**
     * get the variance of the purely empirically RAW-DATA fit ... NOT FROM OUR MODEL
     * @return double            sum of squares value
     */
     public double getYVariance() {
         return(YVariance);
     }

    /**
     * get the prediction accuracy of the model. 1 is perfect, <1 is reasonable, <0 implies useless, <<0 is bad
     * uses the leave one out cross validation error to get the prediction accuracy
     * @return double           R2 accuracy
     */
    public double getR2Pred() {
        int n = getNumberOfPoints();
        double cvrmse = getCVRMSE();
        // PRESS = n * CVRMSE^2 and R2pred = 1 - PRESS/SST. Example: CVRMSE 0.5 with n = 20 gives
        // PRESS 5; with SST 50 the result is 0.9.
        double PRESS = cvrmse * cvrmse * n;
        double SST = getSST(); // total sum of squares
        return(1-PRESS/SST);
    }

    /**
     * get the adjusted prediction accuracy of the model. 1 is perfect, <1 is reasonable, <0 implies useless, <<0 is bad
     * uses the leave one out cross validation error to get the prediction accuracy
     * @return double           adjusted R2 accuracy
     */
    public double getR2PredAdj() {
        double R2Pred = this.getR2Pred();
        int n = getNumberOfPoints();
        // p counts every fitted parameter. Example n = 20, p = 4, R2Pred 0.9: 1 - (19/15)*0.1 ≈
        // 0.873. When n <= p + 1 the factor divides by zero or turns negative.
        int p = correlationCoefficients.length+trendCoefficients.length+1;   // 1 for process variance
        return(1 - ((n-1.0)/(n - p - 1)) * (1 - R2Pred ));
    }

    /**
     * set output of surrogate model for operations
     * @param str String output column name
     */
    public void setOutput(String str) {
        output = str;
        double[] vals = new double[getNumberOfPoints()];
        for (int i=0; i<getNumberOfPoints(); i++) {
            // Each value is cast to Double, so the output column must hold Double values; Y
            // becomes an n x 1 column.
            vals[i] = ((Double) getColumn(output).getValue(i)).doubleValue();
        }
        Y = new Matrix(vals, 1);
        Y = Y.transpose();
        this.setYVariance(); // calculates the variance of RAW DATA for R2raw

        // Trend coefficients are computed only when R has been factored and inputs exist; the
        // events fire afterwards, so listeners see the updated fit.
        if (this.dataValid())
            this.calculateTrendCoefs();   // calculate trend coefficients
        System.out.println("SM: add output: " + this.getOutput());
        fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
        fireChangeEvent(SASMChangeEvent.ChangeEvents.IO_CHANGE);
    }

    /**
     * returns if the data are valid to calculate a matrix
     * @return boolean - true if data is valid, else false
     */
     public boolean dataValid() {
        // An empty output name, no inputs, or an unfactored R makes the data invalid; this keeps
        // calculateTrendCoefs from using a null RChol.
        boolean retVal=true;
        if ("".equals(output))
            retVal=false;
        else if (inputs.size() < 1)
            retVal=false;
        else if (RChol == null)
            retVal = false;
        return(retVal);
     }

    /**
     * get Q inverse for variance estimates
     * @return double[][]
     */
    public double[][] getQInvArray() {
        Matrix Rinv = R.inverse();
        // Forms (F' R^-1 F)^-1 by explicit inversion, the same matrix that the field Q factors.
        return F.transpose().times(Rinv).times(F).inverse().getArrayCopy();
    }

    /**
     * returns trend coefficient mean
     * @return Matrix
     */
    public Matrix getTrendMean() {
        // Same generalized least squares solve as calculateTrendCoefs, returned without being
        // stored.
        Matrix Z = Zt.transpose();
        Matrix W = Z.times(Y);
        Matrix beta = Q.solve(W);
        return beta;
    }

    /**
     * returns trend coefficient variance
     * @return CholeskyDecomposition
     */
    public CholeskyDecomposition getTrendVar() {
        int p = numTrendParams;
        // Cov(beta) = processVariance * Q^-1, with Q^-1 found by solving against the identity;
        // returned factored so callers can solve with it or sample from it.
        Matrix Qinv = Q.solve(Matrix.identity(p, p));
        Matrix result = Qinv.times(processVariance.doubleValue());
        return(new SymmetricCholeskyDecomposition(result));
    }


    /**
     * Derivative of V = sigma^2 R with respect to theta_k: dR_ij = R_ij * 2 d^2 / theta^3.
     * Example: theta 1, d 0.5, R 0.779, sigma^2 1 gives 0.389.
     */
    private Matrix dVdd(int dimen) {
        double d = correlationCoefficients[dimen];
        double scale = 2*processVariance/(d*d*d);
        Matrix ipd = disX.get(dimen);
        int n = this.getNumberOfPoints();
        double[][] results = new double[n][n];
        for (int i=0; i<n; i++) {
            for (int j=0; j<n; j++) {
                results[i][j] = scale * R.get(i, j) * ipd.get(i, j) * ipd.get(i, j);
            }
        }
        return(new Matrix(results));
    }

    /**
     * Elementwise factor that turns dVdd into the second derivative in the same theta: d/dtheta of
     * dVdd equals dVdd * (2d^2/theta^3 - 3/theta).
     */
    private Matrix dVddii(int dimen) {
        double d = correlationCoefficients[dimen];
        double scale = 2 /(d*d*d);
        Matrix ipd = disX.get(dimen);
        int n = this.getNumberOfPoints();
        double[][] results = new double[n][n];
        for (int i=0; i<n; i++) {
            for (int j=0; j<n; j++) {
                results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j) - 3/d;
            }
        }
        return(new Matrix(results));
    }

    /**
     * Elementwise factor for a mixed second derivative: differentiating dVdd for one theta by
     * another theta_m multiplies it by 2 d_m^2 / theta_m^3.
     */
    private Matrix dVddij(int dimen) {
        double d = correlationCoefficients[dimen];
        double scale = 2 /(d*d*d);
        Matrix ipd = disX.get(dimen);
        int n = this.getNumberOfPoints();
        double[][] results = new double[n][n];
        for (int i=0; i<n; i++) {
            for (int j=0; j<n; j++) {
                results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j);
            }
        }
        return(new Matrix(results));
    }

    /**
     * get the gradient of the loglikelihood
     * call "trend coefficients" first!
     * @return Matrix
     */
     protected Matrix getGradient() {
         // Entries follow the order of getParameterNames: trend terms, then process variance, then
         // one per correlation coefficient.
         int n = trendCoefficients.length + correlationCoefficients.length+1;
         double[] grad = new double[n];
         Matrix Rinv = R.inverse(); // calculate R inverse
         Matrix beta = this.getBetaMatrix();  // vector of means
         Matrix Vinv = Rinv.times(1/processVariance.doubleValue());
         Matrix W = Y.minus(F.times(beta));
         // trend parameters
         Matrix ftvi = F.transpose().times(Vinv);
         // Trend score F' V^-1 (Y - F beta), which is zero at the generalized least squares beta
         // for the current variance.
         Matrix lb =  ftvi.times(Y).minus(ftvi.times(F).times(beta));
         for (int i=0; i<trendCoefficients.length; i++)
             grad[i] = lb.get(i, 0);
         // process variance parameter
         Matrix dVds = R;
         // Uses d(V^-1) = -V^-1 dV V^-1, and dV/dsigma^2 = R because V = sigma^2 R. Each
         // covariance entry is -1/2 [tr(V^-1 dV) + W' d(V^-1) W].
         Matrix dVinv = Vinv.times(-1).times(dVds).times(Vinv);
         int i = trendCoefficients.length;
         grad[i] = (-0.5)*(Vinv.times(dVds).trace() + (W.transpose().times(dVinv).times(W)).get(0, 0));
         // correlation parameters
         for (int j=0; j<correlationCoefficients.length; j++) {
             Matrix dvdd = dVdd(j);
             dVinv = Vinv.times(-1).times(dvdd).times(Vinv);
             grad[++i] = (-0.5)*(Vinv.times(dvdd).trace() + (W.transpose().times(dVinv).times(W)).get(0, 0));
         }
         return(new Matrix(grad,1));
     }

    /**
     * get the hessian of the loglikelihood
     * @return Matrix
     */
    protected Matrix getHessian() {
        Matrix Rinv = R.inverse(); // calculate R inverse
        int n = getNumberOfPoints();
        // Block layout: the first p-q rows are the trend terms and the last q are the variance
        // followed by the correlation coefficients.
        int q = correlationCoefficients.length+1;   // number of covariance parameters
        int p = correlationCoefficients.length+trendCoefficients.length+1;
        Matrix beta = this.getBetaMatrix();  // vector of means
        Matrix Vinv = Rinv.times(1/processVariance.doubleValue());
        // Trend-trend block -F' V^-1 F; column i of lbq is the derivative of the trend score with
        // respect to covariance parameter i.
        Matrix lbb = F.transpose().times(-1).times(Vinv).times(F);
        Matrix lbq = new Matrix(p-q,q);
        Matrix dVds = R;
        Vector<Matrix> dVinv = new Vector<Matrix>();
        dVinv.add(Vinv.times(-1).times(dVds).times(Vinv));
        Matrix lbs = F.transpose().times(-1).times(dVinv.get(0)).times(F).times(beta).plus(F.transpose().times(dVinv.get(0)).times(Y));
        lbq.setMatrix(0, p-q-1, 0, 0, lbs);

        Vector<Matrix> dV = new Vector<Matrix>();
        dV.add(R);
        for (int i=1; i<q; i++) {
            dV.add(this.dVdd(i-1));
            dVinv.add(Vinv.times(-1).times(dV.get(i)).times(Vinv));
            lbs = F.transpose().times(-1).times(dVinv.get(i)).times(F).times(beta).plus(F.transpose().times(dVinv.get(i)).times(Y));
            lbq.setMatrix(0, p-q-1, i, i, lbs);
        }

        Matrix W = Y.minus(F.times(beta));
        Matrix lqq = new Matrix(q, q);
        for (int i=0; i<q; i++) {
          for (int j=0; j<q; j++) {
            Matrix d2V;
            // The second derivative of V is picked by position. Variance twice gives zero because
            // V is linear in sigma^2, and variance with a coefficient gives dVdd / sigma^2. The
            // same theta twice uses dVddii; differing thetas use dVddij.
            if (i==0)
              if (j==0)
                  d2V = new Matrix(n, n);
              else
                d2V = dV.get(j).times(1/processVariance.doubleValue());
            else if (i==j)
              d2V = dV.get(i).arrayTimes(this.dVddii(i-1));
            else if (j==0)
              d2V = dV.get(i).times(1/processVariance.doubleValue());
            else if (i>j)
              d2V = dV.get(i).arrayTimes(this.dVddij(j-1));
            else
              d2V = dV.get(j).arrayTimes(this.dVddij(i-1));

            // Second derivative of the inverse: V^-1 (dV_i V^-1 dV_j + dV_j V^-1 dV_i - d2V) V^-1.
            Matrix d2Vinv = (Vinv.times((dV.get(i).times(Vinv).times(dV.get(j))
                    .plus(dV.get(j).times(Vinv.times(dV.get(i)))).minus(d2V)))).times(Vinv);
            double ll = -0.5*(Vinv.times(d2V).plus(dVinv.get(i).times(dV.get(j))).trace()
                    + (W.transpose().times(d2Vinv).times(W)).get(0, 0));
            lqq.set(i, j, ll);
          }
        }
        // Assembles the symmetric matrix from its four blocks, the lower-left block being the
        // transposed cross block.
        Matrix hessian = new Matrix(p,p);
        hessian.setMatrix(0, p-q-1, 0, p-q-1, lbb);
        hessian.setMatrix(0, p-q-1, p-q, p-1, lbq);
        hessian.setMatrix(p-q, p-1, 0, p-q-1, lbq.transpose());
        hessian.setMatrix(p-q, p-1, p-q, p-1, lqq);
        return(hessian);
    }

    /**
     * get the asymptotic approximation of the hessian E[-Hessian]
     * @return Matrix
     */
     protected Matrix getEHessian() {
        Matrix Rinv = R.inverse(); // calculate R inverse
        int q = correlationCoefficients.length+1;   // number of covariance parameters
        int p = correlationCoefficients.length+trendCoefficients.length+1;
        Matrix Vinv = Rinv.times(1/processVariance.doubleValue());
        // Expected negative Hessian: the trend block is F' V^-1 F and the cross block stays zero.
        Matrix lbb = F.transpose().times(Vinv).times(F);
        Matrix lbq = new Matrix(p-q,q);
        Matrix lqq = new Matrix(q, q);

        Vector<Matrix> dV = new Vector<Matrix>();
        dV.add(R);
        for (int i=1; i<q; i++)
            dV.add(this.dVdd(i-1));
        for (int i=0; i<q; i++) {
          for (int j=0; j<q; j++) {
              // Each covariance entry is tr(V^-1 dV_i V^-1 dV_j) / 2, positive by construction.
              double ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(j)).trace() / 2;
              lqq.set(i, j, ll);
          }
        }
        Matrix hessian = new Matrix(p,p);
        hessian.setMatrix(0, p-q-1, 0, p-q-1, lbb);
        hessian.setMatrix(0, p-q-1, p-q, p-1, lbq);
        hessian.setMatrix(p-q, p-1, 0, p-q-1, lbq.transpose());
        hessian.setMatrix(p-q, p-1, p-q, p-1, lqq);
        return(hessian);
    }

    /**
     * get the expected score of the loglikelihood (correlation part)
     * @return Matrix
     */
    protected Matrix getScore() {
        Matrix Rinv = R.inverse(); // calculate R inverse
        int q = correlationCoefficients.length;   // number of correlation parameters
        // Only the diagonal for the correlation coefficients, tr(V^-1 dV_i V^-1 dV_i) / 2;
        // off-diagonal entries stay zero.
        Matrix score = new Matrix(q, q);
        Matrix Vinv = Rinv.times(1/processVariance.doubleValue());
        Vector<Matrix> dV = new Vector<Matrix>();
        for (int i=0; i<q; i++)
          dV.add(this.dVdd(i));
        for (int i=0; i<q; i++) {
              double ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(i)).trace() / 2;
              score.set(i, i, ll);
          }
        return(score);
    }

    /**
     * return the log likelihood of the current model with its parameters. returns a -Infinity value
     * for bad models with non-invertible correlation matrices.
     * @return double
     */
    protected double getLogLikelihood() {
         try {
            int n = this.getNumberOfPoints();
            Matrix beta = this.getBetaMatrix();
            Matrix err = Y.minus(F.times(beta));
            double subEqn =(err.transpose().times(RChol.solve(err))).get(0, 0);
            // The -n/2 log(2 pi) constant is left out. An exception from beta, solve or det
            // returns -Infinity so estimation rejects the parameters.
            double ans = -0.5*n*Math.log(processVariance) - 0.5*Math.log(R.det()) - 0.5*subEqn/processVariance;
            return(ans);
        } catch (Exception e) {
            return(Double.NEGATIVE_INFINITY);
        }
    }

    /**
     * return the trend part of the log likelihood of the current model with its parameters. returns a -Infinity value
     * for bad models with non-invertible correlation matrices.
     * @return double
     */
    protected double getBetaLogLikelihood() {
         try {
            Matrix beta = this.getBetaMatrix();
            Matrix err = Y.minus(F.times(beta));
            double subEqn =(err.transpose().times(RChol.solve(err))).get(0, 0);
            // Only the quadratic residual term of getLogLikelihood, without the determinant or the
            // log-variance term.
            double ans = -0.5*subEqn/processVariance;
            return(ans);
        } catch (Exception e) {
            return(Double.NEGATIVE_INFINITY);
        }
    }

    /**
     * return the profile likelihood of the current model with its parameters. returns a -Infinity value
     * for bad models with non-invertible correlation matrices.
     * @return double
     */
    protected double getProfileLogLikelihood() {
        try {
            int n = this.getNumberOfPoints();
            // With processVariance set to V' R^-1 V / n by calculateTrendCoefs, the residual term
            // reduces to n; this holds only when the stored variance is that estimate.
            double ans = -0.5 * (n + Math.log(R.det()) + n * Math.log(2*Math.PI*processVariance));
            return(ans);
        } catch (Exception e) {
            return(Double.NEGATIVE_INFINITY);
        }
    }

    /**
     * compute R inverse
     * @return Matrix
     */
     protected Matrix getRInv() {
        return(R.inverse());
    }

    /**
     * generate a random set of numbers for correlation coefficients
     * @param debug boolean      is debug run
     * @return double[]          array
     */
    protected double[] rndCorr(boolean debug) {
        RandomEngine random;
        // Debug runs use the engine's default seed so draws repeat; otherwise the seed comes from
        // the current date.
        if (debug)
            random = new MersenneTwister();
        else
            random = new MersenneTwister(new Date());
        int p = correlationCoefficients.length;
        double[] corr = new double[p];
        for (int i=0; i<p; i++) {
            // get log in scale for the range
            corr[i] = Math.pow(10, 0-2 + random.nextDouble()*Math.log10(1000));
        }
        return(corr);
    }

    /**
     * returns information theoretic AIC (Akaike Information Criterion - minimize)
     * @return double
     */
    public double getAICc() {
        double l = this.getProfileLogLikelihood();
        int n = this.getNumberOfPoints();
        int p = trendCoefficients.length+correlationCoefficients.length+1; // trend and correlation parameters plus process variance
        // AICc = -2l + 2p + 2p(p+1)/(n-p-1). Example: n = 20, p = 4, l = -10 gives 20 + 8 + 40/15
        // ≈ 30.67; n <= p + 1 breaks the correction term.
        return -2*l + 2*p + 2.0*p*(p+1)/(n-p-1);
    }

    /**
     * set model description for load/save purposes
     * @param desc String, description of method
     */
    public void setModelDescription(String desc) {
        // Fields are tab-separated label and value pairs; desc is appended last as given.
        StringBuffer sb = new StringBuffer();
        sb.append("File Creation Date: ");
        sb.append(DefaultCalendar.getDate() + "\t");
        sb.append("File Created By: ");
        sb.append(System.getProperty("user.name") + "\t");
        sb.append("Parameter Estimation Method: ");
        sb.append(this.getParamEstMethodDescription() + "\t");
        sb.append("File Description: ");
        sb.append(desc);
        modelDescription = sb.toString();
    }

    /**
     * return array of parameter names for the model
     * @return String[]
     */
    protected String[] getParameterNames() {
        // Same order as getGradient. Example: 3 trend terms and 2 inputs give 6 names, with index
        // 3 "processVariance" and index 4 "Correlation for " plus the first input.
        int locS = trendCoefficients.length;
        int p = locS + this.getSize() + 1;
        String[] paramName = new String[p];
        String[] trendNames = this.getTrendNames();
        String[] inputNames = this.getInputs();
        for (int j=0; j<p; j++) {
            if (j < locS)
                paramName[j] = trendNames[j];
            else if (j == locS)
                paramName[j] = "processVariance";
            else
                paramName[j] = "Correlation for " + inputNames[j-(locS+1)];
        }
        return(paramName);
    }

    public double getMinCorr() {
        return(minCorr);
    }

    public double getMaxCorr() {
        return(maxCorr);
    }

    public int getIterationLimit() {
        return(iterationLimit);
    }

    public int getBurnInSteps() {
        return(burnInSteps);
    }

    public double[][] getRInvArray() {
        // Each call inverts R anew, at cubic cost in the number of points.
        return R.inverse().getArrayCopy();
    }

    protected void createQMatrix() { createQmatrix(); }

    protected void resetCorrelationModel() {
        // Every coefficient starts at 1/n, e.g. 0.1 for 10 points. A failed R is only printed. The
        // optimality flags are cleared so earlier estimates count as stale.
        if (getSize() > 0) {
            correlationCoefficients = new Double[getSize()];
            for (int i=0; i<getSize(); i++)
                correlationCoefficients[i] = 1/ (double) getNumberOfPoints();
            if (!createRMatrix())
                System.out.println("R Matrix Non-Invertible");
            MLEoptimal = false;
            MCMCoptimal = false;
        }
    }

    /**
     * returns a clone of the current model. should not be used to create models unless you re-add
     * all of the data that is associated with the model (i.e., inputs, outputs, coefficients). Not
     * very elegant but can be used if getModel().clone() is called. this routine takes special needs
     * to avoid making a reference to the old model
     * @return AbstractSurrogateModel
     */
     public AbstractSurrogateModel clone() {
        // The copy shares this model's DataModel; cloneTo copies the remaining state.
        InterpSurrogateModelRinv interSurModel = new InterpSurrogateModelRinv(this.dm, this.debugFlag);
        cloneTo(interSurModel);
        return interSurModel;
     }
}
