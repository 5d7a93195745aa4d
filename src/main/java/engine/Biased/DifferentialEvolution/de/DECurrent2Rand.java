/*
 * DE/current-to-rand/1: the trial (which holds the current solution) moves a random fraction K
 * of the way towards a random member, plus F times the difference of two others. Every
 * coordinate changes, so Cr is not used.
 */
package engine.Biased.DifferentialEvolution.de;

public class DECurrent2Rand extends DEStrategy {

    public void apply(double F, double Cr, int dim, double[] trial, double[] best, double[][] rvec) {
        prepare(dim);
        double K = deRandom.nextDouble();
        for (counter = 0; counter < dim; counter++) {
            trial[counter] = trial[counter] + K * (rvec[0][counter] - trial[counter])
                    + F * (rvec[1][counter] - rvec[2][counter]);
        }
    }
}
