/*
 * Fits and diagnoses an interpolating kriging model with Gaussian correlation over the data
 * model's design points. createRMatrix builds R from the per-dimension distance matrices in disX
 * and the correlation coefficients. When R is well conditioned it stores Rinv and Qinv =
 * (FᵀR⁻¹F)⁻¹, and nearly every other method reads R, Rinv, Qinv, F, Y and processVariance, so a
 * successful createRMatrix must come first. Trend coefficients and process variance come from
 * generalised least squares, and the leave-one-out diagnostics come from the diagonal of Rinv. The
 * log likelihood, gradient, Hessian and score feed the inherited estimation routines.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.awt.Color;
import java.util.Date;
import java.util.Vector;

import sasm.util.DefaultCalendar;

public class InterpSurrogateModel extends AbstractSurrogateModel{

	
	private static final double maxCorr = 10.0;
	private static final double minCorr = 0.01;
	protected static final int iterationLimit = 100;
	private static final int burnInSteps = 1000;
	
	/**
	 * Constructor: supply name of dataModel object, leaves core details
	 * uninitialised.
	 */
	public InterpSurrogateModel(DataModel model, boolean debug) {
		super(model, debug);	
		this.modelType = ModelType.INTERP_OLD;
	}

	/**
	 * calculates the beta parameters and process variance based on current
	 * psiHat
	 */
	@Override
	protected void calculateTrendCoefs() {
		// Computes the GLS estimate beta = Qinv·Fᵀ·Rinv·Y, so Rinv and Qinv must already match the
		// current correlation coefficients.
		Matrix FT = F.transpose();
		Matrix err = FT.times(Rinv);
		err = err.times(Y);
		Matrix beta = Qinv.times(err);
		//update beta estimates
		trendCoefficients = new Double[beta.getRowDimension()];
		for (int i = 0; i < beta.getRowDimension(); i++){
			trendCoefficients[i] = beta.get(i, 0);
		}
		//update process variance
		err = Y.minus(F.times(beta));
		int n = getNumberOfPoints();
		processVariance = err.transpose().times(Rinv).times(err).get(0, 0) / n;

	}
	
	@Override
	public double getMLEProcVar() {
		// Repeats the variance step of calculateTrendCoefs but only returns the value, leaving
		// trendCoefficients and processVariance untouched.
		Matrix Z = F.transpose().times(Rinv);
		Matrix W = Z.times(Y);
		Matrix beta = Qinv.times(W);
		int n = getNumberOfPoints();
		Matrix V = Y.minus(F.times(beta));
		return V.transpose().times(Rinv).times(V).get(0, 0) / n;
	}
	
	/**
	 * creates the correlation matrix R. The n*n matrix is created
	 * where n = the number of points in the dataModel. R is found to be the product
	 * of all individual correlations that make up the dataModel. These elements
	 * are calculated from the corresponding elements in disX and the vector of 
	 * correlation Coefficients psiHat.
	 * @return true if R could be inverted
	 */
	@Override
	public boolean createRMatrix(){
		// Each entry is R[i][j] = exp(-Σ_k (d_k/θ_k)²). For example, one dimension with distance
		// 0.5 and θ = 0.5 gives exp(-1) ≈ 0.368, and zero distances on the diagonal give 1.
		int n = getNumberOfPoints();
		int p = getSize();
		//n = number of design points, p = number of dimensions

		double[][] arrayR = new double[n][n];
		boolean retVal = false;
		
		//element by element calculation of R matrix
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				double d = 0;
				//add distance (and correlation) contribution of each 
				// dimension to array
				for (int k = 0; k < p; k++){
					d += (disX.get(k).get(i, j) * disX.get(k).get(i, j) 
								/ (correlationCoefficients[k] * correlationCoefficients[k]));
				}
				arrayR[i][j] = Math.exp(-1.0*d);
			}
		}
		Matrix newR = new Matrix(arrayR);

		//only invert R if it is reasonably conditioned (log10 of condition number below 15);
		//otherwise R, Rinv and Qinv keep their earlier values
		
		if (Math.log10(newR.cond()) < 15){
			R = newR;
			Rinv = R.inverse();
			// Qinv depends on Rinv, so it has to be rebuilt right after every new inverse.
			createQMatrix();
			retVal = true;
		} else{
			System.out.println("ooops");
		}
		return retVal;
	}

	/**
	 * Creates Q matrix, using the current value of Rinv
	 */
	@Override
	protected void createQMatrix(){
		// If Rinv or F is not yet set, Qinv is left as it was.
		if (Rinv != null && F != null){
			Matrix Q = F.transpose().times(Rinv).times(F);
			Qinv = Q.inverse();
		}
	}

	/**
	 * Calculates the cross validation errors. These are the predicted errors
	 * at the design points based on a dataModel built without the point 
	 * @return double error 
	 */
	@Override
	public double[] getCVErrors(){
		// Uses the closed-form leave-one-out identity e_i = (Rinv(Y − Fβ))_i / Rinv_ii, so no
		// model is refitted. The local Q is just a diagonal of 1/Rinv_ii and has nothing to do
		// with the Q built in createQMatrix.
		int n = getNumberOfPoints();
		double[] errors = new double[n];
		Matrix g = Rinv.times(Y);
		Matrix w = Rinv.times(F);
		Matrix Q = Matrix.identity(n, n);
		Matrix beta = getBetaMatrix();
		
		for (int i = 0; i < n; i++){
			Q.set(i, i, 1 / Rinv.get(i, i));
		}
		
		errors = Q.times(g.minus(w.times(beta))).getColumnPackedCopy();	
		return errors;
	}

	/**
	 * Calculates the standard deviations of the cross validation errors
	 * @return
	 */
	@Override
	public double[] getCVStDev(){
		// Gives sd_i = sqrt(σ² / Rinv_ii). For example, σ² = 4 and Rinv_ii = 4 give sd = 1. It
		// uses the stored processVariance, so calculateTrendCoefs should have run for the current
		// R.
		int n = getNumberOfPoints();
		double[] alpha = new double[n];
		double[] sd = new double[n];
		for (int i = 0; i < n; i++){
			alpha[i] = 1 / Rinv.get(i, i);
			sd[i] = Math.sqrt(processVariance * alpha[i]);
		}
		return sd;
	}

	/**
	 * Calculates the standardised residuals based on the cv errors
	 * and cv sd
	 * @return
	 */
	@Override
	public Double[] getCVStdResiduals(){
		// Divides each leave-one-out error by its own standard deviation, point by point.
		int n = getNumberOfPoints();
		Double[] stError = new Double[n];
		double[] sd = getCVStDev();
		double[] error = getCVErrors();

		for (int i = 0; i < n; i++){
			stError[i] = error[i] / sd[i];
		}
		return stError;
	}
	
	/**
	 * gets colors for Std Residuals based on size
	 * @return
	 */
	@Override
	public Color[] getSTDResidualColor(){
		Double[] stdRes = getCVStdResiduals();
		int n = getNumberOfPoints();
		Color[] outputColor = new Color[n];
		
		// Bands the absolute standardised residual: below 2 is green, below 3 is yellow, above 3
		// is red.
		for (int i = 0; i < n; i++){
			if (Math.abs(stdRes[i]) < 2){
				outputColor[i] = Color.GREEN;
			}else if (Math.abs(stdRes[i]) < 3){
				outputColor[i] = Color.YELLOW;
			}else if (Math.abs(stdRes[i]) > 3){
				outputColor[i] = Color.RED;
			}
		}
		return outputColor;
	}
	
	/**
	 * Calculates the root mean square cross validation error
	 * @return
	 */
	@Override
	public double getCVRMSE(){
		// For example, errors 1, -1 and 2 give a mean square of 6/3 = 2 and an RMSE of about
		// 1.414.
		int n = getNumberOfPoints();
		double errors[] = getCVErrors();
		double sum = 0;

		for (int i = 0; i < n; i++){
			sum += errors[i] * errors[i];
		}

		return Math.sqrt(sum / n);
	}

	/**
	 * gets the correlation for a point separated by a distance x for a 
	 * specified dimension
	 * @param colName- correlation direction
	 * @param x- distance from point
	 * @return correlation
	 */
	@Override
	public double getCorrelationFor(String colName, double x){
		// This is the one-dimensional factor of the R entries: a distance equal to θ gives exp(-1)
		// ≈ 0.368.
		double d = x / correlationCoefficients[indexOf(colName)];
		return Math.exp(-1.0 * d * d);
	}

	/**
	 * gets the correlation coefficients for a point
	 * @param inputPoint
	 * @return matrix of correlation coefficients
	 */
	@Override
	public Matrix getCorrelationForPoint (double[] inputPoint){
		//correlation of the point with each design point
		Matrix corrCoeffs = new Matrix(1, dm.getRowCount());
		// Builds a 1×n row whose entry i is the correlation between inputPoint and design row i.
		// Both values pass through the column's getScaledValue before they are differenced, and
		// inputPoint must follow the order of getInputs() and of correlationCoefficients.
		for (int i = 0; i < dm.getRowCount(); i++){
			double sum = 0;
			for (int j = 0; j < inputPoint.length; j++){
				Column col = dm.getColumn(getInputs()[j]);
				double d = (col.getScaledValue(i) - col.getScaledValue(new Double(inputPoint[j]))) / 
																	correlationCoefficients[j];
				sum += d*d;
			}
			corrCoeffs.set(0, i, Math.exp(-1 * sum));
		}
		return corrCoeffs;
	}


	/**
	 * Returns the inter point distances in the given direction together with
	 * the observed correlations of the trend errors
	 * @param colName- the direction
	 * @return
	 */
	@Override
	public double[][] getObservedCorrelations(String colName){
		int n = getNumberOfPoints();
		Matrix errors = new Matrix(getTrendErrors(),1);
		errors = errors.transpose();
		// var = eᵀe/n, the mean squared trend error.
		Matrix e2 = errors.transpose().times(errors);
		double var = e2.get(0, 0) / n;
		// disR holds e_i·e_j/var for every pair. Both returned arrays are flattened column by
		// column, so ans[0][m] and ans[1][m] describe the same pair (i, j).
		Matrix disR = errors.times(errors.transpose());
		disR = disR.times(1 / var);		
		double[][] ans = new double[2][];
		ans[1] = disR.getColumnPackedCopy();
		ans[0] = disX.get(inputs.indexOf(colName)).getColumnPackedCopy();
		return ans;
	}

	@Override
	public double[][] getCorrelogram(String colName){
		// Weights each pair by its correlation in every dimension except l, then sorts pairs into
		// n bins by their distance along l. Each bin's value is the weighted sum of e_i·e_j
		// divided by the weighted sum of e_i².
		int n = getNumberOfPoints();
		int p = getSize();
		int l = inputs.indexOf(colName);
		
		double[][] weight = new double[n][n];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				double d = 0;
				//add distance (and correlation) contribution of each 
				// dimension to array
				for (int k = 0; k < p; k++){
					if (k != l){ //skip the correlation direction
						d += (disX.get(k).get(i, j) * disX.get(k).get(i, j) 
								/ (correlationCoefficients[k] * correlationCoefficients[k]));
					}
					weight[i][j] = Math.exp(-1*d);
				}
			}
		}
		
		double[] error = getTrendErrors();
		
		//group together each bin, sum associated weighted product together
		double[] num = new double[n];
		double[] den = new double[n];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				// The bin is round(d·(n−1)), capped at n−1. For example, with n = 5 and d = 0.3,
				// floor(1.2 + 0.5) = 1.
				int bin = Math.min(new Double(Math.floor(disX.get(l).get(i,j)*(n-1) + 0.5)).intValue(), n-1);
				num[bin] += weight[i][j] * error[i] * error[j];
				den[bin] += weight[i][j] * error[i] * error[i];
			}
		}
		double[][] ans = new double[2][n];
		for (int i = 0; i < n; i++){
			// Bin i is labelled with the distance i/(n−1), the centre that the rounding above maps
			// to it.
			ans[0][i] = (double)i / (1 * (n - 1));
			// A bin that no pair falls into has both sums at 0, so its value is 0/0, which is NaN.
			ans[1][i] = num[i] / den[i];
		}
		return ans;
	}

	
	/**
	 * calculates the sum of squared terms (response - mean response)^2
	 * @return
	 */
	private double getSST(){
		// Two passes: first the mean of Y, then the squared deviations about that mean.
		double sum = 0;
		int n = getNumberOfPoints();

		for (int i = 0; i < n; i++){
			sum += Y.get(i, 0);
		}

		double mean = sum / n;

		sum = 0;
		for (int i = 0; i < n; i++){
			sum += (Y.get(i, 0) - mean)*(Y.get(i, 0) - mean);
		}
		return sum;
	}

	
	private void setYVariance(){
		//uses Welford method to iteratively find variance of Y values
		double mean = 0;
		double S = 0;
		int n = getNumberOfPoints();
		for (int i = 0; i < n; i++){
		    // Example with Y = 2, 4, 6: the mean steps 2, 3, 4 and S steps 0, 2, 8, giving 8/2 =
		    // 4, the sample variance. With n = 1 the result is 0/0.
		    double delta = (Y.get(i, 0) - mean);
		    mean = mean +  delta / (i + 1);
		    S = S + delta * (Y.get(i, 0) - mean);
		}
		YVariance = S / (n - 1);
	}
	
	@Override
	public double getYVariance(){
		// Returns the cached field without recomputing it, so it reflects only the last
		// setYVariance call.
		return YVariance;
	}
	
	
	/**
	 * (1 - (Prediction Sum of Squares) / (Total Sum of Squares))
	 * @return
	 */
	@Override
	public double getR2Pred(){
		//PRESS = sum(CV) - sum of squares of the individual cv errors
		int n = getNumberOfPoints();
	
		double cvrmse = getCVRMSE();
		// PRESS = Σe_i² is recovered as n·RMSE², since RMSE² is the mean of the squared
		// leave-one-out errors.
		double PRESS = cvrmse * cvrmse * n;
		double SST = getSST();

		return 1 - (PRESS/SST);
	}

	/**
	 * 1 - ((n -1) / (n - p - 1) ) * (1 - R^2Pred)
	 * @return
	 */
	@Override
	public double getR2PredAdj(){
		double R2Pred = getR2Pred();
		int n = getNumberOfPoints();
		// p counts the correlation coefficients, the trend coefficients and the process variance.
		// For example, n = 20 and p = 5 give a factor of 19/14.
		int p = correlationCoefficients.length + trendCoefficients.length + 1;

		return 1 - ((double)(n-1) /(n-p-1) ) * (1 - R2Pred);
	}

	/**
	 * checks to whether the data is not currently usable- returns false in this
	 * case
	 * @return
	 */
	@Override
	public boolean dataValid(){
		// Returns false when the output name is empty, when there are no inputs, or when Rinv has
		// never been computed.
		boolean retVal = true;
		if ("".equals(output)){
			retVal = false;
		} else if (inputs.size() < 1){
			retVal = false;
		} else if (Rinv == null){
			retVal = false;
		}
		return retVal;
	}

	/**
	 * returns a copy of the Qinv matrix
	 * @return
	 */
	@Override
	public double[][] getQInvArray(){
		return Qinv.getArrayCopy();
	}

	/**
	 * calculates the generalised least squares estimate of the trend
	 * coefficients
	 * @return Matrix beta
	 */
	@Override
	public Matrix getTrendMean(){
		// Same GLS estimate as calculateTrendCoefs, returned as a column matrix without updating
		// the stored coefficients.
		Matrix b = F.transpose().times(Rinv).times(Y);
		return Qinv.times(b);
	}

	@Override
	public CholeskyDecomposition getTrendVar(){
		// Factors the trend-coefficient covariance σ²·Qinv. Jama does not throw on a matrix that
		// is not positive definite, so callers can check isSPD().
		Matrix result = Qinv.times(processVariance.doubleValue());
		return new CholeskyDecomposition(result);
	}

	/**
	 * First derivative of covariance matrix w.r.t. correlation coefficients.
	 * This matrix is the old correlation matrix multiplied by the inter point
	 * distances. The derivative for a single correlation coefficient is
	 *  		2 * sigma^2 * R .* ipd .* ipd / (theta^3)
	 *  where ipd is the inter point distance for the specified direction,
	 *  theta the correlation coefficient for that direction and sigma^2 the
	 *  process variance
	 *  
	 * @param dimen
	 * @return dV/d(psi)_i
	 */
	private Matrix dVdd(int dimen){
		// Differentiating V = σ²·exp(-Σ(d/θ)²) with respect to θ_k gives V ∘ 2d_k²/θ_k³, built
		// here elementwise from the current R and processVariance.
		double d = correlationCoefficients[dimen];
		double scale = 2 * processVariance / (d * d * d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints();
		double results[][] = new double[n][n];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				results[i][j] = scale * R.get(i, j) * ipd.get(i, j) * ipd.get(i, j);
			}
		}
		return  new Matrix(results);
	}

	/**
	 * Calculates second derivative of correlation matrix w.r.t. correlation
	 * coefficients. (Second derivative in the same direction as first
	 * differentiation). The derivative has the form
	 * 			2 / (d^3) * ipd .* ipd - 3 / d
	 * where ipd is the inter point distances in this direcction, and d the
	 * correlation coefficient
	 * @param dimen
	 * @return
	 */
	private Matrix dVddii(int dimen){
		// Returns a factor rather than the derivative itself. getHessian multiplies it elementwise
		// by dVdd, and dVdd ∘ (2d²/θ³ − 3/θ) is the second derivative of V with respect to the
		// same θ.
		double d = correlationCoefficients[dimen];
		double scale = 2/ (d * d * d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints();
		double results[][] = new double[n][n];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j) - 3 / d;
			}
		}
		return  new Matrix(results);
	}
	
	/**
	 * Calculates second derivative of correlation matrix w.r.t. correlation
	 * coefficients. (Second derivative in a different direction to the first
	 * differentiation). The derivative has the form
	 * 						2 * ipd .* ipd / (d^3)
	 * where ipd is the inter point distances in the given direction
	 * and d the correlation coefficient for that direction
	 * @param dimen
	 * @return
	 */
	private Matrix dVddij(int dimen){
		// Returns the factor 2d²/θ³ for a θ different from the one already differentiated.
		// getHessian multiplies it elementwise by an entry of dV to form the cross terms.
		double d = correlationCoefficients[dimen];
		double scale = 2/ (d * d * d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints();
		double results[][] = new double[n][n];
		for (int i = 0; i < n; i++){
			for (int j = 0; j < n; j++){
				results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j);
			}
		}
		return  new Matrix(results);
	}
	
	/**
	 * gradient of log likelihood
	 *  d log_l / dp =
	 *  	- 0.5 * (trace(Vinv * dV/dp) + (y - F*b)^T * dVinv/dp * (y -F * b))
	 *  d log_l / db =
	 *  	 F^T * Vinv * (y - F*b)
	 *  where Vinv is the inverse of the process covariance
	 * @return
	 */
	@Override
	protected Matrix getGradient(){
		
		// Layout: the trend coefficients first, then the process variance, then one entry per
		// correlation coefficient, returned as a 1×n row to match getParameterNames.
		int n = trendCoefficients.length + correlationCoefficients.length + 1;
		double[] grad = new double[n];
		Matrix beta = getBetaMatrix(); 

		Matrix Vinv = Rinv.times(1/processVariance);
		Matrix W = Y.minus(F.times(beta));
		Matrix ftvi = F.transpose().times(Vinv);
		// lb = FᵀV⁻¹(Y − Fβ), which is zero when beta is the GLS estimate.
		Matrix lb = ftvi.times(Y).minus(ftvi.times(F).times(beta));
		//add elements for beta
		int i;
		for (i = 0; i < trendCoefficients.length; i++){
			grad[i] = lb.get(i, 0);
		}
		
		// add element for process variance
		Matrix dVds = R;
		Matrix dVinv = Vinv.times(-1).times(dVds).times(Vinv);
		i = trendCoefficients.length;
		grad[i] = -0.5 * (Vinv.times(dVds).trace() + W.transpose().times(dVinv).times(W).get(0, 0));
		
		//add elements for correlation coefficients
		for (int j = 0; j < correlationCoefficients.length; j++){
			Matrix dvdd = dVdd(j);
			dVinv = Vinv.times(-1).times(dvdd).times(Vinv);
			i++;
			grad[i] = -0.5 * (Vinv.times(dvdd).trace() + W.transpose().times(dVinv).times(W).get(0, 0));
		}
		return new Matrix(grad,1);
	}

	/**
	 * Hessian of log likelihood
	 * L_bb =  F^T * (-Vi) * F
	 * L_bd =  F^T * (-dVi/dp_j) * F * b + F^T * dVi/dp_j * Y 
	 * L_dd = - 0.5 * (trace(Vi * d(d(V))/dpj * dpi + d(i)Vi * d(j)V)
	 * 			+ (Y - F*b)^T * d(d(Vi))/dpj * dpi * (Y - F*b))
	 * where Vi is the inverse of the process covariance
	 * @return
	 */
	@Override
	protected Matrix getHessian(){
		// q counts the covariance parameters (σ² and the θ's) and p − q counts the trend
		// coefficients. The Hessian is assembled from blocks in that same order.
		int n = getNumberOfPoints();
		int q = correlationCoefficients.length + 1;
		int p = correlationCoefficients.length + trendCoefficients.length + 1;
		Matrix beta = getBetaMatrix();
		//create temp matrices
		Matrix Vinv = Rinv.times(1 / (double)processVariance);

		//generate L_bb
		Matrix lbb = F.transpose().times(-1).times(Vinv).times(F);
		
		//generate L_bd, 
		Matrix lbq = new Matrix(p - q, q);
		Matrix lbs;
		Matrix dVds = R;
		Vector<Matrix> dVinv = new Vector <Matrix>();
		dVinv.add(Vinv.times(-1).times(dVds).times(Vinv));
		lbs = F.transpose().times(-1).times(dVinv.get(0)).times(F).times(beta).plus(
				F.transpose().times(dVinv.get(0)).times(Y));
		// Column 0 of lbq belongs to σ², and column i belongs to θ_(i−1).
		lbq.setMatrix(0, p - q - 1, 0, 0, lbs);
		Vector<Matrix> dV = new Vector <Matrix> ();
		dV.add(R);
		

		for (int i = 1; i < q; i++){
			// add sensitivity to covariance matrix and inverse of VInv
			dV.add(dVdd(i - 1));
			dVinv.add(Vinv.times(-1).times(dV.get(i)).times(Vinv));
			lbs = F.transpose().times(-1).times(dVinv.get(i)).times(F).times(beta).plus(
					F.transpose().times(dVinv.get(i)).times(Y));
			lbq.setMatrix(0, p - q - 1, i, i, lbs);
		}

		//generate L_dd
		Matrix W = Y.minus(F.times(beta));

		Matrix d2V; //provides memory for second derivative
		Matrix d2Vinv;  //provides memory for second derivative of inverse vinv
		Matrix lqq = new Matrix(q, q);
		for (int i = 0; i < q; i++){
			for (int j = 0; j < q; j++){
				
				// Because V is linear in σ², the (σ², σ²) second derivative is zero, and a mixed
				// σ²/θ term is dV/dθ divided by σ².
				if (i == 0){
					if (j == 0){
						d2V = new Matrix(n,n);
					} else{
						d2V = dV.get(j).times(1 / processVariance);
					}
				} else if (i == j){
					d2V = dV.get(i).arrayTimes(dVddii(i - 1));
				} else if (j == 0){
					d2V = dV.get(i).times(1 / (double)processVariance);
				} else {
					if (i > j){
						d2V = dV.get(i).arrayTimes(dVddij(j - 1));
					} else {
						d2V = dV.get(j).arrayTimes(dVddij(i - 1));
					}
				}
				// Uses d²(V⁻¹) = V⁻¹(dV_i V⁻¹ dV_j + dV_j V⁻¹ dV_i − d²V)V⁻¹.
				d2Vinv = Vinv.times(dV.get(i).times(Vinv).times(dV.get(j)).plus(
						dV.get(j).times(Vinv.times(dV.get(i)))).minus(d2V)).times(Vinv);
				double ll = -0.5 * (Vinv.times(d2V).plus(dVinv.get(i).times(dV.get(j))).trace() + 
						W.transpose().times(d2Vinv).times(W).get(0, 0));
				lqq.set(i, j, ll);
			}
		}

		//construct hessian matrix
		Matrix hessian = new Matrix(p, p);
		hessian.setMatrix(0, p - q - 1, 0, p - q - 1, lbb);
		hessian.setMatrix(0, p - q - 1, p - q, p - 1, lbq);
		hessian.setMatrix(p - q, p - 1, 0, p - q - 1, lbq.transpose());
		hessian.setMatrix(p - q, p - 1, p - q, p - 1, lqq);
		return hessian;
	}

	/**
	 * Expected negative Hessian of log likelihood
	 * L_bb =  F^T * Vi * F
	 * L_bd =  {0_(i x j)}
	 * L_dd = 0.5 * trace(Vi * dV/dpi * Vi * dV/dpj)
	 * where Vi is the inverse of the process covariance
	 * @return
	 */
	@Override
	protected Matrix getEHessian(){
		// Returns the expected information. The trend/covariance block is left as Jama's
		// zero-filled matrix, and each covariance entry is ½·trace(V⁻¹dV_i V⁻¹dV_j).
		int q = correlationCoefficients.length + 1;
		int p = correlationCoefficients.length + trendCoefficients.length + 1;

		//create temp matrices
		Matrix Vinv = Rinv.times(1/processVariance);

		Matrix lbb =F.transpose().times(Vinv).times(F);

		Matrix lbq = new Matrix(p - q, q);

		Matrix lqq = new Matrix(q, q);
		Vector<Matrix> dV = new Vector <Matrix> ();
		dV.add(R);

		for (int i = 1; i < q; i++){
			// add sensitivity to covariance matrix
			dV.add(dVdd(i - 1));
		}

		double ll;
		for (int i = 0; i < q; i++){
			for (int j = 0; j < q; j++){
				ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(j)).trace() / 2;
				lqq.set(i, j, ll);
			}
		}

		//construct hessian matrix
		Matrix hessian = new Matrix(p, p);
		hessian.setMatrix(0, p - q - 1, 0, p - q - 1, lbb);
		hessian.setMatrix(0, p - q - 1, p - q, p - 1, lbq);
		hessian.setMatrix(p - q, p - 1, 0, p - q - 1, lbq.transpose());
		hessian.setMatrix(p - q, p - 1, p - q, p - 1, lqq);

		return hessian;
	}


	/**
	 * Diagonal score matrix for theta (correlation coefficients)
	 * Each diagonal value is calculated as
	 *  	0.5 * trace(Vinv * dV/dtheta * Vinv * dV/dtheta)
	 * @return
	 */
	@Override
	protected Matrix getScore(){
		// Covers only the correlation coefficients, not the process variance, and fills only the
		// diagonal. Off-diagonal entries stay zero.
		int q = correlationCoefficients.length;
		Matrix score = new Matrix(q, q);
		Matrix Vinv = Rinv.times(1 / processVariance);
		Vector<Matrix> dV = new Vector<Matrix>();
		for (int i = 0; i < q; i++){
			dV.add(dVdd(i));
		}
		for (int i = 0; i < q; i++){
			double ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(i)).trace() / 2;
			score.set(i, i, ll);
		}
		return score;
	}


	/**
	 * Spatial model log likelihood
	 * ln(L) = - n/2 *ln(processVariance) - 0.5 * ln(det(correlation)) - 0.5 * (y - F *beta)^T * inv(R) * (y - F * beta)/processVariance
	 * @return
	 */
	@Override
	protected double getLogLikelihood(){
		// The constant −n/2·ln(2π) is left out. Any exception, for example from unset matrices, is
		// reported as negative infinity.
		try {
			int n = getNumberOfPoints();
			Matrix beta = getBetaMatrix();
			Matrix err = Y.minus(F.times(beta));
			double subEqn = err.transpose().times(Rinv).times(err).get(0, 0);
			double ans = -0.5 * n * Math.log(processVariance) - 0.5 * Math.log(R.det())
					- 0.5 * subEqn / (processVariance);
			return ans;
		} catch (Exception e){
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * calculates a log likelihood of the process given the 
	 * correlation coefficients, using the maximum likelihood 
	 * trend coefficients and process variance
	 * @return log likelihood 
	 */
	@Override
	protected double getProfileLogLikelihood() {
		try {
			int n = getNumberOfPoints();
			// With the ML beta and σ², the quadratic term (Y − Fβ)ᵀR⁻¹(Y − Fβ)/σ² equals n. The
			// formula therefore holds only when processVariance came from calculateTrendCoefs for
			// the current R.
			return -0.5 * (n + Math.log(R.det()) + n * Math.log(2 * Math.PI * processVariance));
		} catch (Exception e) {
			return Double.NEGATIVE_INFINITY;
		}
	}

	/**
	 * Generates random correlation coefficients, log-uniformly distributed
	 * between 0.01 and 10
	 * @param debug- use a fixed seed
	 * @return
	 */
	@Override
	protected double[] rndCorr(boolean debug) {

		RandomEngine random;
		if (debug){
			// The no-argument engine starts from the same default seed every time, so debug runs
			// repeat; otherwise the seed comes from the current time.
			random = new MersenneTwister();
		} else {
			random = new MersenneTwister(new Date());
		}

		int p = correlationCoefficients.length;
		double[] corr = new double[p];

		for (int i = 0; i < p; i++) {
			// Computes 10^(3u − 2) for u in (0, 1), which spans 0.01 to 10 evenly in log scale.
			// For example, u = 0.5 gives 10^-0.5 ≈ 0.316.
			corr[i] = Math.pow(10, (random.nextDouble() * Math.log10(1000)
					- 2));
		}
		return corr;
	}

	/**
	 * returns the stored inverse of the correlation matrix (do not use 
	 * directly as this is mutable)
	 */
	@Override
	protected Matrix getRInv() {
		// Hands out the live matrix, so any change a caller makes alters the model's state.
		return Rinv;
	}

	/**
	 * calculates the Akaike Information Criterion
	 * -2 ln(l) + 2p + 2p(p + 1)/(n - p -1)
	 */
	@Override
	public double getAICc() {
		double l = getProfileLogLikelihood();
		int n = getNumberOfPoints();
		int p = trendCoefficients.length + correlationCoefficients.length + 1;
		// For example, n = 20 and p = 5 give a correction of 2·5·6/14 ≈ 4.29 on top of −2l + 10.
		return -2 * l + 2 * p + 2.0 * p*(p + 1) / (n - p - 1);
	}

	@Override
	public void setModelDescription(String desc){
		// Builds a tab-separated record of model type, date, user name, estimation method and the
		// caller's text, replacing any earlier description.
		StringBuffer sb = new StringBuffer();
		sb.append("Interpolating Kriging ");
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
	 * gets a list of parameter names for the in text description of MCMC
	 * accuracy
	 * @return Array of Strings describing parameters (beta, sigma, theta_i)
	 */
	@Override
	protected String[] getParameterNames() {
		// The order matches the gradient and Hessian layout: trend names, then processVariance,
		// then one entry per input.
		int locS = trendCoefficients.length;
		//number of parameters = trend coefficients plus process variance plus correlation coefficients
		int p = locS + getSize() + 1;
		String[] paramName = new String[p];
		String[] trendNames = getTrendNames();
		String[] inputNames = getInputs();
		
		for (int j = 0; j < p; j++){
			if (j < locS){ //add trend coefficients
				paramName[j] = trendNames[j];
			}else if (j == locS){ //add process variance
				paramName[j] = "processVariance";
			}else {
				paramName[j] = "Correlation for "+inputNames[j - (locS + 1)];
			}
		}
		return paramName;
	}
	
	/**
	 * resets correlation coefficients to default, rebuilds R and clears the
	 * MLE and MCMC optimal flags
	 */
	@Override
	protected void resetCorrelationModel() {
		if (getSize() > 0){
			// Holding the size as a Double makes the division below floating point. For example, 2
			// inputs and 10 points give θ = 0.2 in every dimension.
			Double size = new Double(getSize());
			correlationCoefficients = new Double[(getSize())];
			for (int i = 0; i < getSize(); i++){
				correlationCoefficients[i] = size / getNumberOfPoints();
			}
			if (!createRMatrix()){
				System.out.println("R Matrix Non-Invertible");
			}
			// The flags are cleared even when R could not be inverted.
			MLEoptimal = false;
			MCMCoptimal = false;
		}
	}
	
	@Override
	public AbstractSurrogateModel clone() {
		// Creates a fresh model on the same data model and debug flag, then cloneTo copies this
		// model's state into it.
		InterpSurrogateModel interSurModel = new InterpSurrogateModel(dm, debugFlag);
		cloneTo(interSurModel);
		return interSurModel;
	}
}
