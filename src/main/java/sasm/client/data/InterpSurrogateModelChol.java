/*
 * Fits and queries an interpolating Gaussian-correlation surrogate whose correlation between two
 * points is exp(-Σk (distk/θk)²), with one θ per input held in correlationCoefficients.
 * createRMatrix turns the per-input distance matrices in disX into R, inverts it through Cholesky
 * into Rinv, and then builds Qinv = (FᵀRinvF)⁻¹. calculateTrendCoefs, the cross-validation methods
 * and the prediction helpers all read the shared R, Rinv, Qinv, F and Y. So createRMatrix must
 * succeed before any of them are called, and F must already be set or Qinv is left untouched. The
 * gradient, Hessian, score and likelihood methods express the same state as a likelihood over the
 * trend coefficients, the process variance and the θs, in that order, for parameter estimation.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.random.engine.MersenneTwister;
import cern.jet.random.engine.RandomEngine;

import java.util.Date;
import java.util.Vector;

import sasm.util.DefaultCalendar;
import sasm.util.SymmetricCholeskyDecomposition;

/**
 * Handles all of the MATH for predictions.
 */
public class InterpSurrogateModelChol extends AbstractSurrogateModel { 
	
	////////////////////////////////////////////////////////////////////////////////////////////
	////////////////////////Constructor for the model///////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////
  
    /**
	 * Constructor. Synchronizes with Data Model.
     * @param model Data Model.
     */
	public InterpSurrogateModelChol(DataModel model, boolean debug){
		super(model, debug);
	}
	
	/**
	 * Are the entries for Output, Inputs, and Covariance Matrix valid?
	 * @return True if entries are valid.
	 */
	public boolean dataValid(){
		// acceptance of the covariance Matrix is debatable requiring it to be
		// Square or a Diagonal Matrix... but it may really not be appropriate
		// as the number of inputs/collums could vary any time new data is entered.
	  boolean retVal = true;//default answer
	  // Rinv stays null until createRMatrix has succeeded at least once, so a model whose R was
	  // never invertible reports invalid data here.
	  if("".equals(output)) retVal = false;//output is not set
	  else if(inputs.size() < 1) retVal = false;//inputs not set
	  else if(Rinv == null) retVal = false;//Cov Matrix not set
	  return retVal;//returns the overall validity
	}
	
	/**
	 * Re-compute R matrix.
	 * returns: True if R is non-singular
     */
	public boolean createRMatrix(){
		// Builds the n×n correlation matrix R point by point from the p distance matrices in disX.
		// It stores Rinv and refreshes Qinv only when R is well conditioned, and the result
		// reports whether that happened.
		int n = getNumberOfPoints();//find the number points (from Data Model)
		int p = getSize();//find the number of inputs
		double[][] arrayR = new double[n][n];//new array to store the R matrix
		boolean retVal = false;

		for(int i = 0; i < n; i++){//going through each of the points
			for(int j = 0; j < n; j++){
				double d = 0;
				for(int k = 0; k < p; k++){//each of the inputs for these 2 points
					// squared distance scaled by the squared correlation coefficient
					d += (disX.get(k).get(i,j)*disX.get(k).get(i,j))/(correlationCoefficients[k]*correlationCoefficients[k]);
				}
				// For example, with one input, a distance of 0.5 and θ = 0.5, d = 0.25/0.25 = 1
				// and the entry is e⁻¹ ≈ 0.368; a zero distance gives 1.
				arrayR[i][j] = Math.exp(-1 * d);//the correlation function equation
			}
		}//end of for each of the points & the inputs
		
		Matrix newR = new Matrix(arrayR);//the correlation matrix is complete, store in local variable
		
		// R is replaced only when this test passes, so when it fails, R, Rinv and Qinv still hold
		// the values from the last successful call.
		if(Math.log10(newR.cond()) < 15){// R Matrix condition < 10^15
			R = newR;
			CholeskyDecomposition RChol = new CholeskyDecomposition(R);
			Matrix I = Matrix.identity(n,n);
			// Solving against the n×n identity yields the full inverse of R, which the later
			// methods multiply with directly.
			Rinv = RChol.solve(I);
			createQMatrix();// Create Q Matrix: used to estimate Trend Coefficients
			retVal = true;
		}
		
		return retVal;
	}
	
