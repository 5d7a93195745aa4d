/*
 * Evaluates a fitted quadratic at one point by walking the coefficient array in the order
 * constant, n linear, n squared, then n(n-1)/2 products with i<j. It needs all 1+2n+n(n-1)/2
 * entries, so with n=3, index 9 holds the x1*x2 term.
 */
package nddv.polyRegression;

public class LeastSquaresCalculation {
	
	/**
	 * Evaluates the polynomial produced by the least squares regression at the given input values.
	 * The coefficients are ordered as: constant, first order terms, second order terms, mixed terms.
	 */
	public static double getResults(double [] polyCoefficients,  float [] inputValues){
		//all dimensions
		double value  = polyCoefficients[0];
		for (int i = 0; i < inputValues.length; i++){
			value += (polyCoefficients[i+1]* inputValues[i]);
		}
		//all dimension squared.
		for (int i = 0; i < inputValues.length; i++){
			value += polyCoefficients[inputValues.length + i +1] * Math.pow(inputValues[i], 2.0);
		}
		//all dimension XY
		int pos = 0;
		
		for (int i = 0; i < inputValues.length; i++){
			for (int j = i + 1; j < inputValues.length; j++){
				
				value +=  polyCoefficients[2*inputValues.length + 1+ pos] * inputValues[i] * inputValues[j];
				pos++;
			}
		}
		
		return value;
	}
}
