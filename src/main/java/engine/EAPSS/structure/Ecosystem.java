/*
 * Holds the population of individuals and keeps the optimizer in a static field, so Individual and
 * the chromosome classes reach it without a reference. An Ecosystem must therefore be constructed
 * before any Individual or chromosome that calls getOptimizer.
 */
package engine.EAPSS.structure;

import engine.EAPSS.sample.EAPSS_Optimizer;

import java.util.Vector;

/**
 * Collection of the individuals living during the generations.
 */
@SuppressWarnings("serial")
public class Ecosystem extends Vector<Individual> {
	private static EAPSS_Optimizer opt;
	private Individual bestIndividual;
	
	public static EAPSS_Optimizer getOptimizer() {
		return opt;
	}
	
	public Ecosystem(EAPSS_Optimizer opt) {
		Ecosystem.opt = opt;
	}

	/**
	 * Returns Individuals contained in the EcoSystem in a string
	 */
	public String printIndividuals(){
		StringBuffer sb=new StringBuffer();
		for(Individual individual:this){
			sb.append(individual.print());
			sb.append("\n");
		}
		return sb.toString();
	}

	/**
	 * Returns best Individual, which is the first one
	 */
	public Individual getBest() {
		// Nothing here orders the elements, and an empty ecosystem throws
		// ArrayIndexOutOfBoundsException.
		return this.get(0);
	}
}
