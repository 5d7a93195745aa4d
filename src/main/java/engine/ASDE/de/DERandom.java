/*
 * Random generator for the DE algorithm that seeds itself from the current time when given a seed
 * of zero. Its helpers scale nextDouble into integer and double ranges.
 */
package engine.ASDE.de;

import java.util.Random;

/**
 * The number generator for the DE algorithm.
 */

public class DERandom extends Random
{
	public DERandom()
	{
		// Passing 0 makes the default constructor time-seeded, so runs repeat only if setMySeed is
		// later called with a nonzero seed.
		this.setMySeed(0);
	}


	/**
	 * Changes the seed for this random number generator.
	 * A seed of 0 uses the current time instead.
	 * @param seed - the seed to use.
	 */
	public void setMySeed(long seed)
	{
		if(seed==0)
		{
			seed = System.currentTimeMillis();
		}
		this.setSeed(seed);
	}

	/**
  	 * Return a function value randomly from 0 to range.
  	 * Equivalent to a uniform distribution on [0,range)
  	 * @param range - the range of values
  	 * @return the int value between 0 and range.
  	 */
  	public final int nextValue(int range)
  	{
   		// The cast truncates toward zero; with range 10, nextDouble values from 0.0 to just under
   		// 1.0 give 0 through 9.
   		return (int) (this.nextDouble() * range);
  	}


  	/**
  	 * Return a function value randomly from -range to range.
  	 * Equivalent to a uniform distribution on (-range,range]
  	 * @param range - the range of values
  	 * @return the double at random between -range and range.
  	 */
  	public final double nextValue(double range)
  	{
    	// nextDouble lies in [0,1), so 1-2u lies in (-1,1]; with range 5 the result lies in
    	// (-5,5].
    	return range*(1.0-2.0*this.nextDouble());
  	}
  	/**
	 * Generate a stochastic value between low and high, both inclusive.
	 */
	public final int nextValue(int low, int high)
	{
		// The unit interval is split into range+1 equal slots and low plus the slot index is
		// returned. With low 2 and high 4 the slots are a third wide, so 0.5 lands in slot 1 and
		// gives 3. When high equals low the loop is skipped and low is returned.
		int range = high-low;
		float inc = 1.0f/(range+1);
		double rand = this.nextDouble();
		// This is the answer when rand falls past every checked slot, that is, in the last slot.
		int ans = high;
		for(int i=0; i<range; i++)
		{
			if((rand<inc*(i+1)))
			{
				ans = low+i;
				break;
			}
		}
		return ans;
	}

  	/**
  	 * Return a function value randomly between low and high.
  	 * Equivelent to a uniform distribution on [low,high)
  	 * @param low - the low range for values
  	 * @param high - the high range for values
  	 * @return a double at random between low and high.
  	 */
  	public final double nextValue(double low, double high)
  	{
    	return (this.nextDouble()*(high - low)) + low;
  	}


}
