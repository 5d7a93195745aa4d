/*
 * Computes the gradient of the quadratic that LeastSquaresCalculation evaluates, using the same
 * coefficient layout. For each input, getSlopes adds that input's linear coefficient and twice its
 * squared coefficient times the input. It then calls findTerms to locate every product term that
 * contains that input. The mixedArray must list the pairs as "i*j" strings in the same order as
 * the product coefficients, as productNumbers builds them.
 */
package nddv.polyRegression;

import java.util.StringTokenizer;
import java.util.Vector;

public class LeastSquaresDerivative {
	public LeastSquaresDerivative() {
	}
	/**
	 * @param polyCoefficients the coefficients of the least squares polynomial
	 * @param inputValues the point at which the slopes are taken
	 * @param mixedArray the identifiers of the product terms, in the form "i*j"
	 * @return the partial derivative of the polynomial for each input
	 */
	public double [] getSlopes(double [] polyCoefficients, float [] inputValues, Vector mixedArray){
		
		double [] derivatives = new double[inputValues.length];
		
		for (int i = 0; i < derivatives.length; i++)
			derivatives[i] = 0d;
		
		//first order
		for (int i = 0; i < derivatives.length; i++){
			derivatives[i] += polyCoefficients[i+1];
		}
		//second order
		for (int i = 0; i < derivatives.length; i++){
			derivatives[i] += 2d * polyCoefficients[derivatives.length + i + 1] * inputValues[i];
		}
		
		//mixed terms
		
		for (int i = 0; i < derivatives.length; i++){		
			// For input i, each product c*xi*xj contributes c*xj. For example, with three inputs
			// and pairs 0*1, 0*2, 1*2, input 1 matches positions 0 and 2, which adds c[7]*x0 +
			// c[9]*x2.
			int [][] getValues = findTerms(mixedArray, "" + i);	
			for (int j = 0; j < getValues[0].length; j++){
				derivatives[i] += polyCoefficients[2*derivatives.length + 1 + getValues[0][j]] * inputValues[getValues[1][j]];
				
			}
		}
		
		
		return derivatives;		
	}
	
	/**
	 * @param mixedArray a vector of strings that is a fixed number of elements
	 * @param input
	 * @return two rows. the first row is the index of the product term, the second is the other term of that product.  this should always be the same length.
	 */
	private int [][] findTerms(Vector mixedArray, String input){
		Vector coefficients = new Vector();
		Vector derivativeTerms = new Vector();
		for (int i = 0; i < mixedArray.size(); i++){
			String getTerm = ((String) mixedArray.get(i));
			// Each entry must hold two tokens around "*", otherwise nextToken throws a
			// NoSuchElementException.
			StringTokenizer st = new StringTokenizer(getTerm, "*");
			String firstTerm = st.nextToken();
			String secondTerm = st.nextToken();
			// The index is compared as a decimal string, so a pair matches on whichever side
			// equals it, and the other side becomes the multiplier.
			if(firstTerm.equals(input)){
				try{
					coefficients.add(new Integer(i));
					derivativeTerms.add(new Integer(secondTerm));
				}catch (NumberFormatException e) { e.printStackTrace();}
			}
			if(secondTerm.equals(input)){
				try{
					coefficients.add(new Integer(i));
					derivativeTerms.add(new Integer(firstTerm));
				}catch (NumberFormatException e) { e.printStackTrace();}
			}
		}
		int [][] termArray = new int[2][derivativeTerms.size()];
		for (int i = 0; i < termArray[0].length; i++){
			Integer valueIntCoeff = (Integer)coefficients.get(i);
			termArray[0][i] = valueIntCoeff.intValue();
			Integer valueInt = (Integer)derivativeTerms.get(i);
			termArray[1][i] = valueInt.intValue();
		}
		return termArray;
	}
}
