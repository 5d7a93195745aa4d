/*
 * Uses the same crossover walk and the same limit on downward steps as DEBest1Bin. The base vector
 * is the first of three population members, and the difference uses the other two.
 */
package engine.EAPSS.strategies;

import engine.EAPSS.structure.Individual;

import java.util.Vector;

/**
 * This class implements the DERand1Bin strategy used for generating
 * <br>
 * <code>u[j] = g0[0][j] + F*(g0[1][j] - g0[2][j]) if ((rnd[j] < Cr) or (j = last))
 * <br>u[j] = x[j] otherwise
 * </code>
 * <p>
 * Negative steps are limited so that the result does not drop below zero.
 */
public class DERand1Bin extends DEStrategy {

    int dim;

    @Override
    public Individual apply(Individual current, Individual seed, Vector<Individual> g0) {
        double[] g0_0 = g0.get(0).getGenes(); // g0[r0]
        double[] x = current.getGenes();
        double[] g0_1 = g0.get(1).getGenes(); // g0[r1]
        double[] g0_2 = g0.get(2).getGenes(); // g0[r2]
        dim = g0_0.length;

        prepare(dim);
        // The forced change when counter reaches dim guarantees the trial differs from x in at
        // least one gene.
        while (counter++ < dim) {
            if (deRandom.nextDouble() < Cr || counter == dim) {
                double step = F * (g0_1[i] - g0_2[i]);
                double d;
                if (step > 0) {
                    d = step;
                } else {
                    // For g0_0[i] = 0.1 and step = -0.3, d is capped at -0.1 and then scaled by a
                    // random factor, so x[i] ends between g0_0[i] - 0.1 and g0_0[i].
                    d = -Math.min(g0_0[i], -step);
                }
                if (Math.abs(d) < Math.abs(step)) {
                    d *= (float) deRandom.nextDouble();
                }

                x[i] = g0_0[i] + d;
            }

            i = (++i) % dim;
        }

        return new Individual(x);
    }
    
}
