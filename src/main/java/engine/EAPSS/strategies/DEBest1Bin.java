/*
 * Builds a trial individual by stepping from the seed, used as the best member, along F times the
 * difference of two population members. The new genes are binomially crossed with the current
 * individual's genes.
 */
package engine.EAPSS.strategies;

import engine.EAPSS.structure.Individual;

import java.util.Vector;

/**
 * This class implements the DEBest1Bin strategy used for generating
 * <br><code>
 * u[j] = best[j] + F*(g0[0][j] - g0[1][j]) if ((rnd[j] < Cr) or (j = last))
 *   <br>u[j] = x[j] otherwise
 * </code>
 * <p>
 * Negative steps are limited so that the result does not drop below zero.
 */
public class DEBest1Bin extends DEStrategy {

    int dim;

    @Override
    public Individual apply(Individual current, Individual seed, Vector<Individual> g0)  {
        double[] best = seed.getGenes();
        double x[] = current.getGenes(); // x[m]
        double g0_0[] = g0.get(0).getGenes();
        double g0_1[] = g0.get(1).getGenes();
        double g0_2[] = g0.get(2).getGenes();

        dim = best.length;
        prepare();

        // Visits every index once, starting at random and wrapping. counter equals dim on the
        // final pass, so at least one gene always changes. With dim = 3 and a start of 2, the
        // order is 2, 0, 1.
        while (counter++ < dim) {
            if (deRandom.nextDouble() < Cr || counter == dim) {
                double step = F * (g0_0[i] - g0_1[i]);
                double d;
                if (step > 0) {
                    d = step;
                } else {
                    // A downward step is capped at best[i], and a capped step is also multiplied
                    // by a random factor. For best[i] = 0.2 and step = -0.5, d becomes -0.2 times
                    // that factor.
                    d = -Math.min(best[i], -step);
                }
                if (Math.abs(d) < Math.abs(step)) {
                    d *= (float) deRandom.nextDouble();
                }

                x[i] = best[i] + d;
            }
            i = (++i) % dim;
        }

        return new Individual(x);
    }

    /**
     * Unlike the inherited prepare(int), this takes dim from the field set in apply.
     */
    protected final void prepare() {	
        i = deRandom.nextValue(0, dim - 1);
        counter = 0;
    }

}