	/**
	 * Builds Qinv, the inverse of FᵀRinvF, which is square with one row per trend term.
	 * calculateTrendCoefs, getTrendMean, getMLEProcVar and getTrendVar all use it.
	 */
	protected void createQMatrix(){
		// requires both Rinv and F to be filled.
		if(Rinv == null || F == null){
			return;
		}
		else{
			Matrix Q = (F.transpose()).times(Rinv).times(F);
			SymmetricCholeskyDecomposition QChol = new SymmetricCholeskyDecomposition(Q);
			int n = Q.getColumnDimension();
			Matrix I = Matrix.identity(n, n);
			Qinv = QChol.solve(I);
		}
	}
	
	protected void resetCorrelationModel(){
    	// resets the correlation coefficients to 1/n, where n is the number of points
    	if(getSize() > 0){
    		// Every θ starts at 1/(number of points); with 20 points each coefficient is 0.05.
    		// With no inputs, nothing is changed.
    		correlationCoefficients = new Double[getSize()];
	    	for(int i = 0; i < getSize(); i++){
	    		correlationCoefficients[i] = new Double(1.0/ (double )getNumberOfPoints());
	    	}
	    	if (!createRMatrix()){
	    		// R matrix not invertible with the starting correlation coefficients
	    		System.out.println("R Matrix Non-Invertible");
	    	}
	    	// Clearing both flags marks the new starting θs as not yet optimized by either
	    	// estimation method.
	    	MLEoptimal = false;
	    	MCMCoptimal = false;
    	}
    }
	
	/**
	 * Computes the generalized least-squares trend, beta = Qinv·FᵀRinvY, under the current R. It
	 * then stores the process variance as VᵀRinvV/n, where V is the residual Y − F·beta.
	 */
	protected void calculateTrendCoefs(){//Finds coefficients for the trend of this model
		Matrix FT = F.transpose();//Temporary Result
		Matrix Z = (FT.times(Rinv)).times(Y);//Temporary Result		
		Matrix beta;//Will hold the result
		
		beta = Qinv.times(Z);//Finds the constants for the polynomial for this model
		trendCoefficients = new Double[beta.getRowDimension()];//creates a place for this model's trend coeffs
		for(int i = 0; i < beta.getRowDimension(); i++){//Copies the trend coeffs into
			trendCoefficients[i] = new Double(beta.get(i, 0));//this models(class variable)
		}//end of for each coefficient
		
		//Find process variance
		Matrix V = Y.minus(F.times(beta));
		int n = getNumberOfPoints();
		// Dividing by n rather than by n minus the number of trend terms makes this the
		// maximum-likelihood estimate that getProfileLogLikelihood relies on.
		processVariance = new Double (V.transpose().times(Rinv).times(V).get(0, 0) / n);
		
	}//end of calculateTrendCoefs()
	
	/**
	 * Repeats the beta and variance computation of calculateTrendCoefs but only returns the
	 * variance; trendCoefficients and processVariance are left unchanged.
	 */
	public double getMLEProcVar(){
		Matrix Z = (F.transpose()).times(Rinv);//Temporary Result
		Matrix W = Z.times(Y);//Temporary Result		
		Matrix beta = Qinv.times(W);//Finds the constants for the polynomial for this model

		int n = getNumberOfPoints();
		Matrix V = Y.minus(F.times(beta));
		return (V.transpose().times(Rinv).times(V).get(0, 0) / n);
	}
	
	/**
	 * Leave-one-out residuals computed without refitting: Rinv(Y − F·beta), the difference g −
	 * w·beta, is scaled row by row by 1/Rinv(i,i) through the diagonal matrix Q.
	 */
	public double[] getCVErrors(){
		int n = getNumberOfPoints();
		double[] errors = new double[n];
		Matrix g = Rinv.times(Y);
		Matrix w = Rinv.times(F);
		Matrix Q = Matrix.identity(n, n);
		Matrix beta = getBetaMatrix();
		
		for(int i = 0; i < n; i++){
			// Only the diagonal of the identity is overwritten, so Q stays diagonal and the
			// product scales each row independently.
			Q.set(i, i, 1/Rinv.get(i, i));
		}
		errors = Q.times(g.minus(w.times(beta))).getColumnPackedCopy();
		return errors;
	}
	
