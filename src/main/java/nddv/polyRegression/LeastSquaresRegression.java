/*
 * Fits a full quadratic surface of one output column against chosen input columns by ordinary
 * least squares, with every value first scaled per column as (value - min)/(max - min) using the
 * stored bounds. getCoefficients records the designs, inputs and output in fields, builds the
 * design matrix X and the output vector Y, and solves the normal equations. RSquareValue and
 * CorrelationCoefficient reuse those fields, so they must follow a getCoefficients call. The
 * returned coefficients use the layout that LeastSquaresCalculation and LeastSquaresDerivative
 * read, and productNumbers supplies the pair identifiers the derivative needs.
 */
package nddv.polyRegression;

import Jama.Matrix;

import java.text.DecimalFormat;
import java.util.Vector;

import nddv.data.DesignSpace;

/**
 * This class does least squares regression, takes inputs from the datasetsheet in the construciton of the polynomial
 *
 */
public class LeastSquaresRegression {
	
	//No need to do multi-input multi-output
	//No Need to handle anything other than numbers.
	
	//These let you use the matrices.
	private DesignSpace ds;	
	private int[] designs;
	private int[] inputs;
	private int output;
	
	
	//B= (G'*G)^-1*G'*Y
	Matrix beta = null;
	//the [G] matrix that beta was fitted on.
	private Matrix fitX = null;
	
	
	//This is used to make sure that the regression is only linear..
	//Turn this on if ONLY first order relationships are neeeded.
	private boolean linear = false;
	
	//the bounds used for normalization.
	private float [] minbounds = null;
	private float [] maxbounds = null;
	//When set, the bounds of all columns are switched to their minimum and maximum before the Y matrix is built.
	private boolean setYValuesToNormalized = false;
	private static final DecimalFormat decFormat = new DecimalFormat("0.###");
	/**
	 * All normalization is done per-column, not across rows.
	 */
	public LeastSquaresRegression(DesignSpace designSpace) {
		ds = designSpace;
		//bounds of 0 and 1 leave the values as they are.
		minbounds = new float[ds.getDimension()];
		maxbounds = new float[ds.getDimension()];
		for (int i = 0; i < minbounds.length; i++){
			minbounds[i] = 0f;
			maxbounds[i] = 1f;
		}
	}
	/**
	 * @param designsIn An array of all the design indices to use in the analysis
	 * @param inputColumns The input columns the least squares curve is trying to represent
	 * @param outputColumn the output column that the least sqares regression should be fit to.
	 * @return A Series of coefficients, in the space defined by the current bounds.
	 * 
	 * The algorithm does the following:
	 * [B]=(G'*G)^-1*G'*Y
	 * [G] is the matrix for first order, second order, and mixed order (sometimes linerized)
	 * Y is the output column
	 */
	public  double [] getCoefficients(int [] designsIn, int [] inputColumns, int outputColumn)throws Exception{
		designs = designsIn;
		inputs = inputColumns;
		output = outputColumn;
	    // With setYValuesToNormalized on, getYMatrix resets every bound, so X is scaled with the
	    // bounds that were in place before that reset; swapping these calls changes the result.
	    Matrix X = getXMatrix();
	    fitX = X;
	    // (X^T X)^-1 X^T Y
	    Matrix XT = X.transpose();
	    Matrix hat = XT.times(X);
	    // X'X is square, with one row per term; it cannot be inverted when there are fewer designs
	    // than terms or when columns are linearly dependent, such as a repeated input column.
	    Matrix InvGTG = hat.inverse(); 
	   	beta = InvGTG.times(XT).times(getYMatrix());
	  	// beta is k x 1, so row 0 of its transpose is the flat coefficient array: constant,
	  	// linear, squared, then product terms.
	  	return beta.transpose().getArray()[0];
	}
	
	
	/**
	 * 
	 * @return RSquared value of the last fit.
	 */
	public double RSquareValue(){
		Matrix y = getYMatrix();
		Matrix X = fitX;
		Matrix yhats = X.times(beta); 
		double avg = 0d; 
		for (int i = 0; i < designs.length; i++){
			avg += getValueofAnalsysis(output, designs[i]);
		}
		avg /= (double) designs.length;
		double TSS = 0d; //total of squares
		for (int i =0; i < y.getArray().length; i++){
			TSS += Math.pow((y.getArray()[i][0] - avg), 2d);
		}
		double ReSS= 0d; //residual sum of squares
		for (int i =0; i < yhats.getArray().length; i++){
			ReSS  += Math.pow((y.getArray()[i][0] - yhats.getArray()[i][0]), 2d);
		}

		// R squared is 1 minus the residual sum of squares over the total sum of squares. For
		// example, y=[1,2,3] fitted exactly gives ReSS=0 and a result of 1.0, while a constant
		// output gives TSS=0 and a NaN or infinite result.
		return 1d- (ReSS/TSS);
	}
	
	
	/**
	 * Returns the Pearson correlation between the output and each input on its own, ignoring the
	 * squared terms, the product terms and beta. Entries follow the order of inputs, and an input
	 * or output with no spread divides by zero.
	 */
	public double [] CorrelationCoefficient(){
		Matrix y = getYMatrix();
		double avgY = 0d;
		for (int i = 0; i < designs.length; i++){
			avgY += getValueofAnalsysis(output, designs[i]);
		}
		avgY /= (double) designs.length;
		double [] r = new double[inputs.length];
		for (int i =0; i < inputs.length; i++){
			Matrix X = getXVector(i);
			double avgX = 0d;
			for (int j = 0; j < designs.length; j++){
				avgX += getValueofAnalsysis(inputs[i], designs[j]);
			}
			avgX /= (double) designs.length;
			double NUM = 0d; //sum of cross products
			double DEN1 = 0d; //sum of squares of x
			double DEN2 = 0d; //sum of squares of y

			for (int j =0; j < y.getArray().length; j++){
				NUM += (y.getArray()[j][0] - avgY) * (X.getArray()[j][0] - avgX);
				DEN1 += Math.pow((X.getArray()[j][0] - avgX), 2d);
				DEN2 += Math.pow((y.getArray()[j][0] - avgY), 2d);
			}
			r[i] = (NUM/ Math.sqrt(DEN1)/ Math.sqrt(DEN2));
		}
		return r;
	}
	private Matrix getXVector(int index){
		Matrix X = new Matrix (designs.length, 1);
		for (int i = 0; i < designs.length; i++){ //each design
			X.set(i,0,  getValueofAnalsysis( inputs[index], designs[i]));
		}
		return X;
		
	}
	
