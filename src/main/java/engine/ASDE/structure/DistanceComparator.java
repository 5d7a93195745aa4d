/*
 * Orders Individuals by squared normalized distance from a fixed seed, so an ascending sort puts
 * the nearest first.
 */
package engine.ASDE.structure;

import java.util.Comparator;

/**
 * 
 * Comparator used to compare the distance of the Individual from the Seed
 * Return +1 if the seed distance for Ind0 is greater than Ind1
 * Return 0 if both Individual have equal seed distances
 * Return -1 if seed distance for Ind0 is less than Ind1
 * 
 */
class DistanceComparator implements Comparator<Individual>{
	
	Individual seed;
	
	DistanceComparator(Individual seed)
	{
		this.seed=seed;
	}
	
	@Override
	public int compare(Individual ind0, Individual ind1) {
		// distanceFrom may run up to four times per comparison, since neither result is cached.
		if(seed.distanceFrom(ind0)>seed.distanceFrom(ind1))
		{
			return 1;
		}
		else if(seed.distanceFrom(ind0)<seed.distanceFrom(ind1))
		{
			return -1;
		}
		return 0;
	}
	
}
