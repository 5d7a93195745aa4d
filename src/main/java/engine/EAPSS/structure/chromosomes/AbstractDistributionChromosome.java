/*
 * Represents a genotype as a list of sub-gene arrays, one per design variable, together with the
 * distribution objects built from them. Static factories dispatch on ChromosomeType to the beta or
 * empirical subclass. Each subclass splits a flat gene array into sub-genes and then builds its
 * distributions, and getGenes reverses the split by flattening the sub-genes in order.
 */
package engine.EAPSS.structure.chromosomes;

import cern.jet.random.AbstractDistribution;

import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.IndividualVector;

import java.util.Vector;

/**
 * The genes of the individual represent the distribution properties. These
 * genes make up the genotype of the individual. Abstract class for different types of distribution;
 * either beta or empirical distributions.
 *
 */
@SuppressWarnings("serial")
public abstract class AbstractDistributionChromosome extends Vector<double[]> {

	public static enum ChromosomeType {EMPIRICAL, BETA};
	
	/*
	 * The array of distributions, this is set then each call to nextDouble() can be used
	 */
	protected AbstractDistribution[] distributions;
	/**
	 * Kept so copy can recreate a chromosome of the same subclass.
	 */
	private ChromosomeType chromosomeType;
		
	protected AbstractDistributionChromosome(ChromosomeType ct) {
		chromosomeType = ct;
	}
	
	public static AbstractDistributionChromosome copy(AbstractDistributionChromosome dc) {
		double[] genesCopy = dc.getGenes();
		AbstractDistributionChromosome copy = AbstractDistributionChromosome.create(dc.chromosomeType, genesCopy);
		// The copy gets new sub-gene arrays but reuses the source's distribution objects,
		// replacing the ones create just built.
		copy.distributions = dc.distributions;
		return copy;
	}
	
	public static AbstractDistributionChromosome create(ChromosomeType type, double[] genes) {
		switch(type) {
			case EMPIRICAL:
				return EmpiricalDistributionChromosome.create(genes);
			case BETA:
				return BetaDistributionChromosome.create(genes);
			default: return null;
		}
	}
	public static AbstractDistributionChromosome createRandom(ChromosomeType type) {
		switch(type) {
		case EMPIRICAL:
			return EmpiricalDistributionChromosome.createRandom();
		case BETA:
			return BetaDistributionChromosome.createRandom();
		default: return null;
	}	
	}

	
	public AbstractDistribution[] getDistributions() {
		return distributions; 
	}
	
	protected abstract void setDistributions();
	
	public double[] getGenes() {
		// Sized by the subclass's static gene length, which reflects the last chromosome created.
		// It must equal the sum of this chromosome's sub-gene lengths.
		double[] genes = new double[getGeneLength()];
		int iterator = 0;
		for(double[] subGene:this){
			for(int i=0;i<subGene.length;i++){
				genes[iterator++]=subGene[i];
			}
		}
		return genes;
	}

	/**
	 * Returns chromosome genes in a string
	 */
	public String print(){
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<this.size();i++){		
			// Sub-gene i is labelled with the title of design variable i, so the chromosome and
			// the design vector must match in order and size.
			sb.append(inputVector.get(i).getTitle());// printing out distributions corresponding to particular variables
			sb.append("\n");

			double[] subGene = this.get(i);
			for(int j=0;j<subGene.length;j++){
				sb.append(subGene[j]);
				sb.append("\t");
			}
			sb.append("\n");		
		}
		return sb.toString();	
	}
	
	public abstract int getGeneLength();

	public abstract double nextDouble(int index); 
	
}
