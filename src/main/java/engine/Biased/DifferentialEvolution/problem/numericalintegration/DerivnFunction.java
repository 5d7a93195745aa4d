/*
 * Declares a system of equations in which the derivative vector at time t is computed from the
 * whole current state vector y, so the system can be integrated as one.
 */
package engine.Biased.DifferentialEvolution.problem.numericalintegration;

/************************************************************************/
/**************************** Nth Order Equation ************************/
/************************************************************************/

public interface DerivnFunction {
	public double[] derivn(double t, double[] y);
}
