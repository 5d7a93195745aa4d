/*
 * Declares a first-order equation whose implementers return the slope dy/dx at a given (x, y), so
 * an integrator can step with it.
 */
package engine.Biased.DifferentialEvolution.problem.numericalintegration;

/************************************************************************/
/****************** First Order Differential Equation *******************/
/************************************************************************/

public interface DerivFunction
{	
	public double deriv(double x, double y);
}
