/*
 * Classical fourth-order Runge-Kutta integration of a system y' = f(x, y). The step h is kept
 * except for the last step, which is shortened to end exactly at xn.
 */
package engine.Biased.DifferentialEvolution.problem.numericalintegration;

public class RungeKutta
{
	/**
	 * Integrates from (x0, y0) to xn and returns y(xn); y0 is not changed.
	 */
	public static double[] fourthOrder(DerivnFunction f, double x0, double[] y0, double xn, double h)
	{
		int n = y0.length;
		double[] y = y0.clone();
		double[] tmp = new double[n];
		int steps = (int) Math.ceil((xn - x0) / h - 1e-9);
		double x = x0;
		for (int s = 0; s < steps; s++)
		{
			double step = (s == steps - 1) ? xn - x : h;
			double[] k1 = f.derivn(x, y);
			for (int i = 0; i < n; i++) tmp[i] = y[i] + 0.5 * step * k1[i];
			double[] k2 = f.derivn(x + 0.5 * step, tmp);
			for (int i = 0; i < n; i++) tmp[i] = y[i] + 0.5 * step * k2[i];
			double[] k3 = f.derivn(x + 0.5 * step, tmp);
			for (int i = 0; i < n; i++) tmp[i] = y[i] + step * k3[i];
			double[] k4 = f.derivn(x + step, tmp);
			for (int i = 0; i < n; i++)
				y[i] += step * (k1[i] + 2.0 * k2[i] + 2.0 * k3[i] + k4[i]) / 6.0;
			x = (s == steps - 1) ? xn : x + step;
		}
		return y;
	}
}