	/**
	 * The leave-one-out standard deviation of point i is sqrt(processVariance / Rinv(i,i)), using
	 * the stored variance from the last calculateTrendCoefs.
	 */
	public double[] getCVStDev(){
		int n = getNumberOfPoints();
        double[] alpha = new double[n];
        double[] sd = new double[n];
	    for(int i = 0; i < n; i++){
	    	alpha[i] = 1/ Rinv.get(i,i);
	    	sd[i] = Math.sqrt(processVariance * alpha[i]);
	    }
		return sd;
	}
		
	/**
	 * Correlation along one input alone; for x = 0.2 and θ = 0.1 it gives exp(−4) ≈ 0.018.
	 */
	public double getCorrelationFor(String colName, double x){
		double d = x / correlationCoefficients[indexOf(colName)];
		return Math.exp(-1 * d * d);
	}
	
	/**
	 * Returns a 1×rows matrix holding the correlation of a new point with every data row. Both
	 * values pass through the column's scaling first, so inputPoint must list raw values in the
	 * same order as getInputs().
	 */
	public Matrix getCorrelationForPoint(double[] inputPoint){
		Matrix corrCoeffs = new Matrix(1, dm.getRowCount());
		for (int i = 0; i < dm.getRowCount(); i++){
			double sum = 0.0;
			for (int j = 0; j < inputPoint.length; j++){
				Column col = dm.getColumn(getInputs()[j]);
				double d = (col.getScaledValue(i) -
						col.getScaledValue(new Double(inputPoint[j])))/correlationCoefficients[j];
				sum += d * d;
			}
			corrCoeffs.set(0, i, Math.exp(-1 * sum));
		}
		return corrCoeffs;
	}
	
	/**
	 * Pairs, element by element, the distance matrix for one input with the observed products eᵢeⱼ
	 * of the trend errors, divided by their mean square. Both arrays are column-packed n×n, so
	 * index m of ans[0] and ans[1] refers to the same point pair.
	 */
	public double[][] getObservedCorrelations(String colName){
		int n = getNumberOfPoints();
		Matrix errors = new Matrix(getTrendErrors(), 1);
		errors = errors.transpose();
		Matrix e2 = errors.transpose().times(errors);
		double var = e2.get(0,0) / n;
		
		Matrix disR = errors.times(errors.transpose());
		disR = disR.times(1/var);
		
		double[][] ans = new double[2][];
		ans[1] = disR.getColumnPackedCopy();
		ans[0] = disX.get(inputs.indexOf(colName)).getColumnPackedCopy();
		return ans;
	}
	
	/**
	 * Empirical correlogram along input l: each pair's error product is weighted by the modelled
	 * correlation in all the other inputs, then grouped into n distance bins with centres i/(n−1).
	 */
	public double[][] getCorrelogram(String colName){
		int n = getNumberOfPoints();
		int p = getSize();
		int l = inputs.indexOf(colName);
		double[][] weight = new double[n][n];
		
		// Create a weight matrix using all the dimensions but l
		for(int i = 0; i < n; i++){//going through each of the points
			for(int j = 0; j < n; j++){
				double d = 0;
				for(int k = 0; k < p; k++){//each of the inputs for these 2 points
					// Skipping k = l means the weight ignores the input being examined. weight
					// ends up holding exp of the full partial sum, because it is reassigned after
					// every k.
					if(k != l){
						d += (disX.get(k).get(i,j) * disX.get(k).get(i,j)) 
						       /(correlationCoefficients[k] * correlationCoefficients[k]);
					}
					weight[i][j] = Math.exp(-1 * d);//the correlation function equation
				}
			}
		}//end of for each of the points & the inputs	
		
		double[] error = getTrendErrors();
		
		double[] num = new double[n];
		double[] den = new double[n];
		for(int i = 0; i < n; i++){
			for(int j = 0; j < n; j++){
				// The distance is rounded to the nearest bin; with n = 11 a distance of 0.34 gives
				// floor(3.4 + 0.5) = 3. Anything past the last centre is clamped to bin n−1.
				int bin = Math.min(new Double(Math.floor((disX.get(l).get(i,j) * (n - 1) + 0.5))).intValue(), n - 1);
				num[bin] += weight[i][j] * error[i] * error[j];
				den[bin] += weight[i][j] * error[i] * error[i];
			}
		}
		
		double[][] ans = new double[2][n];
		for(int i = 0; i < n; i++){
			ans[0][i] = i/(1.0 * (n - 1));
			// A bin that no pair fell into has num and den both 0, so its ratio is NaN.
			ans[1][i] = num[i]/den[i];
		}
		return ans;
	}
	
