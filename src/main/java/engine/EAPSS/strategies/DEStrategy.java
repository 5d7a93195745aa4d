/*
 * Base for DE mutation and crossover strategies. init copies the optimizer's random generator and
 * its F, Cr and NP settings. Subclasses combine these with the walk position i and counter that
 * prepare sets.
 */
package engine.EAPSS.strategies;

import engine.EAPSS.de.DERandom;
import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.Individual;

import java.util.Vector;

/**
 * This class is an abstraction for DE strategies.
 * <p>
 * All concrete DE strategies must be derived from this class.
 *
 */
public abstract class DEStrategy {

    
    EAPSS_Optimizer optimizer;
    int maxItCounter = 0;
    int infeasibleCounter = 0;
    /**
     * These hold the crossover walk's position between prepare and the loop in apply, so one
     * instance serves one apply call at a time.
     */
    protected int i;
    protected int counter;
    protected DERandom deRandom;
    protected float F;
    protected float Cr;
    protected float NP;

    /**
     * Must run before apply, because deRandom is assigned only here and prepare uses it.
     */
    public void init(EAPSS_Optimizer opt)  {
        optimizer = opt;
        deRandom = opt.getRandomGenerator();
        this.F = optimizer.getF();
        this.Cr = optimizer.getCr();
        this.NP = optimizer.getNP();
    }

    public abstract Individual apply(Individual current, Individual seed, Vector<Individual> g0);

    /**
     * Compares values exactly over g1's length, so g2 must be at least that long. Two empty arrays
     * compare as equal.
     */
    protected boolean equals(double[] g1, double g2[]) {
        boolean equals = true;
        int size = g1.length;
        for (int i = 0; i < size; i++) {
            if (g1[i] != g2[i]) {
                equals = false;
                break;
            }
        }
        return equals;
    }

    protected void nextInfeasible() {
        infeasibleCounter++;
        System.out.println("Infeasible Point: " + infeasibleCounter);
    }

    protected void nextMaxItCounter() {
        maxItCounter++;
        System.out.println("MaxIteration: " + maxItCounter);
    }

    /**
     * Only the infeasible count is reset; maxItCounter keeps growing.
     */
    public void resetFeasibleCounter() {
        infeasibleCounter = 0;
    }

    protected final void prepare(int dim) {
        i = deRandom.nextValue(0, dim - 1);
        counter = 0;
    }
}
