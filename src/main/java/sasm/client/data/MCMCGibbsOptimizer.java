/*
 * Runs a Gibbs-style MCMC sampler over a surrogate model's parameters, writing each draw back into
 * the model through its setters. Each iteration draws the whole trend vector at once from a
 * multivariate normal, then the process variance from a scaled inverse chi-square, then each
 * correlation coefficient by a random-walk step that is accepted or rejected against the log
 * likelihood. The model therefore holds the chain's current state. The optimizer supplies the
 * random engine, the per-parameter proposal scales varsSD, the acceptance counters ar and the
 * history store updated after burn-in.
 */
package sasm.client.data;

import Jama.CholeskyDecomposition;
import Jama.Matrix;

import cern.jet.random.ChiSquare;
import cern.jet.random.Normal;
import cern.jet.random.engine.RandomEngine;

public class MCMCGibbsOptimizer
    extends AbstractMCMCOptimizer {

  public MCMCGibbsOptimizer(AbstractSurrogateModel sm, boolean debug) {
    super(sm, debug);
  }

  /* Allows us to call static method */
    protected void optimizer(AbstractMCMCOptimizer optimizer, int iterations, boolean burnInFlag) {
      // The cast means this hook only works with MCMCGibbsOptimizer instances; any other subclass
      // causes a ClassCastException.
      runMCMC(sm, (MCMCGibbsOptimizer) optimizer, iterations, burnInFlag );
    }


    protected static void runMCMC(AbstractSurrogateModel sm,
                              MCMCGibbsOptimizer optimizer,
                              int iterations,
                              boolean burnInFlag) {

        RandomEngine randomEngine = optimizer.getRandomEngine();

        /* Need a normal distribution */
        Normal normal = new Normal(0.0, 1.0, randomEngine);

        /* For gamma */
        int n = sm.getNumberOfPoints();
        // A chi-square with n degrees of freedom, n being the number of data points, drives the
        // process variance draw.
        ChiSquare chiSquare = new ChiSquare(n, randomEngine);

        /* Set boundaries */
        int locS = sm.trendCoefficients.length;
        int size =  sm.getSize();
        // Index layout: 0..locS-1 trend, locS process variance, locS+1..locS+size correlation
        // coefficients 0..size-1. For a model whose coefficient array holds an extra nugget entry
        // after these, that entry is not proposed here.
        int p = locS + size + 1;  // trend params + correlation params + process variance
        double minS = sm.getProcessVariance() / 25.0;
        double maxS = sm.getYVariance() * 5.0;
        double maxCorr = sm.getMaxCorr();
        double minCorr = sm.getMinCorr();

        // Both scores start at negative infinity before any correlation proposal has been scored.
        double currentLH = Double.NEGATIVE_INFINITY;
        double previousLH = Double.NEGATIVE_INFINITY;
        boolean accept;

        double gX[];  // Use this to hold old value

        Matrix trendRandom = new Matrix(locS, 1);    // random vector for sampling the trend params
        double random;
        double probability;




        // Main MCMC Loop
        for (int i = 0; i < iterations; i++) {
            // Parameter Loop - the trend parameters are sampled together, then the
            // process variance and each correlation parameter.
            for (int j = locS-1; j < p; j++) {
                // j begins at locS-1, so locS-1 is the only j below locS and the whole trend block
                // is drawn once per sweep rather than once per coefficient.
                accept = true;

                // Set Proposal Value
                if (j < locS) {  // J'th parameter is a trend parameter

                    gX = sm.getTrendCoefficients() ;
                    Matrix trendMean = sm.getTrendMean();
                    CholeskyDecomposition trendVar = sm.getTrendVar();

                    // Create an array of random normal deviates
                    for(int k = 0; k < locS; k++) {
                        // Standard normal deviates z; L z + mean then has covariance L L^T, which
                        // for the Cholesky model is processVariance times Qinv.
                        random = normal.nextDouble();
                        trendRandom.set(k, 0, random);
                    }


                    // Calculate the proposal vector
                    Matrix trendProposal = ( trendVar.getL().times(trendRandom) ).plus(trendMean);

                    // Update the trendParameters
                    for (int k = 0; k < locS; k++) {
                        // Every trend coefficient is overwritten with the proposal, and accept
                        // stays true on this branch, so the draw is always kept.
                        sm.setTrendParameter(k, trendProposal.get(k,0));
                    }
                }  else if (j == locS) {  // J'th parameter is the process variance
                    gX = new double[1];
                    gX[0] = sm.getProcessVariance();

                    double procVarMean = sm.getMLEProcVar();
                    random = chiSquare.nextDouble();
                    // n*s/X with X ~ chi-square(n) is a scaled inverse chi-square draw around s;
                    // e.g. n=10 and s=2 give 2.0 for X=10 and 4.0 for X=5.
                    double newGamma  = n * procVarMean / random;
                    sm.setProcVar(newGamma);
                } else {  // J'th parameter is the correlation parameter
                    // Random-walk step scaled by this parameter's proposal standard deviation.
                    random = normal.nextDouble() * optimizer.varsSD[j];  // Scale by proposal standard deviation
                    gX = new double[1];
                    gX[0] = sm.getCorrelationCoefficients()[j - (locS + 1)];
                    double newGamma = gX[0] + random;
                    // A proposal below that coefficient's minD bound or above getMaxCorr is
                    // rejected without touching the model.
                    if (newGamma < sm.minD.get(j - (locS + 1)).doubleValue() || (newGamma > maxCorr)) {
                        accept = false;
                    } else {
                        // A false return from the setter counts as a rejection, and
                        // matrixInversionFailed receives the value and the iteration.
                        accept = sm.setCorrelationCoefficient(j - (locS + 1) , newGamma);
                        if(!accept) {
                           matrixInversionFailed(newGamma, i);
                        }
                    }

                }

                // Check the alpha
                if (accept && (j > locS)) {
                  // Only correlation moves are scored: the log likelihood minus the log of the
                  // current process variance is passed, with a uniform draw, to testAlpha against
                  // the last accepted score.
                  currentLH = sm.getLogLikelihood() - Math.log(sm.getProcessVariance());
                  probability = randomEngine.nextDouble();
                  accept = testAlpha(previousLH, currentLH, probability);
                }  else if (accept && (j == locS)) {
                  // Rescore the model after the trend and variance draws, so that correlation
                  // moves are compared against the current state.
                  currentLH = sm.getLogLikelihood() - Math.log(sm.getProcessVariance());
                }  else if( !accept && (j < locS)) {
                  System.out.println("Did Not Accept Trend Coeff");
                }

                // Keep or reject function value and last move
                if (accept) {  // Accept the move
                    // Accepted moves add to the tallies in ar; the trend block credits every trend
                    // index at once.
                    previousLH = currentLH;
                    if (j < locS) {  // Trend parameter
                        for (int k = 0; k < locS; k++)
                            optimizer.ar[k]++;
                    } else {  // Correlation parameter or process variance
                        optimizer.ar[j]++;
                    }
                } else {  // Reject Move
                    // On rejection only a correlation coefficient is restored from the value saved
                    // in gX; trend and variance draws are never rejected in this loop.
                    if (j < locS)
                        ; // Nothing to reset for the trend parameters
                    else if (j == locS)
                        ;
                    else
                        sm.setCorrelationCoefficient(j - (locS+1), gX[0]);  // Reset the correlation coeff;
                }


            }  // End Parameter loop


            // Store results in tracker arrays
            if (!burnInFlag) {
                // History is recorded once per full sweep, and only outside burn-in.
                optimizer.updateHistory();
            }

        } // End main iteration loop


    }  // end run MCMC method


}
