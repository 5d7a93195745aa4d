/*
 * DE/best/1/exp: the mutant is the generation's best plus F times the difference of two random
 * members, crossed exponentially into the trial.
 */
package engine.Biased.DifferentialEvolution.de;

public class DEBest1Exp extends DEStrategy {

    public void apply(double F, double Cr, int dim, double[] trial, double[] best, double[][] rvec) {
        prepare(dim);
        i %= dim; // prepare may draw dim itself
        // A run of consecutive coordinates, starting at the random index i, is taken from the
        // mutant; the run goes on while draws stay below Cr, up to all dim coordinates.
        do {
            trial[i] = best[i] + F * (rvec[0][i] - rvec[1][i]);
            i = ++i % dim;
        } while ((deRandom.nextDouble() < Cr) && (++counter < dim));
    }
}
