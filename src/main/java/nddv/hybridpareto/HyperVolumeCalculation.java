/*
 * Estimates the volume dominated by a set of points, each a row of data, by Monte Carlo sampling.
 * For every included row it samples N points uniformly in the box from minValues to that row. For
 * each sample it counts how many rows bound it from above, then credits the box volume divided by
 * that count, so overlapping boxes are not counted twice. Every constructor computes the results
 * at once, and the getters read them back; all rows draw from the one generator in twist.
 */
package nddv.hybridpareto;

import cern.jet.random.engine.MersenneTwister;

import engine.Random.Distributions.UniformHelper;

import java.util.Date;

public class HyperVolumeCalculation {
	
	/**
	 * Indices into data of the rows whose boxes are sampled; the dominance count still checks
	 * every row of data.
	 */
	private int[] rowsIncluded;
	private Double[] firstQuadrantProportions;
	private Double[] volumeForEachSegment;
	private double estimatedVolume;
	private MersenneTwister twist;
	
	public HyperVolumeCalculation(double[][] data, int N, double[] minValues) {
		
		rowsIncluded = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			rowsIncluded[i] = i;
		}

		twist = new MersenneTwister(new Date());
		calculateVolume(data, N, minValues, rowsIncluded);
	}
	
	public HyperVolumeCalculation(double[][] data, int N, double[] minValues, int[] rowsIncluded) {
		this.rowsIncluded = rowsIncluded;
		
		twist = new MersenneTwister(new Date());
		calculateVolume(data, N, minValues, rowsIncluded);
	}
	
	/**
	 * Seeding with an int makes repeated runs reproducible; the other constructors seed from the
	 * current time.
	 */
	public HyperVolumeCalculation(double[][] data, int N, double[] minValues, int seed) {
		rowsIncluded = new int[data.length];
		for (int i = 0; i < data.length; i++) {
			rowsIncluded[i] = i;
		}

		twist = new MersenneTwister(seed);
		calculateVolume(data, N, minValues, rowsIncluded);
	}
	
	
	public void calculateVolume(double[][] data, int N, double[] minValues, int[] rowsIncluded) {
		
		int colCount = data[0].length;
		firstQuadrantProportions = new Double[rowsIncluded.length];
		volumeForEachSegment = new Double[rowsIncluded.length];
		
		UniformHelper[] helpers = new UniformHelper[colCount];
		estimatedVolume = 0;
		
		for (int i = 0; i < rowsIncluded.length; i++) {
			volumeForEachSegment[i] = 0.0;
			double totalVolume = 1;
			for (int j = 0; j < colCount; j++) {
				helpers[j] = new UniformHelper(minValues[j], data[rowsIncluded[i]][j], twist);
				totalVolume *= data[rowsIncluded[i]][j] - minValues[j];
			}

			RegionBounds[] regionMeasures = new RegionBounds[data.length + 1];
			for (int k = 1; k < regionMeasures.length; k++) {
				regionMeasures[k] = new RegionBounds(colCount);
			}
			
			for (int k = 0; k < N; k++) {
				double[] dominatingDesign = new double[colCount];
				for (int j = 0; j < colCount; j++) {
					dominatingDesign[j] = helpers[j].nextDouble();
				}
				int dominates = howManyAreDominated(dominatingDesign, data);
				// Each sample adds 1/N to the region keyed by its count, so the proportions of one
				// row sum to 1.
				double prop = regionMeasures[dominates].getProportion() + (1.0 / N);
				regionMeasures[dominates].setProportion(prop);
				regionMeasures[dominates].addValues(dominatingDesign);
			}

			// calculate the volume for each segment of Pareto front
			for (int k = 1; k < regionMeasures.length; k++) {
				// A region covered by k boxes is sampled from each of them, so each box's share is
				// divided by k; e.g. a box of volume 4 with half its samples at k = 2 adds 4 * 0.5
				// / 2 = 1.
				double volProp = totalVolume * regionMeasures[k].getProportion() / k;
				estimatedVolume += volProp;
				volumeForEachSegment[i] += volProp;
			}
			
			// Part of this row's box, by volume, whose samples were bounded by exactly one row.
			firstQuadrantProportions[i] = totalVolume * regionMeasures[1].getProportion();
		}
	}
	
	/**
	 * Counts rows whose every coordinate is at least the sample's; a single coordinate above a row
	 * excludes that row.
	 */
	private int howManyAreDominated(double[] dominates, double[][] data) {
		int totalDom = 0;
		for (int i = 0; i < data.length; i++) {
			boolean dominatesBoolean = true;
			for (int j = 0; j < data[0].length; j++) {
				if (dominates[j] > data[i][j]) {
					dominatesBoolean = false;
				}
			}
			if (dominatesBoolean) {
				totalDom++;
			}
		}
		return totalDom;
	}
	
	public Double[] getFirstQuadrantProportions() {
		return firstQuadrantProportions;
	}
	
	public Double[] getVolumeForEachSegment() {
		return volumeForEachSegment;
	}

	public double getEstimatedVolume() {
		return estimatedVolume;
	}
	
}
