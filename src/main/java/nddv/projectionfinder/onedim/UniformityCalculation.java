/*
 * Computes Shannon entropy in bits of a set of bin probabilities and stores it as the uniformity
 * score. Ten equal bins give log2(10) ≈ 3.32, and a single full bin gives 0.
 */
package nddv.projectionfinder.onedim;

/**
 * Uniformity Calculation. Measures uniformity by the entropy of the
 * distribution.
 * 
 * 
 */
public class UniformityCalculation
{
	/** Uniformity. */
	private float uniformity = 0.0f;

	/**
	 * Computes the uniformity of a grouped data representation.
	 * 
	 * Precondition: Probability array must sum to one.
	 * 
	 * @param probs
	 *            The probabilities array, this is the number of points in each
	 *            bin/probability of falling into each bin.
	 */
	public UniformityCalculation(float[] probs)
	{

		// Calculating entropy
		for (int i = 0; i < probs.length; i++)
		{
			// The term is p * log2(p), which is never positive for p in [0, 1].
			float prob = (float) (probs[i] * Math.log(probs[i]) / Math.log(2));
			// An empty bin gives 0 * log(0), which is NaN; skipping it treats the term as 0.
			if (!new Float(prob).isNaN())
				uniformity = uniformity - prob;
		}
	}

	/**
	 * Returns the Uniformity.
	 * 
	 * @return Returns the uniformity.
	 */
	public float getUniformity()
	{
		return uniformity;
	}
}
