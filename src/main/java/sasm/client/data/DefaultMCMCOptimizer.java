/*
 * Fits a surrogate model's parameters by random-walk sampling, one parameter at a time. Each
 * iteration perturbs every trend coefficient, then the process variance, then each correlation
 * coefficient. It keeps a change that passes testAlpha and undoes the rest. Step sizes come from
 * varsSD, accepted moves are counted in ar, and history is recorded once per sweep only when
 * burnInFlag is false.
 */
package sasm.client.data;

import cern.jet.random.Normal;
import cern.jet.random.engine.RandomEngine;

/**
 * Class that implements the default MCMC optimizer.
 */
public class DefaultMCMCOptimizer extends AbstractMCMCOptimizer {
   
   public DefaultMCMCOptimizer(AbstractSurrogateModel sm, boolean debug) {
      super(sm, debug);
   }

   /**
    * Runs 100000 sweeps with burnInFlag true, so runMCMC never calls updateHistory during this
    * run.
    */
   public boolean optimize() {
      return optimize(100000, true);
   }
   
   protected void optimizer(AbstractMCMCOptimizer optimizer,
                            int iterations, boolean burnInFlag) {
      runMCMC(sm, (DefaultMCMCOptimizer) optimizer, iterations, burnInFlag);
   }

   protected static void runMCMC(AbstractSurrogateModel sm,
                                 DefaultMCMCOptimizer optimizer,
                                 int iterations, boolean burnInFlag) {
      
      RandomEngine randomEngine = optimizer.getRandomEngine();
      Normal normal = new Normal(0, 1, randomEngine);
       
      int trendCount =  sm.trendCoefficients.length;
      int size = sm.getSize();
      // Parameter order is trend terms, then process variance, then correlations. With 2 trend
      // terms and size 3, paramCount is 6: 0 and 1 are trend, 2 is variance, and 3 to 5 are
      // correlations 0 to 2.
      int paramCount = trendCount + size + 1;
      // Variance bounds are fixed from the starting variance and the Y variance, and do not move
      // as the variance changes.
      double minS = sm.getProcessVariance() / 25;
      double maxS = sm.getYVariance() * 5;
      double maxCorr = sm.getMaxCorr();

      double currentLH = Double.NEGATIVE_INFINITY;
      double previousLH = Double.NEGATIVE_INFINITY;
      
      double[] paramDelta = new double[paramCount];
      
      for (int i = 0; i < iterations; i++) {
         for (int j = 0; j < paramCount; j++) {
            boolean accept = true;
            // The proposal is a standard normal draw scaled by this parameter's own width.
            double random = normal.nextDouble() * optimizer.varsSD[j];
            double oldGamma, newGamma;
            // Trend terms
            if (j < trendCount) {
               oldGamma = sm.getTrendCoefficients()[j];
               newGamma = oldGamma + random;
               sm.setTrendParameter(j, newGamma);
            }
            // Process variance term
            else if (j == trendCount) {
               oldGamma = sm.getProcessVariance();
               newGamma = oldGamma + random;
               // An out-of-range variance is still set on the model and is restored in the reject
               // branch below.
               if (newGamma < minS || newGamma > maxS) {
                  accept = false;
               }
               sm.setProcVar(newGamma);
            }
            // Correlation coefficient terms
            else {
               oldGamma = sm.getCorrelationCoefficients()[j - (trendCount + 1)];
               newGamma = oldGamma + random;
               
               // An out-of-range correlation is never set. A failed setCorrelationCoefficient is
               // reported and treated as a rejection.
               if (newGamma < sm.minD.get(j-(trendCount+1)) || 
                   newGamma > maxCorr) {
                  accept = false;
               }
               else {
                  accept = sm.setCorrelationCoefficient(j - (trendCount + 1), newGamma);
                  if (accept == false)
                     matrixInversionFailed(newGamma, i);
               }
            }               
            
            if (accept == true) {
               // The score is the log-likelihood minus the log of the process variance. previousLH
               // changes only when a move is accepted.
               currentLH = sm.getLogLikelihood() - Math.log(sm.getProcessVariance());
               double probability = randomEngine.nextDouble();
               accept = testAlpha(previousLH, currentLH, probability);
            }                
            if (accept == true) {
               previousLH = currentLH;
               optimizer.ar[j]++;
            }
            else {
               // Trend terms
               if (j < trendCount) {
                  sm.setTrendParameter(j, oldGamma);
               }
               // Process variance term
               else if (j == trendCount) {
                  sm.setProcVar(oldGamma);
               }
               else {
                  sm.setCorrelationCoefficient(j - (trendCount + 1), oldGamma);
               }   
            }
         }
         if (burnInFlag == false) {
            optimizer.updateHistory();
         }            
      }
   }
}
