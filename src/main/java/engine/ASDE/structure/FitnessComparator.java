/*
 * Orders Individuals by fitness, ascending, so a sort puts the fittest (lowest value) first.
 */
package engine.ASDE.structure;

import java.util.Comparator;

class FitnessComparator implements Comparator<Individual>{

	@Override
	public int compare(Individual ind0, Individual ind1) {
		return Float.compare(ind0.getFitness(), ind1.getFitness());
	}

}
