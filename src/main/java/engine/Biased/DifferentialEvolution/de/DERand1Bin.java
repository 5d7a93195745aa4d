/*
 * DE/rand/1/bin: the mutant is a random member plus F times the difference of two others, crossed
 * binomially into the trial.
 */
package engine.Biased.DifferentialEvolution.de;

public class DERand1Bin extends DEStrategy {

    public void apply(double F, double Cr, int dim, double[] trial, double[] best, double[][] rvec) {
        prepare(dim);
        i %= dim; // prepare may draw dim itself
        // Each coordinate, starting at the random index i, crosses over with probability Cr; the
        // last one visited always does, so the trial differs from the current solution.
        while (counter < dim) {
            if ((deRandom.nextDouble() < Cr) || (counter == dim - 1)) {
                trial[i] = rvec[0][i] + F * (rvec[1][i] - rvec[2][i]);
            }
            i = ++i % dim;
            counter++;
        }
    }
}
