/*
 * Holds the shared state and procedures of a kriging surrogate that predicts one output column of
 * a DataModel from chosen input columns. Adding or removing inputs and setting the output rebuild
 * the per-input distance matrices, the 0/1 trend form, the trend matrix F and the output vector Y,
 * and then refit the trend coefficients when the subclass reports the data valid. Parameters are
 * estimated by local or restarted gradient MLE, or by batched MCMC chains. The results feed
 * prediction, mean squared error, cross-validation statistics and an editable parameter table.
 * Subclasses supply the correlation matrix, the likelihoods and their derivatives, and every state
 * change is announced to registered SASMChangeListeners.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.stat.Probability;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.event.EventListenerList;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

import sasm.client.data.model.AbstractProbabilisticModel;
import sasm.client.data.model.JavaModelGenerator;
import sasm.client.data.model.ProbabilisticModelCalculator;
import sasm.client.data.model.SurrogateModelStore;
import sasm.client.data.model.SurrogateModelWithID;
import sasm.client.data.model.VBModelGenerator;
import sasm.util.SASMChangeEvent;
import sasm.util.SASMChangeListener;

public abstract class AbstractSurrogateModel {
	// Declare instance fields
	// The column names for input(s)
	protected Vector<String> inputs;
	// The column name for output
	protected String output;
	// The data used to create the model
	protected DataModel dm;
	// The column matrix of outputs
	protected Matrix Y;
	// The model trend model function matrix
	protected Matrix F;
	// The model correlation matrix for the observations
	protected Matrix R;
	// The Cholesky decomposition for the correlation matrix
	CholeskyDecomposition RChol;
	// The Z vector for this model
	protected Matrix Zt;
	// distances between each input point
	protected ArrayList<Matrix> disX;
	// minimum distance for each input
	protected ArrayList<Double> minD;
	// -- parameters --
	// the process variance
	protected Double processVariance;
	// Stores the parameter estimated uncertainty using MCMC
	protected Double[] paramSD;
	// Stores the parameter estimated mean squared estimation error
	protected Double[] paramIMSE;
	// Stores the parameter estimated uncertainty reduction over prior
	protected Double[] paramBMSE;
	// -- end of parameters --
	// The variance of the output column
	protected double YVariance;
	// The inverse of the model correlation matrix (R)
	protected Matrix Rinv;
	// inverse of Q = F*R^{-1}*F'
	protected Matrix Qinv;
	// Flag to determine if the model is in debug mode
	protected boolean debugFlag;
	// List for storing MCMC results
	protected List<MCMCColumn> MCMCHistory = null;
	// the model description
	protected String modelDescription;
	// enumeration for the trend model functions
	public enum TrendModelType {
		/**
		 * Each constant carries a display name, used by getEnum for lookup, and an index;
		 * createTrendModelForm only distinguishes CONSTANT from the rest, so AUTOMATIC, FULL and
		 * CUSTOM all start from the full second-order form.
		 */
		TREND_MODEL_AUTOMATIC("Automatic trend", 0), TREND_MODEL_CONSTANT("Constant trend", 1),
		TREND_MODEL_FULL("Full 2nd-order trend", 2), TREND_MODEL_CUSTOM("Custom trend", 3);
		String name;
		int index;

		TrendModelType(String s, int i) {
			name = s;
			index = i;
		}

		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Returns the first constant, in declaration order, whose display name starts with the
		 * given text, or null when none does; because lookup is by prefix, "Full" finds
		 * TREND_MODEL_FULL.
		 */
		public static TrendModelType getEnum(String name) {
			TrendModelType[] types = values();
			for (int i = 0; i < types.length; i++) {
				if (types[i].getName().startsWith(name))
					return types[i];
			}
			return null;
		}
	}

	// the trend model
	protected TrendModelType trendModelType;
	// the size of the trend model
	protected int numTrendParams = 0;
	/**
	 * Square (inputs+1) x (inputs+1) 0/1 matrix where entry [i][j] = 1 includes the term x_i*x_j,
	 * with index 0 standing for the constant 1 and index k for the k-th input;
	 * createTrendModelForm sets only the upper triangle (j >= i), and the number of ones equals
	 * numTrendParams and the column count of F.
	 */
	protected int[][] trendForm;
	// the trend model coefficients
	protected Double[] trendCoefficients;
	// the correlation coefficients
	protected Double[] correlationCoefficients;
	/** Contains all the listeners that have registered */
	protected EventListenerList listenerList;
	/** The method used to estimate the parameters */
	protected ParamEstMethod paramEstMethod;
	// enumeration for the parameter estimating methods
	public enum ParamEstMethod {
		PARAM_EST_MLE_LOCAL("MLE(Local Gradient)", 0), PARAM_EST_MLE_GLOBAL("MLE(Global Gradient)", 1),
		PARAM_EST_CV("CV", 2), PARAM_EST_MCMC("Bayesian(MCMC)", 3), PARAM_EST_MCMC_GIBBS("Bayesian(MCMC-Gibbs)", 4);

		String name;
		int index;

		ParamEstMethod(String s, int i) {
			name = s;
			index = i;
		}

		public String getName() {
			return name;
		}

		public int getIndex() {
			return index;
		}

		/**
		 * Prefix lookup as in TrendModelType: getEnum("MLE") returns PARAM_EST_MLE_LOCAL because
		 * it is declared before the global variant, so callers need a prefix long enough to tell
		 * the two apart.
		 */
		public static ParamEstMethod getEnum(String name) {
			ParamEstMethod[] types = values();
			for (int i = 0; i < types.length; i++) {
				if (types[i].getName().startsWith(name))
					return types[i];
			}
			return null;
		}
	}

	// enumeration for the different model types
	public enum ModelType {
		/**
		 * A prefix such as "Interpolating-I" selects INTERP_RINV, while "Interpolating" alone
		 * resolves to INTERP_OLD because that constant is declared first.
		 */
		INTERP_OLD("Interpolating-ORIGINAL"),
		INTERP_RINV("Interpolating-Improved RInv"), NON_INTERP("Non-Interpolating");
		String name;

		ModelType(String s) {
			name = s;
		}

		protected String getName() {
			return name;
		}

		public static ModelType getEnum(String name) {
			ModelType[] types = values();
			for (int i = 0; i < types.length; i++) {
				if (types[i].getName().startsWith(name))
					return types[i];
			}
			return null;
		}
	}

	// flag to show that the model is at a MLE optimal solution
	protected boolean MLEoptimal = false;
	// flag to show that the model is at a MCMC optimal solution
	protected boolean MCMCoptimal = false;
	/** The optimizer to use to minimize functions */
	AbstractOptimizer optimizer;

	// maximum number of iterations to allow in optimization
	protected static final int iterationLimit = 100;

	// maximum allowed correlation coefficient
	protected static final double maxCorr = 10.0;

	// minimum allowed correlation coefficient
	protected static final double minCorr = 0.01;

	// number of burn in steps to take before fixed results are written to
	// history
	protected static final int burnInSteps = 1000;

	/**
	 * Creates a new surrogate model using the given model
	 * 
	 * @param model
	 *            the model to use to create the surrogate model
	 */
	public static AbstractSurrogateModel createModel(DataModel model, ModelType modelType, boolean debug) {
		// Maps each ModelType to its concrete subclass; the debug flag is passed through and later
		// drives the extra printing in createModel and MCMC_GIBBS and the argument given to
		// rndCorr.
		switch (modelType) {
		case INTERP_OLD:
			return new InterpSurrogateModel(model, debug);
		case INTERP_RINV:
			return new InterpSurrogateModelRinv(model, debug);
		case NON_INTERP:
			return new NonInterpSurrogateModel(model, debug);
		default:
		}
		return null;
	}

	/**
	 * Constructor Creates a SurrogateModel with no inputs or outputs
	 */
	AbstractSurrogateModel(DataModel model, boolean debug) {
		// Order matters here: inputs must exist before createTrendModelForm reads getSize(), which
		// is zero, so the form is the 1x1 constant form {{1}}; resetTrendModel then skips building
		// F because there are no inputs yet.
		debugFlag = debug;
		dm = model;
		inputs = new Vector<String>();
		output = "";
		disX = new ArrayList<Matrix>();
		minD = new ArrayList<Double>();
		listenerList = new EventListenerList();
		trendModelType = TrendModelType.TREND_MODEL_CONSTANT;
		paramEstMethod = ParamEstMethod.PARAM_EST_MLE_LOCAL;
		// The default trend is constant and the default estimator is local MLE; the optimizer
		// field starts as a gradient optimizer, and the MCMC methods check its type to decide
		// whether a chain can be continued.
		setTrendModel(createTrendModelForm(trendModelType));
		optimizer = new GradientOptimizer(this);
	}

	/**
	 * Adds a column as an input
	 * 
	 * @param index
	 *            the location to add the value
	 * @param element
	 *            the column to add as an input
	 */
	public void addInput(int index, String element) {
		// The three parallel lists inputs, disX and minD must stay aligned by index; getMinD reads
		// disX.get(index), so the distance matrix has to be inserted before the minimum distance
		// is computed.
		inputs.insertElementAt(element, index);
		disX.add(index, getDistanceMatrix(element));
		minD.add(index, getMinD(index));
		// to show new data inputs for Correlations, destroy current model
		resetCorrelationModel();
		// reset _trendParams
		switch (trendModelType) {
		// The size of the trend form depends on the input count, so it is rebuilt: a constant
		// trend stays constant, and every other type (automatic, full or custom) is replaced by
		// the full second-order form, which discards any custom selection.
		case TREND_MODEL_CONSTANT:
			setTrendModel(createTrendModelForm(trendModelType));
			break;
		default:
			setTrendModel(createTrendModelForm(TrendModelType.TREND_MODEL_FULL));
			break;
		}

		// When dataValid fails, the fresh trendCoefficients array made by resetTrendModel keeps
		// null entries until a later call refits it.
		if (dataValid()) {
			calculateTrendCoefs();
		}
		System.out.println("SM: add " + inputs.get(index));
		// FORM_CHANGE is fired before IO_CHANGE, here and in removeInput, removeOutput and
		// setOutput, so listeners see the new trend form before the new input/output set.
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.IO_CHANGE);
	}

	/**
	 * resets the distanceMatrices
	 */
	public void resetDistanceMatrix() {
		// find the x distance for each input
		disX.clear();
		// Rebuilds every input's distance matrix and F from the current scaled column values, as
		// needed after the data rows change; minD and the trend coefficients are left as they are.
		for (int i = 0; i < getInputs().length; i++) {
			disX.add(i, getDistanceMatrix(getInputs()[i]));
		}
		// create the input data matrix
		Matrix data = new Matrix(this.getNumberOfPoints(), this.getSize());
		// Row i, column j holds the scaled value of input j at point i, the layout that
		// createFMatrix expects and that resetTrendModel also builds.
		for (int i = 0; i < this.getNumberOfPoints(); i++) {
			for (int j = 0; j < this.getSize(); j++) {
				data.set(i, j, ((FloatColumn) dm.getColumn(inputs.elementAt(j))).getScaledDValue(i));
			}
		}
		// create FMatrix
		F = createFMatrix(data);
	}

	/**
	 * Removes the input at the specified location
	 * 
	 * @param index
	 *            the location of the input to remove
	 * @return String the column that was removed
	 */
	public String removeInput(int index) {
		// Index must be a valid position: removeInput(String) passes -1 for an unknown name, which
		// elementAt rejects with an ArrayIndexOutOfBoundsException before anything changes. The
		// list-alignment and trend-reset rules of addInput apply here too.
		String rv = inputs.elementAt(index);
		System.out.println("SM: remove " + inputs.get(index));
		inputs.removeElementAt(index);
		disX.remove(index);
		minD.remove(index);
		// to show lost data inputs for Correlations, destroy current model
		resetCorrelationModel();
		// reset _trendParams
		switch (trendModelType) {
		case TREND_MODEL_CONSTANT:
			setTrendModel(createTrendModelForm(trendModelType));
			break;
		default:
			setTrendModel(createTrendModelForm(TrendModelType.TREND_MODEL_FULL));
			break;
		}
		if (dataValid()) {
			calculateTrendCoefs();
		}

		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.IO_CHANGE);
		return rv;
	}

	/**
	 * Adds a column as an input to the end of the surrogate model
	 * 
	 * @param element
	 *            the column to add as an input
	 */
	public void addInput(String element) {
		// Uses the current size as the insert position, so the new input becomes the last row and
		// column of the rebuilt trend form.
		int index = this.getSize();
		this.addInput(index, element);
	}

	/**
	 * Removes a column from the inputs
	 * 
	 * @param colName
	 *            the column remove from the inputs
	 * @return String the column that was removed
	 */
	public String removeInput(String colName) {
		// indexOf returns the first matching position, so a name listed twice is removed only once
		// per call.
		int index = inputs.indexOf(colName);
		return removeInput(index);
	}

	/**
	 * Returns an array of all of the column names that are inputs
	 * 
	 * @return the input column names
	 */
	public String[] getInputs() {
		// Returns a fresh array, so callers can change it without touching the inputs vector.
		return inputs.toArray(new String[0]);
	}

	/** Removes the output column */
	public void removeOutput() {
		// Clears only the name; Y, YVariance and the trend coefficients keep their last values
		// until setOutput is called again.
		System.out.println("SM: remove output " + this.getOutput());
		this.output = "";
		// to show new data output for Correlations, destroy current model
		resetCorrelationModel();
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.IO_CHANGE);
	}

	/**
	 * Returns the column to use as the output
	 * 
	 * @return the column to use as the output
	 */
	public String getOutput() {
		return output;
	}

	/**
	 * Sets the column to use as the output
	 * 
	 * @param str
	 *            the column to use as the output
	 */
	public void setOutput(String str) {
		// Each value of the output column is cast to Double before unboxing, so the column must
		// hold Double objects; Y becomes an n x 1 column vector, built as a 1 x n row and then
		// transposed.
		this.output = str;
		// create output column matrix
		double[] vals = new double[this.getNumberOfPoints()];
		for (int i = 0; i < this.getNumberOfPoints(); i++) {
			vals[i] = ((Double) this.getColumn(this.output).getValue(i)).doubleValue();
		}
		Y = new Matrix(vals, 1);
		Y = Y.transpose();
		// find the variance of the output
		setYVariance();
		// calculate Trend parameters
		if (dataValid()) {
			calculateTrendCoefs();
		}
		System.out.println("SM: add output: " + this.getOutput());
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.IO_CHANGE);
	}

	/** Get the distance Matrix from the MaxMinScaled data */
	protected Matrix getDistanceMatrix(String name) {
		// Builds the symmetric n x n matrix of absolute differences between scaled values, with
		// zeros on the diagonal; for scaled values 0.0, 0.25 and 1.0 the first row is {0, 0.25,
		// 1.0}. The cost grows as n squared.
		int n = this.getNumberOfPoints();
		double[][] ipd = new double[n][n];
		FloatColumn col = (FloatColumn) this.getColumn(name);

		for (int i = 0; i < n; i++) {
			for (int j = 0; j < n; j++) {
				ipd[i][j] = Math.abs(col.getScaledDValue(i) - col.getScaledDValue(j));
			}
		}
		return new Matrix(ipd);
	}

	/** Creates an FMatrix based on the current form */
	protected Matrix createFMatrix(Matrix data) {
		// Walks trendForm row by row, and for each 1 at [i][j] fills the next column of F with
		// x_i*x_j for every data row, taking x_0 = 1. With two inputs and the full form, the row
		// (0.2, 0.5) becomes (1, 0.2, 0.5, 0.04, 0.1, 0.25). Column order therefore follows
		// trendForm in row-major order, which getTrendNames and the elimination loop in
		// estimateParameters rely on.
		Matrix FMatrix = new Matrix(data.getRowDimension(), numTrendParams);
		int l = 0;
		// The loops visit every cell, so trendForm must be at least (inputs+1) square.
		for (int i = 0; i < this.getSize() + 1; i++) {
			for (int j = 0; j < this.getSize() + 1; j++) {
				if (trendForm[i][j] == 1) {
					for (int k = 0; k < data.getRowDimension(); k++) {
						double row;
						double col;
						if (i == 0) {
							row = 1.0;
						} else {
							row = data.get(k, i - 1);
						}
						if (j == 0) {
							col = 1.0;
						} else {
							col = data.get(k, j - 1);
						}

						FMatrix.set(k, l, row * col);
					}
					l++;
				}
			}
		}
		return FMatrix;
	}

	/** Calculates the minimum distance between points for the input index */
	protected Double getMinD(int index) {
		// Scans only the pairs i < j of the symmetric matrix: scaled values 0.0, 0.25 and 1.0 give
		// 0.25, repeated input values give 0, and fewer than two points leave Double.MAX_VALUE.
		int n = this.getNumberOfPoints();
		Double min = Double.MAX_VALUE;

		for (int i = 0; i < n; i++) {
			for (int j = i + 1; j < n; j++) {
				min = Math.min(disX.get(index).get(i, j), min);
			}
		}
		return min;
	}

	/**
	 * this method is used for the automatic trend model option
	 * 
	 * @return the adjusted R-squared value
	 */
	protected double getAdjRSquare() {
		// initialize values
		double sst = 0.0, ssr = 0.0;

		// Fits ordinary least squares, beta = (F'F)^-1 F'Y, so F'F must be invertible; that needs
		// more points than trend terms and no repeated columns, otherwise inverse throws.
		Matrix beta = (F.transpose().times(F).inverse()).times(F.transpose().times(Y));
		int n = this.getNumberOfPoints();
		int p = this.numTrendParams;

		// Both sums are reduced by the same correction, the square of the summed outputs divided
		// by n, before the adjusted ratio is formed.
		for (int i = 0; i < n; i++) {
			sst = sst + Y.get(i, 0);
		}
		sst = sst * sst / (double) n;
		ssr = sst;

		sst = Y.transpose().times(Y).get(0, 0) - sst;
		ssr = beta.transpose().times(F.transpose().times(Y)).get(0, 0) - ssr;

		// The adjusted form 1 - (n-1)/(n-p) * (1 - ssr/sst) penalises extra trend terms; n = 10, p
		// = 3 and ssr/sst = 0.9 give 1 - 9/7 * 0.1 = 0.871.
		return 1.0 - ((double) (n - 1) / (n - p)) * (1.0 - ssr / sst);
	}

	/**
	 * The total sum of squares
	 */
	private double getSST() {
		// Works in two passes, first the mean and then the squared deviations; for Y = {1, 2, 3}
		// the mean is 2 and the result is 2. The result is the denominator of getR2Pred.
		double sum = 0.0;
		int n = this.getNumberOfPoints();

		for (int i = 0; i < n; i++) {
			sum = sum + Y.get(i, 0);
		}
		double mean = sum / n;
		sum = 0.0;

		for (int i = 0; i < n; i++) {
			sum = sum + ((Y.get(i, 0) - mean) * (Y.get(i, 0) - mean));
		}
		return sum;
	}

	/** Set the Trend Parameter */
	protected void setTrendParameter(int index, double val) {
		// There is no range check, so index must be below numTrendParams.
		this.trendCoefficients[index] = val;
	}

	/** set the ProcVar */
	protected void setProcVar(double val) {
		this.processVariance = val;
	}

	/** Estimate the model parameters */
	public void estimateParameters(final Thread thread, final Integer numberIterations) throws InterruptedException {
		// Invalid data return at once, with no lock or unlock event. Otherwise EST_LOCK and
		// EST_UNLOCK are queued on the Swing event thread around the estimation, which runs
		// synchronously on the calling thread, so a call from the event thread would block the
		// interface until estimation ends.
		if (!this.dataValid())
			return;
		// notify listeners on the Swing event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.EST_LOCK);
			}
		});
		// AUTOMATIC first prunes the current trend form by backward elimination and then always
		// finishes with a local MLE fit; every other trend type goes straight to the selected
		// estimator.
		switch (trendModelType) {
		case TREND_MODEL_AUTOMATIC:
			// automatic trend model creation time
			// eliminate terms with smallest t-values
			// get a matrix of all the t-values
			int n = this.getNumberOfPoints();
			int p = this.numTrendParams;
			double oldR2 = getAdjRSquare();
			double var = 0.0;
			boolean test = true;
			int row = 0;
			int col = 0;
			double newR2;
			while (test) {
				// Each pass refits least squares on the current F and estimates the residual
				// variance as (Y'Y - beta'F'Y)/(n - p), where p is the current term count.
				p = this.numTrendParams;
				Matrix info = (F.transpose().times(F)).inverse();
				Matrix beta = info.times(F.transpose().times(Y));

				var = Y.transpose().times(Y).get(0, 0) - beta.transpose().times(F.transpose()).times(Y).get(0, 0);
				var = var / (n - p);

				// initialize values
				double bestValue = beta.get(1, 0) / Math.sqrt(var * info.get(1, 1));
				double currentValue;
				int loc = 1, num;
				// Computes the ratio beta_i / sqrt(var * info_ii) for every term except the
				// constant column 0 and keeps the position of the smallest one; the comparison
				// uses the signed value.
				for (int i = 2; i < p; i++) {
					currentValue = beta.get(i, 0) / Math.sqrt(var * info.get(i, i));
					if (currentValue < bestValue) {
						loc = i;
						bestValue = currentValue;
					}
				}

				// Counts the ones of the upper triangle of trendForm in row-major order, clears
				// the entry whose F column, the running count minus one, equals loc, and
				// remembers its row and column so the term can be restored.
				num = 0;
			elimination: for (int i = 0; i < trendForm.length; i++) {
					for (int j = i; j < trendForm[0].length; j++) {
						num = num + trendForm[i][j];
						if (num - 1 == loc && trendForm[i][j] == 1) {
							trendForm[i][j] = 0;
							row = i;
							col = j;
							break elimination;
						}
					}
				}
				// resetTrendModel shrinks F and numTrendParams to the reduced form before the
				// adjusted R-square is recomputed.
				resetTrendModel();
				System.out.println("Current R2 : " + oldR2);
				newR2 = getAdjRSquare();
				System.out.println("New R2 : " + newR2);
				// Elimination continues while the adjusted R-square of the reduced form exceeds
				// oldR2, the value of the starting form, and more than one term remains.
				test = (newR2 > oldR2) && numTrendParams > 1;
			}

			// The last removal is the one that failed the test, so it is put back and the form
			// rebuilt before the trend and correlations are fitted; paramEstMethod is then left at
			// local MLE, which getParamEstMethodDescription reports.
			trendForm[row][col] = 1;
			resetTrendModel();
			calculateTrendCoefs();
			paramEstMethod = ParamEstMethod.PARAM_EST_MLE_LOCAL;
			estimateLocalMLE();
			oldR2 = getAICc();
			test = false;
			break;
		default:
			// Dispatches on the chosen estimator; only the MCMC variants use the thread (for
			// interruption) and the iteration argument.
			switch (paramEstMethod) {
			case PARAM_EST_MLE_GLOBAL:
				estimateRandomMLE();
				break;
			case PARAM_EST_MLE_LOCAL:
				estimateLocalMLE();
				break;
			case PARAM_EST_MCMC:
				MCMC(thread, numberIterations);
				break;
			case PARAM_EST_MCMC_GIBBS:
				MCMC_GIBBS(thread, numberIterations);
				break;
			default:
				break;
			}
			break;
		}

		// notify listeners on the Swing event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.EST_UNLOCK);
			}
		});

	}

	/** Set a given correlation Coefficient */
	protected boolean setCorrelationCoefficient(int index, double val) {
		// Writes the value and asks the subclass to rebuild R; if that fails, the previous value
		// is restored and false returned, so a rejected value never stays in
		// correlationCoefficients. Indexes out of range, including -1 from an unknown name, return
		// false with no change.
		if (index >= 0 && index < correlationCoefficients.length) {
			double oldValue = correlationCoefficients[index];
			correlationCoefficients[index] = val;
			if (!createRMatrix()) {
				correlationCoefficients[index] = oldValue;
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/** set the correlation coefficients */
	protected boolean setCorrelationCoefficients(double[] vals) {
		// A length mismatch returns false with nothing changed; otherwise all values are written
		// in place before createRMatrix is called once.
		int length = correlationCoefficients.length;

		if (length != vals.length)
			return false;

		Double[] oldValues = correlationCoefficients.clone();
		for (int i = 0; i < length; i++) {
			correlationCoefficients[i] = vals[i];
		}
		if (!createRMatrix()) {
			correlationCoefficients = oldValues;
			return false;
		} else {
			return true;
		}
	}

	/** Called to find the variance of the output column */
	private void setYVariance() {
		// Welford's running update: the mean moves by delta/(i+1), and S gains delta times the
		// deviation from the new mean. For Y = {1, 2, 3} the mean goes 1, 1.5, 2 and S goes 0,
		// 0.5, 2, so the sample variance is 2/(3-1) = 1. With a single point the result is 0/0,
		// which is NaN.
		double mean = 0.0;
		double S = 0.0;
		int i;
		int n = this.getNumberOfPoints();
		for (i = 0; i < n; i++) {
			double delta = Y.get(i, 0) - mean;
			mean = mean + (delta / (i + 1));
			S = S + (delta * (Y.get(i, 0) - mean));
		}
		YVariance = S / ((double) (n - 1));
	}

	/** set the Trend model function type */
	public boolean setTrendModelType(TrendModelType tmt) {
		// Always returns true; the new type replaces the form at once, and AUTOMATIC and CUSTOM
		// start from the full second-order form.
		boolean retVal = true;
		this.trendModelType = tmt;
		setTrendModel(createTrendModelForm(trendModelType));
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
		return retVal;
	}

	/** Sets the current trend model form */
	public void setTrendModel(int[][] tm) {
		// The form is stored by reference, so later edits to that array, such as those in the
		// elimination loop, change this model's trend. Any new form clears both optimal flags
		// because the existing parameter estimates were fitted to the old one.
		trendForm = tm;
		resetTrendModel();
		if (dataValid()) {
			calculateTrendCoefs();
		}
		MLEoptimal = false;
		MCMCoptimal = false;
		this.fireChangeEvent(SASMChangeEvent.ChangeEvents.FORM_CHANGE);
	}

	/** Creates the current trend model matrix */
	protected int[][] createTrendModelForm(TrendModelType modelType) {
		// With k inputs the form is (k+1) x (k+1). The constant type sets only [0][0], which gives
		// one F column of ones. Every other type sets the whole upper triangle, (k+1)(k+2)/2
		// terms; for k = 2 that is 6 terms: 1, x1, x2, x1^2, x1*x2, x2^2.
		int p = this.getSize() + 1;
		int[][] tm = new int[p][p];

		switch (modelType) {
		case TREND_MODEL_CONSTANT:
			for (int i = 0; i < p; i++) {
				for (int j = 0; j < p; j++) {
					tm[i][j] = 0;
				}
			}
			tm[0][0] = 1;
			break;
		default:
			for (int i = 0; i < p; i++) {
				for (int j = 0; j < p; j++) {
					if (j >= i) {
						tm[i][j] = 1;
					} else {
						tm[i][j] = 0;
					}
				}
			}
			break;
		}
		return tm;
	}

	/** Reset the trend model into an F matrix */
	protected void resetTrendModel() {
		// With no inputs nothing is rebuilt, so F, numTrendParams and trendCoefficients keep their
		// previous values.
		if (getSize() > 0) {
			// get the size of the trend Model
			numTrendParams = 0;
			// Counts every cell of the form, so numTrendParams matches the column count
			// createFMatrix produces; the coefficient array is then replaced by one of null
			// entries that calculateTrendCoefs must fill.
			for (int i = 0; i < trendForm.length; i++) {
				for (int j = 0; j < trendForm[0].length; j++) {
					numTrendParams = numTrendParams + trendForm[i][j];
				}
			}
			// now that I know its size reset the trendCoefficient array
			trendCoefficients = new Double[numTrendParams];
			// create the input data matrix
			Matrix data = new Matrix(this.getNumberOfPoints(), this.getSize());
			for (int i = 0; i < this.getNumberOfPoints(); i++) {
				for (int j = 0; j < this.getSize(); j++) {
					data.set(i, j, ((FloatColumn) dm.getColumn(inputs.elementAt(j))).getScaledDValue(i));
				}
			}
			// create FMatrix
			F = createFMatrix(data);
			// Runs after F is replaced because Q is built from F, so the subclass's Q inverse
			// matches the new trend.
			createQMatrix();
		}

	}

	/** Returns the names of the trend model terms */
	protected String[] getTrendNames() {
		int i, j;
		int k = 0;
		String[] trendNames;
		// Names follow the upper-triangle row-major order of F's columns: "1" for the constant,
		// the input name for a linear term and "a*b" for a product, so inputs A and B with the
		// full form give 1, A, B, A*A, A*B, B*B. Without inputs a single "N/A" is returned.
		if (getSize() > 0) {
			String[] inputNames = this.getInputs();

			trendNames = new String[this.trendCoefficients.length];
			for (i = 0; i < trendForm.length; i++) {
				for (j = i; j < trendForm[0].length; j++) {
					if (trendForm[i][j] == 1) {
						if (i == 0 && j == 0) {
							trendNames[k] = "1";
						} else if (i == 0) {
							trendNames[k] = inputNames[j - 1];
						} else {
							trendNames[k] = inputNames[i - 1] + "*" + inputNames[j - 1];
						}
						k++;
					}
				}
			}
		} else {
			trendNames = new String[1];
			trendNames[0] = "N/A";
		}
		return trendNames;
	}

	/** Returns the minimum allowed correlation coefficient value */
	public double getMinCorr() {
		return minCorr;
	}

	/** Returns the maximum allowed correlation coefficient value */
	public double getMaxCorr() {
		return maxCorr;
	}

	/** Returns the maximum allowed iterations of paramater estimation */
	public int getIterationLimit() {
		return iterationLimit;
	}

	/** Returns the number of burn in steps to take before writing the results */
	public int getBurnInSteps() {
		return burnInSteps;
	}

	/** Return  the variance of the input y values */
	public double getYVariance() {
		return YVariance;
	}

	/** returns the type of trend model type to use */
	public TrendModelType getTrendModelType() {
		return trendModelType;
	}

	/** Returns the method used to estimate the local parameters */
	public ParamEstMethod getParamEstMethod() {
		return paramEstMethod;
	}

	/** set the correlation coefficients */
	public void setCorrelationCoefficient(String colName, double val) {
		// An unknown column gives index -1, which setCorrelationCoefficient rejects, so nothing is
		// refitted or announced; on success the trend is refitted against the new R and
		// PARAM_CHANGE is fired.
		int index = inputs.indexOf(colName);
		if (setCorrelationCoefficient(index, val)) {
			// calculate Trend coefficients
			if (dataValid()) {
				calculateTrendCoefs();
			}
			MLEoptimal = false;
			MCMCoptimal = false;
			fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
		}
	}

	/** Sets the method used to estimate the parameters */
	public boolean setParamEstMethod(ParamEstMethod pem) {
		// Always returns false; the new method takes effect at the next estimateParameters call.
		boolean retVal = false;
		paramEstMethod = pem;
		return retVal;
	}

	/** Get the correlation coefficients */
	public double[] getCorrelationCoefficients() {
		// Copies the first inputs.size() coefficients into a new primitive array, so callers
		// cannot change the model through it.
		double[] retVal = new double[inputs.size()];
		for (int i = 0; i < retVal.length; i++) {
			retVal[i] = correlationCoefficients[i];
		}
		return retVal;
	}

	/** Get a single correlation coefficient */
	public double getCorrelationCoefficient(String colName) {
		int index = inputs.indexOf(colName);
		// Returns 0.0 for a name that is not an input.
		double retVal = 0.0;
		if (index >= 0) {
			retVal = correlationCoefficients[index];
		}
		return retVal;
	}

	/** Get the number of points in the input-output data set */
	public int getNumberOfPoints() {
		return dm.getRowCount();
	}

	/** Calculates the current trend coefficients */
	protected abstract void calculateTrendCoefs();

	/** Get the number of inputs used to Model the outputs */
	public int getSize() {
		return inputs.size();
	}

	/** getElementAt used for viewing inputs as a JList */
	public Object getElementAt(int index) {
		// An index past the end yields the text "none" instead of an exception; a negative index
		// still reaches elementAt.
		String retVal = "none";
		if (index < inputs.size()) {
			retVal = inputs.elementAt(index);
		}
		return retVal;
	}

	/** Get the index of an input column. -1 means not an input */
	public int indexOf(String colName) {
		return inputs.indexOf(colName);
	}

	/** Returns if the Model is MCMC optimal */
	public boolean isMCMCoptimal() {
		return MCMCoptimal;
	}

	/** Returns if the Model is MLE optimal(GlobalGradient or LocalGradient?) */
	public boolean isMLEoptimal() {
		return MLEoptimal;
	}

	/** Returns an inverse of the correlation matrix */
	public double[][] getRInvArray() {
		// Returns a copy, so edits do not reach the subclass's inverse.
		Matrix Rinv = getRInv();
		return Rinv.getArrayCopy();
	}

	/** Returns an inverse of the correlation matrix */
	protected abstract Matrix getRInv();

	/** Returns an array copy of the Qinv matrix */
	public abstract double[][] getQInvArray();

	/** Get the trend Mean (b_hat) */
	public abstract Matrix getTrendMean();

	/** Get the trend variance (s^{2}) */
	public abstract CholeskyDecomposition getTrendVar();

	/** Accessor method for trendForm */
	public int[][] getTrendModel() {
		return trendForm;
	}

	/** Accessor method for trendCoefficients array */
	public double[] getTrendCoefficients() {
		// Unboxes each coefficient, so it throws NullPointerException if called after
		// resetTrendModel and before calculateTrendCoefs has filled the array.
		int p = trendCoefficients.length;
		double[] retVal = new double[p];
		for (int i = 0; i < p; i++) {
			retVal[i] = trendCoefficients[i];
		}
		return retVal;
	}

	/** Accessor method for inputs */
	public Column getColumn(int index) {
		return dm.getColumn(inputs.elementAt(index));
	}

	/** Accessor method for inputs */
	public Vector<Column> getInputColumns() {
		// Builds a new vector on each call, in input order.
		Vector<Column> inputColumns = new Vector<Column>();
		for (int i = 0; i < this.getSize(); ++i) {
			inputColumns.add(dm.getColumn(inputs.elementAt(i)));
		}
		return inputColumns;
	}

	/** Accessor method for all columns */
	public Column getColumn(String colName) {
		return dm.getColumn(colName);
	}

	/** Accessor method for the output column */
	public Column getOutputColumn() {
		return dm.getColumn(this.output);
	}

	/** Determine if a string is an output column */
	public Boolean isOutputColumn(String string) {
		// Compares the Column references returned by the DataModel, so the result is true only
		// when both names resolve to the same column object.
		if (this.getOutputColumn() == this.getColumn(string))
			return true;
		else
			return false;
	}

	/** Accessor method for the maximum output value */
	public float getMaxOut() {
		if ("".equals(this.output))
			return 0.0f;
		else
			return dm.getColumn(this.output).getMaximum();
	}

	/** Accessor method for the minimum output value */
	public float getMinOut() {
		if ("".equals(this.output))
			return 0.0f;
		else
			return dm.getColumn(this.output).getMinimum();
	}

	/** Accessor method for the maximum input value */
	public float getMaxAt(int index) {
		return dm.getColumn(inputs.elementAt(index)).getMaximum();
	}

	/** Accessor method for the minimum input value */
	public float getMinAt(int index) {
		return dm.getColumn(inputs.elementAt(index)).getMinimum();
	}

	/** Accessor method for the model data */
	public DataModel getModel() {
		return dm;
	}

	/** Accessor method for MLEoptimal */
	public boolean getMLEoptimal() {
		return MLEoptimal;
	}

	/** Calculates the Akaike's Information Criterion */
	public double getAICc() {
		// Corrected AIC, with p = trend terms + one correlation per input + the process variance.
		// For n = 20, p = 5 and a profile log likelihood of -10: 20 + 10 + 2*5*6/14 = 34.29. The
		// last term needs n > p + 1.
		double l = getProfileLogLikelihood();
		int n = this.getNumberOfPoints();
		int p = trendCoefficients.length + this.getSize() + 1;

		return -2.0 * l + 2.0 * p + 2.0 * p * (p + 1) / (n - p - 1);
	}

	/** Accessor method for MCMCHistory */
	public List<MCMCColumn> getMCMCHistory() {
		return MCMCHistory;
	}

	/**
	 * Calculates and returns the log likelihood for the current model parameter estimates
	 */
	protected abstract double getLogLikelihood();

	/**
	 * Creates and returns the profile log likelihood for the current trend model function
	 */
	protected abstract double getProfileLogLikelihood();

	/**
	 * Returns a Matrix that contains the score at the current data points
	 */
	protected abstract Matrix getScore();

	/**
	 * Returns a Matrix that contains the Observed information Matrix at the current data points
	 */
	protected abstract Matrix getHessian();

	/**
	 * Returns a Matrix that contains the gradient of the profile Log likelihood at the current data points
	 */

	protected abstract Matrix getGradient();

	/** Return the Cross Validation error */
	public abstract double[] getCVErrors();

	/** Return the standard deviation for the Cross Validation error */
	public abstract double[] getCVStDev();

	/** Return the standard residual (based on the cross valIDation error) */
	public Double[] getCVStdResiduals() {
		// Divides each leave-one-out error by its standard deviation, point by point; both
		// subclass arrays must have at least n entries.
		int n = getNumberOfPoints();
		Double[] stError = new Double[n];
		double[] sd = getCVStDev();
		double[] error = getCVErrors();
		for (int i = 0; i < n; i++) {
			stError[i] = error[i] / sd[i];
		}
		return stError;
	}

	/**
	 * Return the appropriate Color (Green,Yellow,Red) for the Standard Residuals based on the Cross Validation Residuals
	 */
	public Color[] getSTDResidualColor() {
		// Thresholds the absolute standardised residual: below 2 is green, below 3 is yellow,
		// above 3 is red; a residual of -2.5 is coloured yellow.
		Double[] stdRes = getCVStdResiduals();
		int n = this.getNumberOfPoints();
		Color[] outputColor = new Color[n];
		for (int i = 0; i < n; i++) {
			// if the residual is less than 2-sigma, make the color green, if
			// less than 3-signma, color
			// ir yellow, red otherwise
			if (Math.abs(stdRes[i].doubleValue()) < 2.0) {
				outputColor[i] = Color.GREEN;
			} else if (Math.abs(stdRes[i].doubleValue()) < 3.0) {
				outputColor[i] = Color.YELLOW;
			} else if (Math.abs(stdRes[i].doubleValue()) > 3.0) {
				outputColor[i] = Color.RED;
			}
		}
		return outputColor;
	}

	/**
	 * return the root mean square error of the LOO cross validation errors. The LOO cross validation RMSE is an unbiased estimator of the model error.
	 */
	public double getCVRMSE() {
		// Square root of the mean squared leave-one-out error; errors 1, -1, 2 and 0 give
		// sqrt(6/4) = 1.22.
		int n = getNumberOfPoints();
		double[] errors = getCVErrors();
		double sum = 0.0;
		for (int i = 0; i < n; i++) {
			sum = sum + (errors[i] * errors[i]);
		}
		return Math.sqrt(sum / n);

	}

	/** returns Correlation Matrix for a checkbox selected */
	public abstract double getCorrelationFor(String colName, double value);

	/** returns correlation Matrix for a given data point (x) */
	public abstract Matrix getCorrelationForPoint(double[] point);

	/** returns the trend errors at each of the data points */
	public double[] getTrendErrors() {
		// Residuals of the fitted trend alone, Y - F*beta, as an n-element array; expectedValue
		// uses them for its correlation correction.
		Matrix beta = getBetaMatrix();
		Matrix error = Y.minus(F.times(beta));
		return error.getColumnPackedCopy();
	}

	/** returns a p by 1 matrix of selected trend coefficients */
	protected Matrix getBetaMatrix() {
		// Builds a p x 1 column from the boxed coefficients, so every entry must have been fitted.
		Matrix beta = new Matrix(trendCoefficients.length, 1);
		for (int i = 0; i < trendCoefficients.length; i++) {
			beta.set(i, 0, trendCoefficients[i]);
		}
		return beta;

	}

	/** returns observed correlations between inputs using Gradient model */
	public abstract double[][] getObservedCorrelations(String colName);

	/** returns a emperical correlation matrix for a given sasm column */
	public abstract double[][] getCorrelogram(String colName);

	/** Prediction R-square for the model */
	public double getR2Pred() {
		// Recovers PRESS as n * CVRMSE^2, the sum of squared leave-one-out errors, and compares it
		// with the total sum of squares; PRESS = 2 and SST = 10 give 0.8.
		int n = this.getNumberOfPoints();
		double cvrmse = getCVRMSE();
		double PRESS = cvrmse * cvrmse * n;
		double SST = getSST();
		return 1.0 - PRESS / SST;
	}

	/** Adjusted prediction R-square for the model */
	public double getR2PredAdj() {
		// Adjusts with the same parameter count as getAICc; n = 20, p = 5 and R2Pred = 0.8 give 1
		// - 19/14 * 0.2 = 0.729.
		double R2Pred = getR2Pred();
		int n = this.getNumberOfPoints();
		int p = this.getSize() + trendCoefficients.length + 1;
		return 1.0 - (double) (n - 1) / (n - p - 1) * (1.0 - R2Pred);

	}

	/** set the model description */
	public abstract void setModelDescription(String description);

	/** Returns the model description. */
	public String getModelDescription() {
		return modelDescription;
	}

	/** Returns the process variance of the model */
	public double getProcessVariance() {
		return processVariance;
	}

	/** Returns the MLE process variance of the model */
	public abstract double getMLEProcVar();

	/** Returns a string of the trend form with formatting */
	public String printTrendForm() {
		// Prints the whole (inputs+1)-square form in braces; one input with a linear trend gives
		// {{1, 1}, then a line break and {0, 0}}.
		StringBuffer sb = new StringBuffer();
		sb.append("The trend model form is : ");
		sb.append("\n");
		sb.append("{");
		for (int i = 0; i < this.getSize() + 1; i++) {
			sb.append("{");
			for (int j = 0; j < this.getSize() + 1; j++) {
				sb.append(trendForm[i][j]);
				if (j < this.getSize()) {
					sb.append(", ");
				}
			}
			if (i < this.getSize()) {
				sb.append("}, \n");
			} else {
				sb.append("}}");
			}
		}
		return sb.toString();
	}

	/** Sets the MCMC history */
	protected void setMCMCHistory(java.util.List<MCMCColumn> v) {
		MCMCHistory = v;
	}

	/** Returns the P-values for the trend coefficients */
	public double[] getTrendPValues() {
		// The p-values use the expected Hessian. Its condition number is checked first: if log10
		// of it exceeds 12 or is NaN, every entry is set to -1 as a marker instead of inverting a
		// near-singular matrix.
		int p = this.trendCoefficients.length;
		int q = this.getSize();
		double[] pValues = new double[p];

		Matrix H = getEHessian();
		double cond = Math.log10(H.cond());
		if (cond > 12 || Double.isNaN(cond)) {
			// the P-values are Not a Number
			for (int i = 0; i < p; i++) {
				pValues[i] = -1.0;
			}
		} else {
			int n = this.getNumberOfPoints();

			Matrix info = H.inverse();

			// Two-sided Student t test on coefficient / standard error, with n - (p + q + 1)
			// degrees of freedom, where q is the number of inputs. Probability.studentT returns
			// the cumulative probability, so a t ratio of 0 gives 2 * (1 - 0.5) = 1.0. The trend
			// coefficients must occupy the first p rows of the Hessian.
			for (int i = 0; i < p; i++) {
				pValues[i] = 2.0 * (1.0 - Probability.studentT((n - (p + q + 1)),
						Math.abs(trendCoefficients[i]) / Math.sqrt(info.get(i, i))));
			}
		}
		return pValues;
	}

	/** Sets the paramSD */
	protected void setParamSD(Double[] d) {
		paramSD = d;
	}

	/** Sets the paramIMSE */
	protected void setParamIMSE(Double[] d) {
		paramIMSE = d;
	}

	/** Sets the paramBMSE */
	protected void setParamBMSE(Double[] d) {
		paramBMSE = d;
	}

	/**
	 * This method create a probabilistic model based on the current SurrogateModel
	 */
	public void createModel(File file, String ext, JTextArea textArea) {
		// Writes a standalone model file. ".java" builds an AbstractProbabilisticModel through
		// JavaModelGenerator, ".bas" writes a file through VBModelGenerator, and any other
		// extension only shows a warning dialog. The extension must include its leading dot.
		ProbabilisticModelCalculator pmc = new ProbabilisticModelCalculator(file, this);

		try {
			if (ext.equals(".java")) {
				AbstractProbabilisticModel apm = JavaModelGenerator.createModel(pmc);
				if (isDebugMode()) {
					// In debug mode, one point is drawn uniformly inside [minX, maxX] for each
					// input, and the generated model's expected value, MSE and 0.5 probability
					// value at that point are printed.
					double[] test = new double[inputs.size()];
					StringBuffer sb = new StringBuffer();
					sb.append("(");
					for (int i = 0; i < inputs.size(); i++) {
						test[i] = pmc.minX[i] + (pmc.maxX[i] - pmc.minX[i]) * Math.random();
						sb.append(test[i]);
						sb.append(",");
					}
					sb.deleteCharAt(sb.length() - 1);
					sb.append(")");

					System.out.println("Randomly Generated Test Function");
					System.out.println("Summary at Input: " + sb.toString());
					System.out.println("Expected value:= " + apm.expectedValue(test));
					System.out.println("MSE:= " + apm.mse(test));
					System.out.println("0.5 Prob:= " + apm.probValue(test, 0.5));
				}
			} else if (ext.equals(".bas")) {
				VBModelGenerator.createFile(pmc);
			} else {
				Object[] options = { "OK" };
				JOptionPane.showOptionDialog(null, "Tried to create wrong file type."
						+ "This shouldn't happen.", "Warning", JOptionPane.DEFAULT_OPTION,
						JOptionPane.WARNING_MESSAGE, null, options, options[0]);

			}
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, "Could not write the model file: " + e.getMessage(), "Error",
					JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Register a change listener with this event source */
	public void addChangeListener(SASMChangeListener listener) {
		// Listeners are stored under SASMChangeListener.class so fireChangeEvent can pick them out
		// of the shared list.
		listenerList.add(SASMChangeListener.class, listener);
	}

	/** Remove a change listener with this event source */
	public void removeChangeListener(SASMChangeListener listener) {
		listenerList.remove(SASMChangeListener.class, listener);
	}

	/** Notify all listeners that have registered of the called event */
	protected void fireChangeEvent(SASMChangeEvent.ChangeEvents event) {
		// Guaranteed to return a non-null array
		Object[] listeners = listenerList.getListenerList();
		// Process the listeners last to first, notifying those that are
		// interested in this event
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// EventListenerList keeps (class, listener) pairs in one flat array, so the loop steps
			// back by 2 from the last pair. Listeners run on the firing thread, which for
			// MCMC_UPDATE is the estimation thread.
			if (listeners[i] == SASMChangeListener.class) {
				((SASMChangeListener) listeners[i + 1]).stateChanged(event);
			}
		}
	}

	/**
	 * DataModel for Parameter Table model that editable isCellEditable returns true if it is a correlation coefficient
	 */
	public class ParameterDataModel extends DataModel {

		/**
		 * One flag per table row, true only for correlation coefficient rows; its length must
		 * match the row count used by isCellEditable.
		 */
		private boolean[] isCCIndex;

		public ParameterDataModel(Column[] cols, Class[] cl, File f, boolean[] cc) {
			super(cols, cl, f);
			isCCIndex = cc;
		}

		public boolean isCellEditable(int rowIndex, int columnIndex) {
			// Only column 1 (Mean) of correlation rows is editable; trend coefficients and the
			// process variance are display-only.
			if (columnIndex == 1 && isCCIndex[rowIndex])
				return true;
			return false;
		}

		public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
			// Writes straight into the column and then fires a model change so that listeners
			// registered on this table can react.
			Column col = getColumn(columnIndex);
			col.setValue(aValue, rowIndex);
			fireModelChanged();
		}

	}

	/** Returns boolean for debug mode */
	public boolean isDebugMode() {
		return debugFlag;
	}

	/** Set Debug state */
	public void setDebugMode(boolean mode) {
		// Changing debug mode clears both optimal flags, so the next MCMC run starts a new chain.
		if (mode != debugFlag) {
			debugFlag = mode;
			MLEoptimal = false;
			MCMCoptimal = false;
		}
	}

	/** Set MLEoptimal state */
	protected void setMLEoptimal(boolean mode) {
		MLEoptimal = mode;
	}

	/** Set MCMCoptimal state */
	protected void setMCMCoptimal(boolean mode) {
		MCMCoptimal = mode;
	}

	/** Uses a GradientOptimizer to Profile Log Likelihood */
	public void estimateLocalMLE() {

		// Uses its own GradientOptimizer instead of the optimizer field, but still clears
		// MCMCoptimal at the end, so a later MCMC run starts a new chain.
		GradientOptimizer optimizer;
		optimizer = new GradientOptimizer(this);
		optimizer.optimize();

		// check if the solution is at optimal MLE
		// solution.
		int p = trendCoefficients.length;
		int q = correlationCoefficients.length;

		Matrix grad = getGradient();
		// Optimality test: the root mean square of the gradient over the p + q + 1 parameters must
		// be below 0.01. A gradient of (0.02, 0, 0, 0) over four parameters gives exactly 0.01 and
		// fails, in which case the gradient is printed.
		double test = Math.sqrt(grad.times(grad.transpose()).get(0, 0) / (p + q + 1));

		if (test < 1.0e-2) {
			MLEoptimal = true;
		} else {
			grad.print(12, 10);
		}
		System.out.println(this.printTrendForm());

		MCMCoptimal = false;

		// PARAM_CHANGE is queued on the Swing event thread because this method can run on a worker
		// thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
			}
		});
	}

	/**
	 * Restarts the gradient algorithm from random correlations until the best solution is found 3 times or more than 100
	 * restarts were made
	 */
	private void estimateRandomMLE() {

		// get the size of all the parameters
		int p = trendCoefficients.length;
		int q = correlationCoefficients.length;
		double[] oldCorr = new double[q];
		double[] bestCorr = new double[q];

		// initialize some values
		for (int i = 0; i < q; i++) {
			oldCorr[i] = correlationCoefficients[i];
			bestCorr[i] = oldCorr[i];
		}
		// The current correlations and their profile log likelihood are the starting best.
		double oldLL = getProfileLogLikelihood();
		double bestLL = oldLL;
		boolean done = false;
		int iters = 0;
		int replicates = 0;

		GradientOptimizer optimizer;
		optimizer = new GradientOptimizer(this);

		do {
			// create a random vector of correlation values
			double[] newCorr = rndCorr(debugFlag);
			for (int i = 0; i < q; i++) {
				correlationCoefficients[i] = newCorr[i];
			}
			// A draw that gives no usable R or an infinite profile log likelihood is undone and
			// not counted as an iteration.
			if (!createRMatrix() || Double.isInfinite(this.getProfileLogLikelihood())) {
				for (int i = 0; i < q; i++) {
					correlationCoefficients[i] = oldCorr[i];
				}
				createRMatrix();
			} else {
				iters++;
				calculateTrendCoefs();
				optimizer.optimize();
				double newLL = getProfileLogLikelihood();
				// now track if we have found the best answer yet and how many
				// times
				if (Math.abs(newLL - bestLL) < 1.0e-4) {
					double dsum = 0.0;
					for (int i = 0; i < q; i++) {
						double diff = bestCorr[i] - correlationCoefficients[i];
						dsum = dsum + (diff * diff);
					}
					dsum = Math.sqrt(dsum / q);
					if (dsum < 1.0e-3) {
						replicates++;
					} else {
						replicates = 0;
					}
				} else if (newLL > bestLL) {
					replicates = 0;
				}

				// Keeps the highest profile log likelihood seen so far together with its
				// correlations.
				if (newLL > bestLL) {
					// remember the best correlations so far
					for (int i = 0; i < q; i++) {
						bestCorr[i] = correlationCoefficients[i];
					}
					bestLL = newLL;
				}
				// Have we run out of iterations or Have we already found the
				// minimum 3 times?
				if (replicates == 3 || iters > 100) {
					for (int i = 0; i < q; i++) {
						correlationCoefficients[i] = bestCorr[i];
					}
					createRMatrix();
					calculateTrendCoefs();
					done = true;
				}
			}
		} while (!done);
		// check if the solution is at optimal MLE
		// solution.
		Matrix grad = getGradient();
		double test = Math.sqrt(grad.times(grad.transpose()).get(0, 0) / (p + q + 1));
		System.out.println("gradient at optimum is : ");
		grad.print(12, 10);
		System.out.println("The test for MLE optimal is : " + test);
		if (test < 1.0e-2) {
			MLEoptimal = true;
		} else {
			grad.print(12, 10);
		}

		MCMCoptimal = false;

		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
			}
		});
	}

	/**
	 * This method is called to perform the parameter estimate optimization.
	 * 
	 */
	protected void MCMC(Thread thread, Integer totalIterations) throws InterruptedException {
		// Runs batches of 1000 steps until the thread is interrupted; when totalIterations is
		// non-null, it also stops after ten batches, 10000 steps.
		boolean doneFlag = false;
		int nIterations = 0;
		while (!thread.isInterrupted() && !doneFlag) {
			// The chain is continued only if the last batch reported convergence and the optimizer
			// field already holds a DefaultMCMCOptimizer. Otherwise a new chain starts, preceded
			// by a gradient MLE fit when the model is not yet MLE optimal.
			if (MCMCoptimal && optimizer instanceof DefaultMCMCOptimizer) {
				MCMCoptimal = optimizer.optimize(1000, false);
			} else {
				if (!MLEoptimal) {
					optimizer = new GradientOptimizer(this);
					optimizer.optimize();
					optimizer = new DefaultMCMCOptimizer(this, debugFlag);
					MCMCoptimal = optimizer.optimize(1000, true);
				} else {
					optimizer = new DefaultMCMCOptimizer(this, debugFlag);
					MCMCoptimal = optimizer.optimize(1000, true);
				}
			}

			// MCMC_UPDATE is fired directly on this thread after each batch, unlike the final
			// events, which go through the Swing event queue.
			fireChangeEvent(SASMChangeEvent.ChangeEvents.MCMC_UPDATE);
			System.out.println("Iteration " + nIterations);

			nIterations += 1000;
			if (totalIterations != null && nIterations >= 10000) {
				doneFlag = true;
			}
		}
		// notify listeners on the Swing event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
				fireChangeEvent(SASMChangeEvent.ChangeEvents.MCMC_CHANGE);
			}
		});
	}

	/**
	 * This method is called to perform the parameter estimate optimization with a Gibbs sampling MCMC optimizer.
	 * 
	 */
	protected void MCMC_GIBBS(Thread thread, Integer totalIterations) throws InterruptedException {
		boolean doneFlag = false;
		int nIterations = 0;
		while (!thread.isInterrupted() && !doneFlag) {
			// Same batching as MCMC, but with MCMCGibbsOptimizer; a chain from the other sampler
			// is never continued because the type check fails.
			if (MCMCoptimal && optimizer instanceof MCMCGibbsOptimizer) {
				MCMCoptimal = optimizer.optimize(1000, false);
			} else {
				if (!MLEoptimal) {
					optimizer = new GradientOptimizer(this);
					optimizer.optimize();
					optimizer = new MCMCGibbsOptimizer(this, debugFlag);
					MCMCoptimal = optimizer.optimize(1000, true);
				} else {
					optimizer = new MCMCGibbsOptimizer(this, debugFlag);
					MCMCoptimal = optimizer.optimize(1000, true);
				}
			}

			System.out.println("Iteration " + nIterations);
			fireChangeEvent(SASMChangeEvent.ChangeEvents.MCMC_UPDATE);

			nIterations += 1000;
			if (totalIterations != null && nIterations >= 10000) {
				doneFlag = true;
			}
		}
		// notify listeners on the Swing event thread
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
				fireChangeEvent(SASMChangeEvent.ChangeEvents.MCMC_CHANGE);
			}
		});
		// In debug mode each MCMC history column is printed, so MCMCHistory must have been set by
		// then.
		if (debugFlag)
			for (MCMCColumn c : MCMCHistory) {
				c.printAll();
			}

	}

	/** The method to use for estiamting the local parameters */
	public String getParamEstMethodDescription() {
		return paramEstMethod.getName();
	}

	/** Returns a DataModel with the Parameter Values */
	public ParameterDataModel getParameterValues() {

		boolean[] isCCIndex;
		Column[] cols;
		Column col;
		Class[] cl;
		// Rows are ordered as trend coefficients, then the process variance, then one correlation
		// per input, giving p = trend terms + inputs + 1. With 3 trend terms and 2 inputs, rows
		// 0-2 are trend, row 3 is the variance and rows 4-5 are the editable correlations.
		if (this.dataValid()) {
			// create a string array for Parameters in table column
			int locS = trendCoefficients.length;
			int p = locS + this.getSize() + 1;

			String[] nullString = new String[p];
			Double[] nullValue = new Double[2];

			// create a double array for Parameter Values in table column
			Double[] gamma = new Double[p];
			// mark all correlation Coefficient Index
			isCCIndex = new boolean[p];
			// create the parameter values array
			int nCols = 5;
			cols = new Column[nCols];
			cl = new Class[nCols];

			for (int j = 0; j < p; j++) {
				nullString[j] = "N/A";
			}
			for (int j = 0; j < p; j++) {
				if (j < locS)
					gamma[j] = trendCoefficients[j];
				else if (j == locS)
					gamma[j] = processVariance;
				else {
					gamma[j] = correlationCoefficients[j - (locS + 1)];
					isCCIndex[j] = true;
				}
			}
			// the first column which has the parameter names
			col = new EnumeratedColumn(this.getParameterNames(), "Parameter");
			cl[0] = String.class;
			cols[0] = col;

			// Without an MCMC result, the SD column is the square root of the absolute diagonal of
			// the inverse Hessian, and IMSE and BMSE show "N/A".
			if (!MCMCoptimal) {
				col = new FloatColumn(gamma, "Mean");
				cl[1] = Double.class;
				cols[1] = col;

				Double[] varsSD = new Double[p];
				Matrix info;
				if (MLEoptimal) {
					// create the observed information Matrix
					// negative of the Hessian matrix
					info = this.getHessian().inverse();
				} else {
					info = getHessian().inverse();
				}
				for (int i = 0; i < p; i++) {
					varsSD[i] = Math.sqrt(Math.abs(info.get(i, i)));
				}
				col = new FloatColumn(varsSD, "SD");
				cl[2] = Double.class;
				cols[2] = col;

				info = this.getHessian().inverse();
				System.out.println("Observed info");
				for (int i = 0; i < p; i++) {
					System.out.println(Math.sqrt(Math.abs(info.get(i, i))));
				}

				col = new EnumeratedColumn(nullString, "IMSE");
				cl[3] = String.class;
				cols[3] = col;

				col = new EnumeratedColumn(nullString, "BMSE");
				cl[4] = String.class;
				cols[4] = col;

			} else {
				// With an MCMC result, the SD, IMSE and BMSE columns come from the arrays stored
				// through setParamSD, setParamIMSE and setParamBMSE, which must each hold p
				// entries.
				if (MCMCoptimal) {
					col = new FloatColumn(gamma, "Mean");
					cl[1] = Double.class;
					cols[1] = col;

					col = new FloatColumn(paramSD, "SD");
					cl[2] = Double.class;
					cols[2] = col;

					col = new FloatColumn(paramIMSE, "IMSE");
					cl[3] = Double.class;
					cols[3] = col;

					col = new FloatColumn(paramBMSE, "BMSE");
					cl[4] = Double.class;
					cols[4] = col;
				} else {
					// the column which has the parameter Solution Values
					col = new FloatColumn(gamma, "Mean");
					cl[1] = String.class;
					cols[1] = col;

					col = new EnumeratedColumn(nullString, "SD");
					cl[2] = String.class;
					cols[2] = col;

					col = new EnumeratedColumn(nullString, "IMSE");
					cl[3] = String.class;
					cols[3] = col;

					col = new EnumeratedColumn(nullString, "BMSE");
					cl[4] = String.class;
					cols[4] = col;
				}
			}
		} else {
			// make up some fake stuff since the SM isn't valid
			// create a string array for Parameters in table column
			String[] nullString = new String[2];
			// Invalid data give a two-row, three-column placeholder table with "N/A" names, zero
			// values and no editable cells.
			for (int j = 0; j < 2; j++) {
				nullString[j] = "N/A";
			}
			// create a double array for Parameter Values in table column
			Double[] nullValue = new Double[2];
			for (int j = 0; j < 2; j++) {
				nullValue[j] = 0.0;
			}
			// mark all correlation Coefficient Index
			isCCIndex = new boolean[2];
			// create the parameter values array
			int nCols = 3;
			cols = new Column[nCols];
			cl = new Class[nCols];
			// the first column which has the parameter names
			col = new EnumeratedColumn(nullString, "Parameter");
			cols[0] = col;
			cl[0] = String.class;

			col = new FloatColumn(nullValue, "Mean");
			cols[1] = col;
			cl[1] = Double.class;

			col = new FloatColumn(nullValue, "SD");
			cols[2] = col;
			cl[2] = Double.class;

		}
		// Every returned table gets its own listener, which writes edited correlations back into
		// this model.
		ParameterDataModel pdm = new ParameterDataModel(cols, cl, null, isCCIndex);
		pdm.addTableModelListener(new SASMTableModelListener());
		return pdm;
	}

	/**
	 * The Expected Hessian matrix for calculating P-values
	 */
	protected abstract Matrix getEHessian();

	/** Creates an array of parameter names. Each name begins with its particular name type */
	protected abstract String[] getParameterNames();

	/** Creates the R matrix; returns false if it could not be created */
	public abstract boolean createRMatrix();

	/** Creates the Q inverse matrix */
	protected abstract void createQMatrix();

	/** Tests if the SM data is valid. */
	public abstract boolean dataValid();

	/** remove correlation information and the fitted model */
	protected abstract void resetCorrelationModel();

	/**
	 * Returns an array of Random Correlations for running multiple MLE's
	 * 
	 */
	protected abstract double[] rndCorr(boolean debug);

	/** Listener for table events */
	protected class SASMTableModelListener implements TableModelListener {

		public void tableChanged(TableModelEvent e) {
			// Reads the Mean column; the entries after the trend coefficients and the process
			// variance map to correlation index j - (locS + 1).
			Object[] data = ((ParameterDataModel) e.getSource()).getColumn(1).getData();
			int locS = trendCoefficients.length;
			for (int j = locS + 1; j < data.length; j++) {
				double oldVal = correlationCoefficients[j - (locS + 1)];
				// Only changed values are applied. A value the subclass rejects is written back
				// into the table data, so the view keeps the coefficient the model actually uses.
				if (!data[j].equals(oldVal)) {
					boolean changeGood = setCorrelationCoefficient(j - (locS + 1), ((Double) data[j]).doubleValue());
					if (changeGood) {
						calculateTrendCoefs();
						MLEoptimal = false;
						MCMCoptimal = false;
						fireChangeEvent(SASMChangeEvent.ChangeEvents.PARAM_CHANGE);
					} else {
						data[j] = oldVal;
					}
				}
			}
		}
	}

	public ModelType getModelType() {
		return modelType;
	}

	/** Storage for the different calculation models */
	protected ModelType modelType;

	public void saveModel() {
		// Saves a clone with the current time in milliseconds as its identifier.
		saveModel(System.currentTimeMillis() + "");
	}

	/** Returns a copy of this model */
	public abstract AbstractSurrogateModel clone();

	public void cloneTo(AbstractSurrogateModel surModel) {
		// Copies field references, not contents: the copy shares the inputs vector, matrices and
		// coefficient arrays with this model, so in-place changes to one, such as addInput or an
		// edited coefficient, show in both. The listener list and the optimizer are not copied.
		surModel.modelType = modelType;
		surModel.inputs = inputs;
		surModel.output = output;
		surModel.dm = dm;	

		surModel.Y = Y;
		surModel.F = F;
		surModel.R = R;
		surModel.RChol = RChol;
		surModel.Zt = Zt;
		surModel.disX = disX;
		surModel.minD = minD;
		surModel.processVariance = processVariance;
		surModel.paramSD = paramSD;
		surModel.paramIMSE = paramIMSE;
		surModel.paramBMSE = paramBMSE;
		surModel.YVariance = YVariance;
		surModel.Rinv = Rinv;
		surModel.Qinv = Qinv;
		surModel.debugFlag = debugFlag;
		surModel.MCMCHistory = MCMCHistory;
		surModel.modelDescription = modelDescription;
		surModel.trendModelType = trendModelType;
		surModel.trendForm = trendForm;
		surModel.numTrendParams = numTrendParams;
		surModel.trendCoefficients = trendCoefficients;
		surModel.correlationCoefficients = correlationCoefficients;
		surModel.paramEstMethod = paramEstMethod;
		surModel.MLEoptimal = MLEoptimal;
		surModel.MCMCoptimal = MCMCoptimal;
		
	}

	public void saveModel(String id) {
		// Stores the clone, so the saved entry keeps the values current at the call, apart from
		// the shared references described in cloneTo.
		SurrogateModelStore.models.add(new SurrogateModelWithID(this.clone(), id));
	}

	public int[] getIndex(String name) {
		// Maps a trend term name back to a trendForm cell. "A*B" gives {index(B)+1, index(A)+1}, a
		// single input name gives {index+1, 0}, and a name starting with "1" gives {0, 0}. An
		// unknown input name makes inputIndex return null, and the NullPointerException from
		// unboxing is caught, so null is returned.
		StringTokenizer st = new StringTokenizer(name, "*");
		int[] index = new int[2];
		int size = st.countTokens();
		try {
			if (size > 1) {
				String input = st.nextToken();
				index[1] = inputIndex(input).intValue() + 1;
				input = st.nextToken();
				index[0] = inputIndex(input).intValue() + 1;
			} else {
				String input = st.nextToken();
				if (input.startsWith("1")) {
					index[0] = 0;
					index[1] = 0;
				} else {
					index[0] = inputIndex(input).intValue() + 1;
					index[1] = 0;
				}
			}
			return index;
		} catch (NullPointerException e) {
			System.out.println("Error Parsing Trend Model");
			System.out.println(e);
			return null;
		}
	}

	private Integer inputIndex(String input) {
		// Returns the last input whose name is a prefix of the token; with inputs "x" and "x2",
		// the token "x2" matches both and resolves to "x2" because it comes later.
		Integer index = null;
		for (int i = 0; i < inputs.size(); i++) {
			if (input.startsWith(inputs.get(i))) {
				index = new Integer(i);
			}
		}
		return index;
	}

	public double expectedValue(double[] input) {
		// Kriging predictor at a raw input point: f(x)' * bHat plus r(x) * Rinv times the trend
		// residuals at the data. It reads the Rinv field directly, so the subclass must have
		// filled it. r(x) is the 1 x n correlation row from getCorrelationForPoint.
		Matrix bHat = this.getTrendMean();
		Matrix trendErrors = new Matrix(new double[][] { this.getTrendErrors() });
		Matrix corrCoeffs = this.getCorrelationForPoint(input);
		Matrix ftvalue = getFTMatrixForInputPoint(input);
		Matrix result = ftvalue.times(bHat).plus(corrCoeffs.times(Rinv).times(trendErrors.transpose()));
		return result.get(0, 0);
	}

	public double getMSE(double[] input) {
		// Mean squared prediction error sigma^2 * (1 - r Rinv r' + h' Qinv h), with h = f(x) - F'
		// Rinv r'; the last term accounts for estimating the trend. Like expectedValue, it needs
		// Rinv and Qinv to be current.
		Matrix ftvalue = getFTMatrixForInputPoint(input);

		Matrix corrCoeffs = getCorrelationForPoint(input);
		double tempA = corrCoeffs.times(Rinv).times(corrCoeffs.transpose()).get(0, 0);
		Matrix h = ftvalue.transpose().minus(F.transpose().times(Rinv).times(corrCoeffs.transpose()));
		double tempB = h.transpose().times(Qinv).times(h).get(0, 0);
		return processVariance * (1 - tempA + tempB);
	}

	public Matrix getFTMatrixForInputPoint(double[] inputPoint) {
		// Scales each raw coordinate with its input column, in input order, and builds one row of
		// F, so the point needs one value per input and the result has numTrendParams columns.
		Matrix inputMat = new Matrix(1, inputPoint.length);
		// create the input data matrix

		for (int i = 0; i < inputPoint.length; i++) {
			inputMat.set(0, i, this.dm.getColumn(this.getInputs()[i]).getScaledValue(Double.valueOf(inputPoint[i])));
		}
		return createFMatrix(inputMat);
	}
}
