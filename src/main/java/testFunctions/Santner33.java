/*
 * Builds a fixed model over seven one-dimensional sample points spread from 0.1 to about 0.957. It
 * assigns the inherited fields from literals, including a 3 by 3 Qinv (Example1 sets a 1 by 1 one),
 * and then calls initialize. main evaluates the model at 0.1 and prints the four query results.
 */
package testFunctions;

import sasm.client.data.model.AbstractProbabilisticModel;

public class Santner33 extends AbstractProbabilisticModel {

	public Santner33() {

		// Symmetric up to rounding in the last digits.
		Rinv = new double[][] {
				{ 5.872686775781426, -10.437573412748721, 11.34197556169154,
						-9.59523681379936, 6.6534527936863554,
						-3.5918342154241536, 1.1855283569815893 },
				{ -10.437573412748717, 24.184145471301704, -29.870668659261664,
						27.052524365667324, -19.483466689047653,
						10.747626444161993, -3.591834210613182 },
				{ 11.341975561691543, -29.87066865926168, 43.89218400747983,
						-44.33267673973963, 34.03379227768555,
						-19.48346661409093, 6.653452759215988 },
				{ -9.595236813799353, 27.052524365667317, -44.33267673973961,
						52.03158263730466, -44.33267706560745,
						27.05252447654329, -9.595236843872671 },
				{ 6.653452793686375, -19.483466689047695, 34.033792277685585,
						-44.332677065607484, 43.892184562780805,
						-29.870668923158654, 11.341975647408912 },
				{ -3.5918342154241514, 10.747626444161993, -19.48346661409094,
						27.052524476543315, -29.870668923158668, 24.184145586596127,
						-10.437573448831442 },
				{ 1.1855283569815915, -3.591834210613188, 6.653452759215999,
						-9.595236843872684, 11.341975647408919, -10.437573448831444,
						5.872686786873184 } };

		// Its size matches the three entries of trendCoefficients.
		Qinv = new double[][] {
				{ 2.8094939218117823, 1.4047470029526858, 1.2300734046515331 },
				{ 1.4047470029526896, 1.2702820024601722, 1.1829452177030784 },
				{ 1.230073404651532, 1.1829452177030788, 1.204137430273676 } };

		// Seven values, one per row of X and per row and column of Rinv.
		y = new double[] {0.39468038    ,  -0.634192001,   -0.26456217  , 0.425111612   , 0.177341326   , -0.284960835  , -0.118875446   };

		X = new double[][] { { 0.100000000 }, 
									{ 0.242857143 }, 
									{ 0.385714286 }, 
									{ 0.528571429 }, 
									{ 0.671428571 }, 
									{ 0.814285714 }, 
									{ 0.957142857 }};

		trendCoefficients = new double[] { 0.8666897862234647,
				-4.204032594406009, 3.434864790438617 };

		// This form differs from Example1's, and three trend coefficients are supplied here rather
		// than one.
		trendForm = new int[][] { { 1, 1 }, { 0, 1 } };

		correlationCoefficients = new double[] { 0.32273614771964465 };

		processVariance = 0.4367323562989118;

		// Runs last, once every field above is set.
		initialize();
	}

	public static void main(String[] args) {
		Santner33 tm = new Santner33();

		// A single coordinate, the width of each row of X, placed exactly at the first sample
		// point.
		double[] input = new double[] { 0.1 };

		System.out.println("The expected value at {0.1}");
		System.out.println("is : " + tm.expectedValue(input));
		System.out.println("The mse is : " + tm.mse(input));
		System.out.println("The randomValue is : " + tm.randomValue(input));
		System.out.println("The 0.5 probValue is : " + tm.probValue(input, 0.5));

	}

}