	public double[][] getQInvArray(){
		return Qinv.getArrayCopy();
	}
	
	/**
	 * Returns the same GLS estimate of beta as calculateTrendCoefs, as a column matrix, without
	 * storing it.
	 */
	public Matrix getTrendMean(){//Computes the mean value for each coefficient
		Matrix b = (F.transpose().times(Rinv)).times(Y);//Temporary Result
		return Qinv.times(b);
	}//end of getTrendMean()
	
	/**
	 * Factors processVariance·Qinv, the covariance of the trend estimate. This needs
	 * calculateTrendCoefs to have set processVariance.
	 */
	public CholeskyDecomposition getTrendVar(){//Computes the variance in the trend coefficients
		Matrix result = Qinv.times(processVariance.doubleValue());
		return new CholeskyDecomposition(result);
	}//end of getTrendVar()

	
	
	////////////////////////////////////////////////////////////////////////////////////////////
	//////////////////////////Methods dealing with Gradients & Hessian//////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * dVdd is the derivative of V with respect to the correlation coefficients
	 * dimen is which pair of coefficients is being differentiated
	 */
	private Matrix dVdd (int dimen){
		// Element-wise derivative of V = σ²R with respect to θ_dimen: each entry is
		// σ²·R(i,j)·2·dist²/θ³.
		double d = correlationCoefficients[dimen];
		double scale = 2*processVariance.doubleValue()/(d*d*d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints(); 
		double[][] results = new double[n][n];
		for(int i = 0; i < n; i++){
			for(int j = 0; j < n; j++){
				results[i][j] = scale * R.get(i, j) * ipd.get(i, j) * ipd.get(i, j);
			}
		}
		return new Matrix(results);
	}
	
	/**
	 * dVddii is the second derivative of V with respect to the correlation coefficients
	 * dimen is which pair of coefficients is being differentiated
	 */
	private Matrix dVddii (int dimen){
		double d = correlationCoefficients[dimen];
		double scale = 2/(d*d*d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints(); 
		double[][] results = new double[n][n];
		for(int i = 0; i < n; i++){
			for(int j = 0; j < n; j++){
				results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j) - 3 / d;
			}
		}
		return new Matrix(results);
	}
	
	/**
	 * dVddij is the second derivative of V with respect to 1 correlation coefficients
	 * dimen is which pair of coefficients is being differentiated
	 */
	private Matrix dVddij (int dimen){
		double d = correlationCoefficients[dimen];
		double scale = 2/(d*d*d);
		Matrix ipd = disX.get(dimen);
		int n = getNumberOfPoints(); 
		double[][] results = new double[n][n];
		for(int i = 0; i < n; i++){
			for(int j = 0; j < n; j++){
				results[i][j] = scale * ipd.get(i, j) * ipd.get(i, j);
			}
		}
		return new Matrix(results);
	}
	
	/**
	 * Create the Gradient Vector
	 */
	protected Matrix getGradient(){
		// The gradient order is beta terms, then process variance, then one entry per θ, matching
		// getParameterNames, and it is returned as a 1×n row.
		int n = trendCoefficients.length + correlationCoefficients.length + 1;
		double[] grad = new double[n];
		int i;
		
		Matrix beta = getBetaMatrix();
		Matrix Vinv = Rinv.times(1 / processVariance.doubleValue());
		Matrix W = Y.minus(F.times(beta));		
		Matrix ftvi = F.transpose().times(Vinv);
		
		//Gradient WRT BETA
		Matrix lb = ftvi.times(Y).minus(ftvi.times(F).times(beta));
		// The beta block is Fᵀ V⁻¹ (Y − F·beta), copied out term by term.
		for(i = 0; i < trendCoefficients.length; i++){
			grad[i] = lb.get(i, 0);
		}
		
		//Gradient WRT process variance
		Matrix dVds = R;
		// The derivative of V with respect to σ² is R itself; dVinv = −V⁻¹·dV·V⁻¹ is the
		// derivative of the inverse.
		Matrix dVinv = Vinv.times(-1.0).times(dVds).times(Vinv);
		i = trendCoefficients.length;
		// Each non-trend entry uses −½[tr(V⁻¹dV) + Wᵀ(dV⁻¹)W], with W the trend residual; the θ
		// entries below reuse the same form.
		grad[i] = -0.5 * (Vinv.times(dVds).trace() + 
				W.transpose().times(dVinv).times(W).get(0, 0));
		
		//Gradient WRT the correlation coefficients
		for(int j=0; j < correlationCoefficients.length; j++){
			Matrix dvdd = dVdd(j);
			dVinv = Vinv.times(-1.0).times(dvdd).times(Vinv);
			i++;
			grad[i] = -0.5 * (Vinv.times(dvdd).trace() + 
					W.transpose().times(dVinv).times(W).get(0, 0));
		}
		
		return new Matrix(grad, 1);
	}
		
	/**
	 * Create the Hessian Matrix
	 * 
	 * The variables of the Hessian are, in order, Beta, process variance, 
	 * correlation coefficients. Beta is a vector, PV & cor coef are single values
	 */
	protected Matrix getHessian(){
		// Here p − q equals the number of trend terms. Index 0 of dV and dVinv is the σ²
		// derivative, and index i ≥ 1 is the derivative for θ at i−1.
		int n = getNumberOfPoints();
		//number of elements in the second group - denoted Q because it is the q x q block in the matrix
		int q = correlationCoefficients.length + 1; //process variance & correlation coef.s
		int p = correlationCoefficients.length + trendCoefficients.length + 1;
		Matrix beta = getBetaMatrix();
		Matrix Vinv = Rinv.times(1 / processVariance.doubleValue());
		
		//First element of the Hessian: Derivative for beta WRT beta
		Matrix lbb = F.transpose().times(-1).times(Vinv).times(F);
		
		//Derivative for beta WRT other parameters
		Matrix lbq = new Matrix(p - q, q);
		
		Matrix dVds = R;
		Vector<Matrix> dVinv = new Vector<Matrix>();
		dVinv.add(Vinv.times(-1.0).times(dVds).times(Vinv));
		Matrix lbs = F.transpose().times(-1).times(dVinv.get(0)).times(F).times(beta)
			.plus(F.transpose().times(dVinv.get(0)).times(Y));
		// Column 0 of lbq holds the mixed beta/σ² derivatives; the loop fills column i for θ at
		// i−1.
		lbq.setMatrix(0, p - q - 1, 0, 0, lbs);
		
		Vector<Matrix> dV = new Vector<Matrix>();
		dV.add(R);
		for(int i=1; i<q; i++){
			dV.add(dVdd(i - 1));
			dVinv.add(Vinv.times(-1.0).times(dV.get(i)).times(Vinv));
			lbs = F.transpose().times(-1).times(dVinv.get(i)).times(F).times(beta)
			.plus(F.transpose().times(dVinv.get(i)).times(Y));
			lbq.setMatrix(0, p - q - 1, i, i, lbs);
		}
		
		//Derivative for "other" parameters WRT "other" parameters
		Matrix W = Y.minus(F.times(beta));
		Matrix lqq = new Matrix(q, q);
		for(int i = 0; i < q; i++){
			for(int j = 0; j < q; j++){
				Matrix d2V;
				// Selects the second derivative of V for the pair (i, j): zero for σ²/σ², dV/σ²
				// when exactly one index is σ², and element-wise products with dVddii or dVddij
				// for θ pairs.
				if(i == 0){
					if(j == 0){
						d2V = new Matrix(n, n);
					} else {
						d2V = dV.get(j).times(1/processVariance.doubleValue());
					}
				} else if(i == j){
					d2V = dV.get(i).arrayTimes(dVddii(i - 1));
				} else {
					if(j == 0){
						d2V = dV.get(i).times(1/processVariance.doubleValue());
					} else {
						if(i > j){
							d2V = dV.get(i).arrayTimes(dVddij(j - 1));
						} else{
							d2V = dV.get(j).arrayTimes(dVddij(i - 1));
						}
					}
				}
				
				// The second derivative of V⁻¹ assembled from the first derivatives and d2V; it
				// feeds the quadratic term in ll below.
				Matrix d2Vinv = Vinv.times(dV.get(i).times(Vinv).times(dV.get(j)).
					plus(dV.get(j).times(Vinv.times(dV.get(i)))).minus(d2V)).times(Vinv);
				double ll = -0.5 * (Vinv.times(d2V).plus(dVinv.get(i).times(dV.get(j))).
						trace() + W.transpose().times(d2Vinv).times(W).get(0, 0));
				lqq.set(i, j, ll);
			}
		}

		// The p×p result is laid out as [lbb lbq; lbqᵀ lqq], so rows and columns follow the
		// parameter order of getGradient.
		Matrix hessian = new Matrix(p,p);
		hessian.setMatrix(0, p - q - 1, 0, p - q - 1, lbb);//quadrant 1
		hessian.setMatrix(0, p - q - 1, p - q, p - 1, lbq);//quadrant 2
		hessian.setMatrix(p - q, p - 1, 0, p - q - 1, lbq.transpose());//uppper quadrant 3
		hessian.setMatrix(p - q, p - 1, p - q, p - 1, lqq);//quadrant 4
		
		return hessian;
	}//end of getHessian
	
	/**
	 * Expected Hessian Matrix
	 */
	protected Matrix getEHessian(){
		int q = correlationCoefficients.length + 1; //process variance & correlation coef.s
		int p = correlationCoefficients.length + trendCoefficients.length + 1;
		
		// Expected-information form: the beta block is FᵀV⁻¹F, the beta/covariance block stays
		// zero, and each covariance entry is ½tr(V⁻¹dVᵢV⁻¹dVⱼ).
		Matrix Vinv = Rinv.times(1 / processVariance.doubleValue());
		
		//First element of the Hessian: Derivative for beta WRT beta
		Matrix lbb = F.transpose().times(Vinv).times(F);
		
		//Derivative for beta WRT other parameters
		Matrix lbq = new Matrix(p - q, q);
		
		//Derivative for "other" paramenters WRT "other" parameters
		Matrix lqq = new Matrix(q, q);
		Vector<Matrix> dV = new Vector<Matrix>();
		dV.add(R);
		for(int i=1; i<q; i++){
			dV.add(dVdd(i - 1));
		}
		for(int i=0; i<q; i++){
			for(int j=0; j<q; j++){			
				double ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(j)).trace() / 2;
				lqq.set(i, j, ll);
			}
		}

		Matrix hessian = new Matrix(p, p);
		hessian.setMatrix(0, p - q - 1, 0, p - q - 1, lbb);//quadrant 1
		hessian.setMatrix(0, p - q - 1, p - q, p - 1, lbq);//quadrant 2
		hessian.setMatrix(p - q, p - 1, 0, p - q - 1, lbq.transpose());//uppper quadrant 3
		hessian.setMatrix(p - q, p - 1, p - q, p - 1, lqq);//quadrant 4
		
		return hessian;
	}//end of getEHessian
	