	//Gets the [G] matrix.  This can be 3 different types of matrices
	private Matrix getXMatrix(){
		int firstLength = inputs.length;
		int secondLength = inputs.length;
		// Number of unordered input pairs; for example, three inputs give 3 products and 10
		// columns in all, or 4 columns when linear is set.
		int combination = inputs.length * (inputs.length-1)/2;
		if (linear == true){
			secondLength = 0;
			combination = 0;
		}
		//combines the users choice and size of the array
		int xDimemsion = 1 + firstLength + secondLength + combination;
		Matrix X = new Matrix (designs.length, xDimemsion);
		for (int i = 0; i < designs.length; i++){ //each design
			double [] firstOrder = firstOrderCalc(designs[i]);
			double [] secondOrder = secondOrderCalc(designs[i]);
			double [] productTerms = productTermsCalc(designs[i]);
			//for the DC term.
			X.set(i,0, 1d);
			for (int j = 0; j < firstLength; j++){
				X.set(i,j+1, firstOrder[j]);
			}
			for (int j = 0; j < secondLength; j++){
				X.set(i, j + 1 + firstLength, secondOrder[j]);
			}
			for (int j = 0; j < combination; j++){
				X.set(i, j + 1 + firstLength + secondLength, productTerms[j]);
				
			}
		}
		return X;
	}
	
	//Gets the Y matrix.
	//if the user wants the y matrix to be normalized,  the normalized version is taken and returned.
	private Matrix getYMatrix(){
		if(setYValuesToNormalized){
		
			setNormalized();
		}
		Matrix Y = new Matrix (designs.length, 1);
		for (int i = 0; i < designs.length; i++){ //each design;
			
			Y.set(i,0, getValueofAnalsysis(output, designs[i]));
		}
		return Y;
	}
	
