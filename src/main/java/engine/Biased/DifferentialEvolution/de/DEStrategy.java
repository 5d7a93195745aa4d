/*
 * Base for the differential evolution variation rules; init must share the generator before
 * subclasses call prepare to draw a start index i and reset counter.
 */
package engine.Biased.DifferentialEvolution.de;

public abstract class DEStrategy {

    public abstract void apply(double F, double Cr, int dim, double[] trial, double[] best, double[][] rvec);

    public void init(DERandom deRnd) {
        deRandom = deRnd;
    }

    protected final void prepare(int dim) {
        i = deRandom.nextValue(0, dim);
        counter = 0;
    }

    protected DERandom deRandom;
    protected int i;
    protected int counter;
}