	/**
	 * Generates the Score Matrix for MLE
	 */
	protected Matrix getScore(){
		// Keeps only the diagonal ½tr(V⁻¹dVᵢV⁻¹dVᵢ) for each θ, with no σ² or beta terms;
		// off-diagonal entries stay zero.
		int q = correlationCoefficients.length;
		Matrix score = new Matrix(q, q);
		Matrix Vinv = Rinv.times(1 / processVariance.doubleValue());
		
		Vector<Matrix> dV = new Vector<Matrix>();
		for(int i=0; i<q; i++){
			dV.add(dVdd(i));
		}
		for(int i=0; i<q; i++){
			double ll = Vinv.times(dV.get(i)).times(Vinv).times(dV.get(i)).trace() / 2;
			score.set(i, i, ll);
		}
		
		return score;
	}
	
	
	
	/**
	 * Log Likelihood function
	 */
	protected double getLogLikelihood(){
		// Gaussian log-likelihood without its constant term: −n/2·log σ² − ½log|R| − ½·residual
		// quadratic form/σ². Any exception, including unboxing a null processVariance, yields
		// negative infinity.
		try{
			int n = getNumberOfPoints();
			Matrix beta = getBetaMatrix();
			Matrix err = Y.minus(F.times(beta));//Temporary result
			double subEqn = err.transpose().times(Rinv).times(err).get(0, 0);
			double ans = -0.5 * n * Math.log(processVariance) - 
				0.5 * Math.log(R.det()) -  
            	0.5 * subEqn/processVariance;
			return ans;
        }catch(Exception e){
        	return Double.NEGATIVE_INFINITY;
        }
	}
	
