package nddv.hybridpareto;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class QuasiMonteCarloTest {

	/** The 243rd Halton point in bases 2 and 3, as the main draws them: 243 is 11110011 and 100000. */
	@Test
	public void haltonPointWithSixBaseThreeDigits() {
		QuasiMonteCarlo quasi = new QuasiMonteCarlo(2, new int[] { 2, 3 });
		double[] point = null;
		for (int i = 0; i < 243; i++)
			point = quasi.nextRandom();
		assertArrayEquals(new double[] { 0.80859375, 1.0 / 729 }, point, 1e-12);
	}
}
