/*
 * Regroups all individuals of an ecosystem: it pools them with refreshed fitness and sorts them by
 * fitness. For each species it then takes the best remaining individual as seed plus the NP-1
 * individuals nearest to it, and re-sorts the rest by fitness before the next species. Afterwards,
 * if the optimizer requests a convergence test, converged species are dropped.
 */
package engine.ASDE.structure;

import engine.ASDE.sample.ASDE_Optimizer;

import java.util.Collections;
import java.util.Vector;

/**
 * The EcosystemHelper class provides utility methods that can change the state of the Ecosystem.
 * This class can be used when the Ecosystem is highly dynamic such as when it is recreating species
 * based on population distance.
 * 
 * @see Ecosystem
 * 
 */
public class EcosystemHelper {
	
	
	/**
	 * This method generates a new set of species 
	 */
	public static void generateSpeciesByDistance(Ecosystem ecosystem)
	{
		Vector<Individual> combinedList=combineIndividuals(ecosystem);
		/**
		 * Sort the Base List by Fitness
		 */
		Collections.sort(combinedList,new FitnessComparator());
		ASDE_Optimizer opt=ecosystem.getOptimizer();
		opt.getNSpecies();
		int NP=opt.getNP();

		int speciesCount=1;
		/**
		 * If all of the individuals have been assigned then terminate the loop
		 */
		for(Species species:ecosystem)
		{
			
			species.removeAllElements();
			/**
			 * Pop the top fitness value
			 */
			Individual currentSeed=combinedList.firstElement();
			// remove deletes the first matching element, which is the seed just taken from the
			// head.
			combinedList.remove(currentSeed);
			species.add(currentSeed);
			/**
			 * Sort the list by distance to the target seed
			 */
			combinedList=generateDistanceList(currentSeed,combinedList);
			/**
			 * Move the (NP-1) closest individuals into the species
			 */		
			for(int j=0; j<NP-1;++j)
			{
				// If fewer than NP-1 individuals remain, firstElement throws
				// NoSuchElementException, so the pool must supply NP individuals for each species
				// it fills.
				Individual currentIndividual=combinedList.firstElement();
				species.add(currentIndividual);
				combinedList.remove(currentIndividual);
			}
			// When the pool runs out the loop stops, and species not yet reached keep their
			// current members.
			if(combinedList.size()==0)break;
			/**
			 * Sort the remaining individuals by fitness again
			 */
			Collections.sort(combinedList,new FitnessComparator());
		}
		
		/**
		 * Test Convergence of species
		 */
		if(opt.testConvergence())
		{
			// Iterating backwards keeps removals from shifting the indices still to be visited.
			for(int i=ecosystem.size()-1; i>=0;--i)
			{
				/**
				 * Remove any converged species
				 */
				Species sp=ecosystem.get(i);
				// Species are marked changed only while more than one species remains.
				if(ecosystem.size()>1)sp.speciesChanged(true);
				if(sp.isConverged())
				{
					if(opt.verbose)System.out.println("Species Has Converged");
					ecosystem.remove(sp);
				}
			}
		}
	}
	
	/**
	 * Generate Distance List
	 * 
	 * Generate a sorted list with the individual closest to the seed ranked first
	 * @param seed
	 * @param list
	 * @return sorted copy of the list
	 */
	private static Vector<Individual> generateDistanceList(Individual seed, Vector<Individual> list)
	{
		// Sorting a copy leaves the caller's fitness-ordered list untouched; the caller then
		// replaces its list with this one.
		Vector<Individual> distanceList=new Vector<Individual>();
		for(Individual individual:list)
		{
			distanceList.add(individual);
		}
		/**
		 * Sort the Distance List
		 */
		Collections.sort(distanceList,new DistanceComparator(seed));
		return distanceList;
	}
	
	/**
	 * Combine the Individuals into a single list
	 * @return combined list of all individuals
	 */
	private static Vector<Individual> combineIndividuals(Ecosystem ecosystem)
	{
		Vector<Individual> combinedList=new Vector<Individual>();
		for(Species species:ecosystem)
		{
			for(Individual individual: species)
			{
				individual.updateFitness();
				combinedList.add(individual);
			}
		}
		return combinedList;
	}
}