	/**
	 * Profile Log Likelihood function
	 */
	protected double getProfileLogLikelihood(){
		try{
			int n = getNumberOfPoints();
			// With σ² at its estimate VᵀRinvV/n, the quadratic term reduces to n. That is why n
			// appears alone here, together with the 2π constant that getLogLikelihood leaves out.
			return -0.5 * (n + Math.log(R.det()) + n * Math.log(2 * Math.PI * processVariance));
        }catch(Exception e){
        	return Double.NEGATIVE_INFINITY;
        }
	}
	
	/**
	 * Generate starting correlations
	 */
	protected double[] rndCorr(boolean debug){
		RandomEngine random;
		if (debug){
		      random = new MersenneTwister();
		} else{
			  Date seed = new Date();
			  random = new MersenneTwister(seed);
		}
		int p = correlationCoefficients.length;
		double[] corr = new double[p];
		for(int j = 0; j < p; j++){
			// log10(1000) = 3, so the exponent is uniform on [−2, 1) and each θ falls in [0.01,
			// 10), the same range as getMinCorr and getMaxCorr; a draw of 0.5 gives 10^−0.5 ≈
			// 0.316. Outside debug mode the generator is seeded from the current time.
			corr[j] = Math.pow(10, random.nextDouble() * Math.log10(1000.0) - 2.0);
		}
		return corr;
	}
	
