/*
 * Random source with a seed taken from the clock when zero is given, plus range helpers for ints
 * and doubles.
 */
package engine.Biased.DifferentialEvolution.de;

import java.util.Random;

public class DERandom extends Random {

    public DERandom() {
        setMySeed(0);
    }

    public void setMySeed(long s) {
        if (s == 0) {
            s = System.currentTimeMillis();
        }
        this.setSeed(s);
    }

    public final int nextValue(int min, int max) {
        // Truncating the shifted product gives min to max inclusive: for min 0 and max 3 the
        // doubles fall in [-0.499, 3.501) and cast to 0..3.
        return ((int) (nextDouble() * (max + 1 - min) + min - 0.499f));
    }

    public final double nextValue(double min, double max) {
        return (nextDouble() * (max - min) + min);
    }
    
}
