/*
 * Tracks a running axis-aligned bounding box, per dimension, of every point passed to addValues,
 * plus a proportion value that callers set and read.
 */
package nddv.hybridpareto;

/**
 * 
 * 
 * Stores the bounds of a particular region of an N-D design space.
 * 
 * 
 */
class RegionBounds {
	private double minBounds[];
	private double maxBounds[];

	private double proportion = 0;
	private double overallVolume = 0;

	/**
	 * Starting min at Double.MAX_VALUE and max at -Double.MAX_VALUE lets the first addValues set
	 * both bounds to that point.
	 */
	public RegionBounds(int dim) {
		minBounds = new double[dim];
		for (int i = 0; i < dim; i++)
			minBounds[i] = Double.MAX_VALUE;

		maxBounds = new double[dim];
		for (int i = 0; i < dim; i++)
			maxBounds[i] = -Double.MAX_VALUE;
	}

	public void addValues(double[] values) {
		assert values.length == minBounds.length;
		for (int i = 0; i < values.length; i++) {
			minBounds[i] = Math.min(minBounds[i], values[i]);
			maxBounds[i] = Math.max(maxBounds[i], values[i]);
		}
	}

	/**
	 * Returns the live array, so writes by a caller change these bounds.
	 */
	public double[] getMaxBounds() {
		return maxBounds;
	}

	public double[] getMinBounds() {
		return minBounds;
	}

	public double getProportion() {
		return proportion;
	}

	public void setProportion(double proportion) {
		this.proportion = proportion;
	}
}