	/**
	 * Returns R Inverse Matrix
	 */
	protected Matrix getRInv(){
		return Rinv;
	}
	
	
	
	////////////////////////////////////////////////////////////////////////////////////////////
	///////////////////////////////Model I/O//////////////////////////////////////////////////
	////////////////////////////////////////////////////////////////////////////////////////////

	
	/**
     * Sets the description of the model object.
     * @param desc Description of the model object to show in the model file.
     */
    public void setModelDescription(String desc){
    	StringBuffer sb = new StringBuffer();
    	sb.append("Interpolating Kriging w/Cholesky Inverse\t");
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
	 * Names follow the getGradient order: with 2 trend terms and 3 inputs, p = 6, giving the trend
	 * names, then "processVariance" at index 2, then "Correlation for" each input at indexes 3 to
	 * 5.
	 */
	protected String[] getParameterNames(){
		int locS = trendCoefficients.length;
		int p = locS + getSize() + 1;
		String[] paramName = new String[p];
		String[] trendNames = getTrendNames();
		String[] inputNames = getInputs();		
		for (int j = 0; j < p; j++){       
           	if(j < locS){
           		paramName[j] = trendNames[j];
           	} else {
           		if (j == locS){
           			paramName[j] = "processVariance";
           		}else {
           			paramName[j] = "Correlation for " + inputNames[j - (locS + 1)];
           		}//end of if
           	}//end of if           
		}//end of for j
       	return paramName;
	}//end of getParameterNames

    /**
     * Minimum value for correlation coefficient.
     * @return Minimum correlation coefficient.
     */
    public double getMinCorr(){
    	// Lower bound on θ, matching the smallest value rndCorr can draw.
    	return 0.01;
    }

    /**
     * Maximum value for correlation coefficient.
     * @return Maximum correlation coefficient.
     */    
    public double getMaxCorr(){
    	return 10.0;
    }
    
    public int getIterationLimit(){
    	return 100;
    }
 	
	public int getBurnInSteps(){
	    return 1000;
	}
	
	public AbstractSurrogateModel clone(){
		// Creates a fresh instance on the same DataModel and debug flag, then hands it to cloneTo.
		InterpSurrogateModelChol interSurModel = new InterpSurrogateModelChol(dm, debugFlag);
		cloneTo(interSurModel);
		return interSurModel;
	}
}//end of InterpSurrogateModelChol class
