/*
 * Fits a surrogate model's correlation coefficients by climbing its profile log-likelihood with a
 * damped Newton search (Levenberg style). Each pass copies the score, or the negated Hessian, into
 * a matrix, adds lambda to its diagonal, and solves against part of the gradient to get a step.
 * The step is then clipped to the correlation bounds and written into the model, the trend
 * coefficients are refitted, and the move is kept only if the likelihood went up. The local
 * coefficient array and the model's own setter are updated side by side, so the two stay in step.
 */
package sasm.client.data;

import Jama.Matrix;

public class GradientOptimizer extends AbstractOptimizer {

	private static final double goldenSection = 1.1;

	public GradientOptimizer(AbstractSurrogateModel sm) {
		super(sm);

	}

	@Override
	public boolean optimize() {
		return optimizer(sm);
	}

	public static boolean optimizer(AbstractSurrogateModel sm) {

		double[] correlationCoefficients = sm.getCorrelationCoefficients();
		int iterationLimit = sm.getIterationLimit();
		int trendCount = sm.getTrendCoefficients().length;
		int corrCount = correlationCoefficients.length;
		double maxCorr = sm.getMaxCorr();
		double minCorr = sm.getMinCorr();

		// oldCorr holds the last accepted point, so a step that fails can be rolled back.
		double[] oldCorr = new double[corrCount];
		for (int i = 0; i < corrCount; i++) {
			oldCorr[i] = correlationCoefficients[i];
		}

		double[] newCorr = new double[corrCount];
		double oldLL = sm.getProfileLogLikelihood();

		// Levenberg's modifying constant, starting with a small number
		double lambda = 0.001;

		double test = 100;
		boolean done = false;
		int term = 0;

		int iters = 0;
		Matrix HMatrix = new Matrix(corrCount, corrCount);
		int stuckH = 0;
		int stuckS = 0;
		long start = System.currentTimeMillis();
		do {
			iters++;
			Matrix scoreOrHessian;
			if (test > 0.) {
				scoreOrHessian = sm.getScore();
			} else {
				// Fisher's Information is the negative of the hessian
				scoreOrHessian = sm.getHessian();
				scoreOrHessian.timesEquals(-1);
			}

			double[][] H = HMatrix.getArray();
			for (int i = 0; i < corrCount; i++) {
				for (int j = 0; j < corrCount; j++) {
					H[i][j] = scoreOrHessian.get(i, j);
				}
			}
			for (int i = 0; i < corrCount; i++) {
				H[i][i] += lambda;
			}
			// If log10 of the condition number is over 8 or NaN, adding 1 to the diagonal keeps
			// the inverse usable.
			double cond = Math.log10(HMatrix.cond());
			if (cond > 8 || Double.isNaN(cond)) {
				for (int i = 0; i < corrCount; i++) {
					H[i][i] += 1;
				}
				stuckH++;

			} else {
				stuckH = 0;
			}

			// Takes row 0, columns trendCount+1 through trendCount+corrCount, which is one
			// gradient entry per correlation coefficient; with trendCount 2 and corrCount 3 that
			// is columns 3 to 5.
			Matrix gradTemp = sm.getGradient().getMatrix(0, 0, trendCount + 1,
					trendCount + corrCount);
			Matrix step;
			step = HMatrix.inverse().times(gradTemp.transpose());

			// Bound step to stay within the min and max correlation values
			double scale = 1.;
			// A coefficient already at a bound gets no step. Otherwise the whole step is scaled
			// down by one shared factor, so its direction is kept; old 0.8, max 1.0 and step 0.5
			// give 0.2/0.5 = 0.4.
			for (int i = 0; i < corrCount; i++) {
				if (Math.abs(maxCorr - oldCorr[i]) < 0.0000001)
					step.set(i, 0, 0.);
				if (Math.abs(minCorr - oldCorr[i]) < 0.000000001)
					step.set(i, 0, 0.);
				double tempCorr = oldCorr[i] + step.get(i, 0);
				if (tempCorr > maxCorr) {
					double testScale = Math.abs((maxCorr - oldCorr[i])
							/ step.get(i, 0));
					if (testScale < scale)
						scale = testScale;
				} else if (tempCorr < minCorr) {
					double testScale = Math.abs((oldCorr[i] - minCorr)
							/ step.get(i, 0));
					if (testScale < scale)
						scale = testScale;
				}
			}
			step.timesEquals(scale);
			double testStep = Math.sqrt(step.transpose().times(step).get(0, 0));
			// A step norm under 1e-8 counts as stuck, and four such passes in a row end the
			// search.
			if (testStep < 0.00000001) {
				stuckS++;
			} else {
				stuckS = 0;
			}
			// Find new correlation coefficients by stepping
			double freqMinLimit = 0.00000001;
			double freqMaxLimit = 0.0000001;
			for (int i = 0; i < corrCount; i++) {
				newCorr[i] = oldCorr[i] + step.get(i, 0);
				if (newCorr[i] - maxCorr > freqMaxLimit) {
				}
				if (newCorr[i] - minCorr < -freqMinLimit) {
				}
				correlationCoefficients[i] = newCorr[i];
			}
			double reduction = goldenSection;
			// Each time the model refuses the coefficients, the step is divided by 1.1 and tried
			// again.
			while (!sm.setCorrelationCoefficients(newCorr)) {
				// The model rejected the coefficients; shrink the step and retry
				step.timesEquals(1 / reduction);

				for (int i = 0; i < corrCount; i++) {
					newCorr[i] = oldCorr[i] + step.get(i, 0);
					correlationCoefficients[i] = newCorr[i];
				}
			}
			// profile likelihood trend coefficients for the new correlation
			// coefficients
			sm.calculateTrendCoefs();
			double newLL = sm.getProfileLogLikelihood();
			// test is the RMS of the gradient slice, and four passes in a row at or under 0.01 end
			// the search.
			test = Math.sqrt(gradTemp.times(gradTemp.transpose()).get(0, 0)
					/ corrCount);
			if (test > 0.01) {
				term = 0;
			} else if (++term == 4)
				done = true;
			// On a worse, NaN or infinite likelihood, lambda grows tenfold and the model goes back
			// to oldCorr. On a better one, lambda shrinks tenfold and the new point is kept.
			if (newLL <= oldLL || Double.isNaN(newLL) || Double.isInfinite(newLL)) {
				lambda *= 10;
				for (int i = 0; i < corrCount; i++) {
					correlationCoefficients[i] = oldCorr[i];
				}
				sm.setCorrelationCoefficients(oldCorr);
				sm.calculateTrendCoefs();
			} else {
				lambda *= .1;
				oldLL = newLL;
				for (int i = 0; i < corrCount; i++) {
					oldCorr[i] = newCorr[i];
				}
			}
			if (iters > iterationLimit)
				done = true;
			if (stuckS > 3) {
				System.out.println("Got stuck after " + iters + " iterations");
				done = true;
			}

		} while (!done);
		long stop = System.currentTimeMillis();
		long elapsed = stop - start;
		System.out.println("milliseconds for " + iters + " iterations "
				+ elapsed);
		for (int i = 0; i < corrCount; i++) {
			System.out.print(newCorr[i] + " ");
		}
		return true;
	}

	@Override
	public boolean optimize(int iterations, boolean burnIn) {
		return false;
	}
}