	//first order calculation.
	private double [] firstOrderCalc(int design){
		double [] firstOrder = new double[inputs.length];
		for (int i =0; i < inputs.length; i++){
			firstOrder[i] = getValueofAnalsysis(inputs[i], design);
		}
		return firstOrder;
	}
	
	//second order calculation
	private double [] secondOrderCalc(int design){
		double [] secondOrder = new double[inputs.length];
		for (int i =0; i < inputs.length; i++){
			secondOrder[i] = Math.pow( getValueofAnalsysis(inputs[i], design), 2d);
		}
		return secondOrder;
	}
	
	//product Terms
	private double [] productTermsCalc(int design){
		double [] productTerms = new double[inputs.length * (inputs.length-1)/2];
		int placer = 0;
		//loops through all terms once.
		for (int i =0; i < inputs.length; i++){
			for (int j = i + 1; j < inputs.length; j++){
				productTerms[placer]  =  getValueofAnalsysis(inputs[i], design) * getValueofAnalsysis(inputs[j], design);
				placer ++;
			}
		}
		
		return productTerms;
	}
	
	
	//provides the unique identifiers for the product terms.
	public Vector productNumbers(){
		// The identifiers are positions in the inputs array, not design space column numbers, and
		// building them requires getCoefficients to have set inputs.
		Vector mixedNames = new Vector();
		for (int i =0; i < inputs.length; i++){
			for (int j = i + 1; j < inputs.length; j++){
				String product = i + "*" + j;
				mixedNames.add(product);
			}
		}
		return mixedNames;
	}
	//provides a human-known identifier for the products
	public Vector productNames(){
		// Uses the same order as productNumbers, with each input's column title in place of its
		// position.
		Vector mixedNames = new Vector();
		for (int i =0; i < inputs.length; i++){
			for (int j = i + 1; j < inputs.length; j++){
				String product = ds.getColumn(inputs[i]).getTitle() + "*" + ds.getColumn(inputs[j]).getTitle();
				mixedNames.add(product);
			}
		}
		return mixedNames;
	}

	/**
	 * Columns not set keep the bounds 0 and 1, which leaves their values unchanged.
	 * Accepts values that are greater than the max and less than the min; those map outside 0 and 1.
	 * @param col
	 * @param minValue
	 * @param maxValue
	 */
	//set the bounds for normalization.
	public void setBoundsColumn(int col, float minValue, float maxValue){
		// col is a design space column index, not a position in the inputs array.
		minbounds[col] = minValue;
		maxbounds[col] = maxValue;
	}
	
	
	/**  
	 * Sets the bounds of every column to that column's minimum and maximum.
	 */
	public void setNormalized(){
		for (int i = 0; i < minbounds.length; i++){
			// For example, a column spanning 2 to 6 maps a value of 5 to 0.75, and every value of
			// that column falls into 0 to 1.
			minbounds[i] = ds.getColumn(i).getMinimum();
			maxbounds[i] = ds.getColumn(i).getMaximum();
		}		
	}
	
	
	//This will be infinity if the usre attempts to set to the same value.
	private float getValueofAnalsysis(int col, int row){

		// The numerator and denominator are each cast to float, so the scaled value has float
		// precision even though the matrices store doubles.
		return (ds.getColumn(col).getValue(row) - minbounds[col])/(maxbounds[col] - minbounds[col]);
	}
	
	/** 
	 * When true, only the constant and first order terms are used in the regression.
	 */
	public  boolean getLinear(){
		return linear;
	}
	
	public  void setLinear(boolean linearIn){
		linear = linearIn;
	}
	
	public  void setYValuesToNormalized(boolean value){
		// Takes effect on every later getYMatrix call, including those from RSquareValue and
		// CorrelationCoefficient, and each of those calls then overwrites any bounds set with
		// setBoundsColumn.
		setYValuesToNormalized = value;
	}
	
	public DesignSpace getDesignSpace(){
		return ds;
	}
}
