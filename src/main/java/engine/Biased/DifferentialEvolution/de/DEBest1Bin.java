/*
 * DE/best/1/bin: the mutant is the generation's best plus F times the difference of two random
 * members, crossed binomially into the trial.
 */
package engine.Biased.DifferentialEvolution.de;

public class DEBest1Bin extends DEStrategy {

    public void apply(double F, double Cr, int dim, double[] trial, double[] best, double[][] rvec) {
        prepare(dim);
        i %= dim; // prepare may draw dim itself
        // Each coordinate, starting at the random index i, crosses over with probability Cr; the
        // last one visited always does, so the trial differs from the current solution.
        while (counter < dim) {
            if ((deRandom.nextDouble() < Cr) || (counter == dim - 1)) {
                trial[i] = best[i] + F * (rvec[0][i] - rvec[1][i]);
            }
            i = ++i % dim;
            counter++;
        }
    }
}
