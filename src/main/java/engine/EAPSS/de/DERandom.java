/*
 * Extends java.util.Random so that a seed of 0 means "use the current clock time", and adds
 * helpers that draw uniform integers and doubles over ranges, used when picking population
 * members.
 */
package engine.EAPSS.de;

import java.util.Random;

public class DERandom extends Random 
{

	public DERandom() 
	{
		setMySeed(0);
	}

	public void setMySeed(long seed) 
	{
		if (seed == 0) 
		{
			seed = System.currentTimeMillis();
		}
		setSeed(seed);
	}

	public final int nextValue(int max) 
	{
		// nextDouble lies in [0,1), so the result runs from 0 to max-1; for example, max 10 gives
		// 0..9.
		return (int) (nextDouble() * max);
	}

	public final double nextValue(double range) 
	{
		// The draw is symmetric in (-range, range]: a draw of 0 gives range, and draws near 1 give
		// nearly -range.
		return range * (1.0 - 2.0 * nextDouble());
	}

	public final int nextValue(int min, int max) 
	{
		// The method splits [0,1) into range+1 equal slices and returns min plus the slice index,
		// with the last slice falling through to max. For min 3 and max 5 the slices are 1/3 wide,
		// so rand 0.5 returns 4 and rand 0.9 returns 5.
		int range = max - min;
		float inc = 1.0f / (range + 1);
		double rand = nextDouble();
		int ans = max;
		for (int i = 0; i < range; i++) 
		{
			if (rand < inc * (i + 1)) 
			{
				ans = min + i;
				break;
			}
		}
		return ans;
	}
	
	public final double nextValue(double min, double max)
	{
		return nextDouble()*(max - min) + min;
	}
}
