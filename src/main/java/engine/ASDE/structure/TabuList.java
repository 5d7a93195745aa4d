/*
 * List of Individuals that refuses any new entry within epsilon of an existing one, counting and
 * printing each refusal. Entries can have their fitness refreshed as a group, and print gives a
 * titled table of them.
 */
package engine.ASDE.structure;

import java.util.Vector;

public class TabuList extends Vector<Individual>{
	private Ecosystem ecosystem;
	int tabuCounter = 0;
	float[] mean;
	float[] sd;
	float[] kurtosis;
	float[] skewness;
	
	public TabuList(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
	}

	/**
	 * A linear scan over every entry, so each add costs time in proportion to the list size;
	 * returns false for a near-duplicate.
	 */
	public boolean add(Individual individual) {
		boolean acceptAdd = true;
		for (Individual i : this) {
			// tests to see if new entry is epsilon unique from current values
			if (i.isWithinEpsilon(individual)) {
				acceptAdd = false;
				tabuCounter++;
				System.out.println("Duplicate Tabu: " + tabuCounter);
				break;
			}
		}
		if (acceptAdd) {
			acceptAdd = super.add(individual);
		}
		return acceptAdd;
	}
	
	/**
	 * The title row comes from the first entry, so an empty list throws.
	 */
	public String print() {
		StringBuffer sb = new StringBuffer();
		Individual individual = this.firstElement();
		sb.append(individual.printTitles());
		sb.append("\n");
		for (Individual ind : this) {
			sb.append(ind.print());
			sb.append("\n");
		}
		return sb.toString();
	}
	public String getStats() {
		return "";
	}

	public float[] getKurtosis() {
		return kurtosis;
	}

	public float[] getMean() {
		return mean;
	}

	public float[] getSd() {
		return sd;
	}

	public float[] getSkewness() {
		return skewness;
	}
	
	public void attractorUpdate() {
		for (Individual i : this) {
			i.updateFitness();
		}
	}
}
