/*
 * Estimates dominated hypervolume from data stored column by column, data[col][row], with all work
 * put off until calculateVolume. That method reads the quasi sampler, custom primes and
 * volume-based run settings when it runs, so the setters must be called first. It also fills in
 * the rows, random engine and quasi generator if the constructors left them unset. For each
 * included row it samples the box from minValues to that row, counts each sample against all rows
 * with HyperVolume.findNumDominating, and sums the volume shares divided by that count into
 * estimatedVolume.
 */
package nddv.hybridpareto;

import cern.jet.random.engine.MersenneTwister;

import engine.Random.Distributions.UniformHelper;

import java.util.Date;

public class HypervolumeAlgorithm {

	private double[][] data;
	/**
	 * When true, the total N samples are split across rows by box volume instead of equally.
	 */
	private boolean sampleInitialRunBasedonVolume = false;

	private int[] rowsIncluded;
	private double estimatedVolume;
	private MersenneTwister twist;

	private boolean useQuasiSampler = false;
	private QuasiMonteCarlo quasi;
	private int[] customQuasiPrimes = null;

	/**
	 * Total sample budget shared over all included rows, not a per-row count.
	 */
	private int N = -1;
	private double totalOverlappingVolume = -1;
	private double[] minValues;

	public HypervolumeAlgorithm(double[][] data, int N, double[] minValues) {
		this.N = N;
		this.data = data;
		this.minValues = minValues;
	}

	public HypervolumeAlgorithm(double[][] data, int N, double[] minValues,
			int[] rowsIncluded) {
		this(data, N, minValues);
		this.rowsIncluded = rowsIncluded;
	}

	public HypervolumeAlgorithm(double[][] data, int N, double[] minValues,
			int seed) {
		this(data, N, minValues);
		twist = new MersenneTwister(seed);
	}

	private void checkForRowInitialization() {
		if (rowsIncluded == null) {
			// Defaults to every row, i.e. every index of a column.
			rowsIncluded = new int[data[0].length];
			for (int i = 0; i < data[0].length; i++) {
				rowsIncluded[i] = i;
			}
		}
	}

	private void checkForRandNumInitialization() {
		if (twist == null) {
			// Seeded from the clock only when the int-seed constructor was not used.
			twist = new MersenneTwister(new Date());
		}
	}

	private void checkForQuasiInitialization() {
		// A quasi generator is built only when enabled, with one dimension per column; custom
		// primes are passed along when set.
		if (useQuasiSampler && customQuasiPrimes == null) {
			quasi = new QuasiMonteCarlo(data.length);
		} else if (useQuasiSampler && customQuasiPrimes != null) {
			quasi = new QuasiMonteCarlo(data.length, customQuasiPrimes);
		}

	}

	private void calculateOverlappingSamplingVolume() {
		totalOverlappingVolume = 0;
		for (int i = 0; i < rowsIncluded.length; i++) {
			double totalVolume = 1;
			for (int j = 0; j < data.length; j++) {
				totalVolume *= data[j][rowsIncluded[i]] - minValues[j];
			}
			totalOverlappingVolume += totalVolume;
		}
	}

	/**
	 * With N = 1000, three rows get 333 runs each; by volume, a box of volume 2 out of a total of
	 * 8 gets 250.
	 */
	private int getNumberofRuns(double volume) {
		if (!sampleInitialRunBasedonVolume)
			return (int) ((1.0 * N / rowsIncluded.length) + 0.5);
		else
			return (int) (N * (volume / totalOverlappingVolume) + 0.5);
	}

