/*
 * Fits one output column against chosen input columns by ordinary least squares, using a constant
 * plus one linear and one squared term per input, with no products, and reads the raw column
 * values. getCoefficients stores the designs, inputs and output in fields and solves the normal
 * equations. RSquareValue reuses those fields and the stored beta, so it must come after a fit.
 * main runs the fit over a dataset loaded from disk and prints a batch report.
 */
package nddv.polyRegression;

import Jama.Matrix;

import java.io.File;
import java.text.DecimalFormat;

import nddv.data.DatasetLoader;
import nddv.data.DesignSpace;

public class LeastSquaresRegressionWithoutMixedTerms {
	
	
	//This lets people get the R2 values for a Model.
	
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
	public LeastSquaresRegressionWithoutMixedTerms(DesignSpace designSpace) {
		ds = designSpace;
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
	 * @return A Series of coefficients.
	 * 
	 * The algorithm does the following:
	 * [B]=(G'*G)^-1*G'*Y
	 * [G] is the matrix for first order and second order terms (sometimes linerized)
	 * Y is the output column
	 */
	public  double [] getCoefficients(int [] designsIn, int [] inputColumns, int outputColumn)throws Exception{
		designs = designsIn;
		inputs = inputColumns;
		output = outputColumn;
	    Matrix X = getXMatrix();
	    fitX = X;
	    // (X^T X)^-1 X^T Y
	    Matrix XT = X.transpose();
	    Matrix hat = XT.times(X);
	    // X'X cannot be inverted with fewer designs than X has columns, or when columns repeat; in
	    // main, 8 inputs need at least 17 designs.
	    Matrix InvGTG = hat.inverse(); 
	   	beta = InvGTG.times(XT).times(getYMatrix());
	  	return beta.transpose().getArray()[0];
	}
	
	public double RSquareValue(){
		Matrix y = getYMatrix();
		Matrix X = fitX;
		Matrix yhats = X.times(beta); 
		double avg = 0d; 
		for (int i = 0; i < designs.length; i++){
			//Y values
			avg += getValueofAnalsysis(output, designs[i]);
		}
		avg /= (double) designs.length;
		double RSS = 0d; //regression sum of squares
		for (int i =0; i < yhats.getArray().length; i++){
			RSS += Math.pow((yhats.getArray()[i][0] - avg), 2d);
		}
		double TSS = 0d; //total of squares
		for (int i =0; i < y.getArray().length; i++){
			TSS += Math.pow((y.getArray()[i][0] - avg), 2d);
		}
		
		// Ratio of the regression sum of squares to the total sum of squares, which for an exact
		// least squares solution with a constant term equals 1 minus residual over total. For
		// example, y=[1,2,3] fitted as [1,2,3] gives RSS=TSS=2 and a result of 1.0, while an
		// output with no spread gives TSS=0 and a NaN or infinite result.
		return (RSS/TSS);
	}
	
	private Matrix getXMatrix(){
		int firstLength = inputs.length;
		int secondLength = inputs.length;
		if (linear == true){
			secondLength = 0;
		}
		//combines the users choice and size of the array
		int xDimemsion = 1 + firstLength + secondLength;
		Matrix X = new Matrix (designs.length, xDimemsion);
		for (int i = 0; i < designs.length; i++){ //each design
			double [] firstOrder = firstOrderCalc(designs[i]);
			double [] secondOrder = secondOrderCalc(designs[i]);
			//for the DC term.
			X.set(i,0, 1d);
			for (int j = 0; j < firstLength; j++){
				X.set(i,j+1, firstOrder[j]);
			}
			for (int j = 0; j < secondLength; j++){
				X.set(i, j + 1 + firstLength, secondOrder[j]);
			}
		}
		return X;
	}
	
	//Gets the Y matrix.
	//if the user wants the y matrix to be normalized, the bounds are set to the column limits first.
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
	
	/**
	 * Stores the bounds of a column. Columns not set keep the bounds 0 and 1.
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
		// Reads every column of the design space, not just the inputs and the output.
		for (int i = 0; i < minbounds.length; i++){
			minbounds[i] = ds.getColumn(i).getMinimum();
			maxbounds[i] = ds.getColumn(i).getMaximum();
		}		
	}
	
	
	//Returns the raw column value; the bounds are not applied here.
	private float getValueofAnalsysis(int col, int row){
		return ds.getColumn(col).getValue(row);
	}
	
	/** When true, only the constant and first order terms are used in the regression.
	 */
	public  boolean getLinear(){
		return linear;
	}
	
	public  void setLinear(boolean linearIn){
		// Must be set before getCoefficients, which builds the X matrix that RSquareValue reuses.
		linear = linearIn;
	}
	
	public  void setYValuesToNormalized(boolean value){
		setYValuesToNormalized = value;
	}
	
	//Prints the coefficients and the R squared value for each output column of a test dataset.
	public static void main(String [] args){
		try{
			DesignSpace ds = DatasetLoader.load(new File("D:\\test.csv"), 10);
			// Every column from index 10 to the last is treated as an output in turn, and each is
			// fitted against columns 0 to 7 over all designs.
			for (int ci = 10; ci < ds.getDimension(); ci++){
				
				int [] inputvars = {0, 1,2,3,4,5,6,7};  //My X variables are dimensions 1-8
				int outputcolumn = ci;
				int [] alldesigns = new int[ds.getDesignCount()]; //This is just an array of all the design indices
				for (int i = 0; i < ds.getDesignCount(); i++)
					alldesigns[i] = i; 
				// A fresh instance per output keeps linear off, so each printed row holds 17
				// coefficients.
				LeastSquaresRegressionWithoutMixedTerms r = new LeastSquaresRegressionWithoutMixedTerms(ds);
				double [] results = r.getCoefficients(alldesigns, inputvars, outputcolumn);
				// Prints the output title and the coefficients as one comma-separated line, then
				// the R squared of that fit on the next line.
				System.out.print(ds.getColumn(outputcolumn).getTitle() + ",");
				for (int i =0; i < results.length; i++)
					System.out.print(results[i] + ",");
				System.out.println();
				System.out.println("R SQuared " + r.RSquareValue());
			}

		}catch (Exception e){
			// Because the try wraps the whole loop, any exception, from loading or from a fit,
			// ends the remaining outputs after the stack trace is printed.
			e.printStackTrace();
		}
	}
	
	private void print(double[][] da){
		for (int i = 0; i < da.length; i++){
			for (int j = 0; j < da[0].length; j++){
				System.out.print(da[i][j] + ",");
			}
			System.out.println();
		}
		
	}
}
