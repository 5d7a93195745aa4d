package engine.Biased.DifferentialEvolution.de;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import engine.Biased.DifferentialEvolution.problem.ZDT1;
import engine.Biased.DifferentialEvolution.problem.ZDT2;

/** The variation rules T_DEOptimizer loads by name ("DE" + the name the strategy boxes offer). */
public class DEStrategiesTest {

	static final double[] CURRENT = { 1, 1, 1 }, BEST = { 10, 20, 30 };
	static final double[][] R = { { 3, 4, 6 }, { 1, 1, 1 }, { 3, 5, 7 } };

	static double[] apply(String name, double cr) throws Exception {
		DEStrategy s = (DEStrategy) Class.forName("engine.Biased.DifferentialEvolution.de.DE" + name).getDeclaredConstructor().newInstance();
		s.init(new DERandom());
		double[] trial = CURRENT.clone();
		s.apply(0.5, cr, 3, trial, BEST, R);
		return trial;
	}

	/** With crossover probability 1 every coordinate takes the mutant. */
	@Test
	public void mutants() throws Exception {
		double[] best1 = { 11, 21.5, 32.5 }, rand1 = { 2, 2, 3 };
		assertArrayEquals(best1, apply("Best1Bin", 1), 1e-12);
		assertArrayEquals(best1, apply("Best1Exp", 1), 1e-12);
		assertArrayEquals(rand1, apply("Rand1Bin", 1), 1e-12);
		assertArrayEquals(rand1, apply("Rand1Exp", 1), 1e-12);
		// current + K (r0 - current) + F (r1 - r2): every coordinate moves by the same K.
		double[] t = apply("Current2Rand", 0);
		double k = (t[0] - 1 - 0.5 * (R[1][0] - R[2][0])) / (R[0][0] - 1);
		for (int j = 0; j < 3; j++)
			assertEquals(1 + k * (R[0][j] - 1) + 0.5 * (R[1][j] - R[2][j]), t[j], 1e-12);
	}

	/** With crossover probability 0 exactly one coordinate takes the mutant, so the trial always moves. */
	@Test
	public void crossoverKeepsOneCoordinate() throws Exception {
		for (String name : new String[] { "Best1Bin", "Best1Exp", "Rand1Bin", "Rand1Exp" }) {
			double[] t = apply(name, 0);
			int changed = 0;
			for (int j = 0; j < 3; j++)
				if (t[j] != CURRENT[j])
					changed++;
			assertEquals(name, 1, changed);
		}
	}

	/** The ZDT test problems at {0.2, 0.5}: f1 = x1, g = 1 + 9 x2 = 5.5, f2 = g (1 - sqrt(f1/g)) for ZDT1, g (1 - (f1/g)^2) for ZDT2. */
	@Test
	public void zdtObjectives() {
		double[] x = { 0.2, 0.5 };
		assertArrayEquals(new double[] { 0.2, 5.5 * (1 - Math.sqrt(0.2 / 5.5)) }, new ZDT1().evaluateMultiobjectives(x, 2), 1e-12);
		assertArrayEquals(new double[] { 0.2, 5.5 * (1 - Math.pow(0.2 / 5.5, 2)) }, new ZDT2().evaluateMultiobjectives(x, 2), 1e-12);
	}
}