	public void calculateVolume() {

		checkForRowInitialization();
		checkForRandNumInitialization();
		checkForQuasiInitialization();

		// Totals are needed only for volume-based run counts.
		if (sampleInitialRunBasedonVolume)
			calculateOverlappingSamplingVolume();

		int colCount = data.length;

		UniformHelper[] helpers = new UniformHelper[colCount];
		estimatedVolume = 0;

		HyperVolume dominatesAlg = null;
		// Any failure building the counter is passed on with its cause.
		try {
			dominatesAlg = new HyperVolume(data);
		} catch (Exception e) {
			throw new IllegalStateException(
					"Could not build the dominance counter", e);
		}

		for (int i = 0; i < rowsIncluded.length; i++) {
			double totalVolume = 1;
			for (int j = 0; j < colCount; j++) {
				helpers[j] = new UniformHelper(minValues[j],
						data[j][rowsIncluded[i]], twist);
				totalVolume *= data[j][rowsIncluded[i]] - minValues[j];
			}
			// Boxes with zero or negative volume are skipped, so a row at or below minValues in
			// any column adds nothing.
			if (totalVolume > 0) {
				// Indexed by dominance count, from 0 up to the number of rows.
				RegionBounds[] regionMeasures = new RegionBounds[data[0].length + 1];
				for (int k = 0; k < regionMeasures.length; k++) {
					regionMeasures[k] = new RegionBounds(colCount);
				}

				int volumeNoofRuns = getNumberofRuns(totalVolume);

				double[] dominatingDesign;
				for (int k = 0; k < volumeNoofRuns; k++) {
					dominatingDesign = getNextDominatingDesign(colCount,
							helpers);

					int dominates = dominatesAlg
							.findNumDominating(dominatingDesign);
					// Each sample adds one over this row's run count; if the run count rounds to 0
					// the loop never runs.
					double prop = regionMeasures[dominates].getProportion()
							+ (1.0 / (double) volumeNoofRuns);
					regionMeasures[dominates].setProportion(prop);
					regionMeasures[dominates].addValues(dominatingDesign);
				}

				// calculate the volume for each segment of Pareto front
				for (int k = 1; k < regionMeasures.length; k++) {
					// Dividing by k spreads a region shared by k boxes across them; e.g. volume 6
					// with proportion 0.2 at k = 3 adds 0.4.
					double volProp = totalVolume
							* regionMeasures[k].getProportion() / k;
					estimatedVolume += volProp;
				}
			}
		}
	}

	/**
	 * Counts rows whose coordinates all reach the sample's, scanning the column-major data
	 * directly.
	 */
	private int howManyAreDominated(double[] dominates, double[][] data) {
		int totalDom = 0;
		for (int i = 0; i < data[0].length; i++) {
			boolean dominatesBoolean = true;
			for (int j = 0; j < data.length; j++) {
				if (dominates[j] > data[j][i]) {
					dominatesBoolean = false;
				}
			}
			if (dominatesBoolean) {
				totalDom++;
			}
		}
		return totalDom;
	}

	public double getEstimatedVolume() {
		return estimatedVolume;
	}

	public boolean isSampleInitialRunBasedonVolume() {
		return sampleInitialRunBasedonVolume;
	}

	public void setSampleInitialRunBasedonVolume(
			boolean sampleInitialRunBasedonVolume) {
		this.sampleInitialRunBasedonVolume = sampleInitialRunBasedonVolume;
	}

	public int[] getCustomQuasiPrimes() {
		return customQuasiPrimes;
	}

	public void setCustomQuasiPrimes(int[] customQuasiPrimes) {
		this.customQuasiPrimes = customQuasiPrimes;
	}

	public boolean isUseQuasiSampler() {
		return useQuasiSampler;
	}

	public void setUseQuasiSampler(boolean useQuasiSampler) {
		this.useQuasiSampler = useQuasiSampler;
	}

	private double[] getNextDominatingDesign(int colCount,
			UniformHelper[] helpers) {
		double[] dominatingDesign = new double[colCount];
		// Without a quasi generator each coordinate is drawn on its own from its helper's range.
		if (quasi == null) {
			for (int j = 0; j < colCount; j++) {
				dominatingDesign[j] = helpers[j].nextDouble();
			}
			return dominatingDesign;
		} else {
			// scale the quasi-random point from the unit cube into the helper bounds
			dominatingDesign = quasi.nextRandom();
			for (int j = 0; j < colCount; j++) {
				// E.g. 0.25 in a range from 2 to 6 becomes 3.
				dominatingDesign[j] = dominatingDesign[j]
						* (helpers[j].getMax() - helpers[j].getMin())
						+ helpers[j].getMin();
			}
			return dominatingDesign;
		}
	}
}
