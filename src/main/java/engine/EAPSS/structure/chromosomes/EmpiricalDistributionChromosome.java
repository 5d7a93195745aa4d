/*
 * Empirical-type chromosome in which each design variable gets as many genes as the optimizer's
 * dimension bins specify. setDistributions turns each sub-gene into an EmpiricalHelper bounded by
 * that variable's minimum and maximum. Both factories read the bin counts from the optimizer held
 * by Ecosystem, so an Ecosystem must exist first. Both return null when there are no bin counts.
 */
package engine.EAPSS.structure.chromosomes;

import cern.jet.random.engine.RandomEngine;

import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.Ecosystem;
import engine.EAPSS.structure.IndividualVector;
import engine.Random.Distributions.EmpiricalHelper;
import engine.model.EngineModel;

@SuppressWarnings("serial")
public class EmpiricalDistributionChromosome extends AbstractDistributionChromosome {

	/**
	 * Static and overwritten by each factory; bins {4, 6} set it to 10.
	 */
	private static int geneLength;
	
	public static EmpiricalDistributionChromosome create(double[] genes) {
		int[] subGeneSize = Ecosystem.getOptimizer().getDimensionBins();
		if (null == subGeneSize) return null;
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		
		EmpiricalDistributionChromosome dc = new EmpiricalDistributionChromosome();
		
		int iterator = 0;
		
		for(int i=0;i<dim;i++){
			double[] subGene = new double[subGeneSize[i]];
			for(int j=0;j<subGeneSize[i];j++){
				// genes must supply at least the total of subGeneSize, and subGeneSize needs an
				// entry for every design variable.
				subGene[j] = genes[iterator++];
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		dc.setDistributions();
		return dc;		
	}
	
	public static EmpiricalDistributionChromosome createRandom() {
		int[] subGeneSize = Ecosystem.getOptimizer().getDimensionBins();
		if (null == subGeneSize) return null;
		
		EAPSS_Optimizer.getEngineModel();
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		
		EmpiricalDistributionChromosome dc = new EmpiricalDistributionChromosome();

		int iterator = 0;
		for (int i = 0; i < dim; i++) {
			double[] subGene = new double[subGeneSize[i]];
			for (int j = 0; j < subGeneSize[i]; j++) {
				// Initial genes lie strictly between 0 and 128.
				subGene[j] = randomGenerator.nextFloat() * 128;
				iterator++;
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		dc.setDistributions();
		return dc;
		
	}

	
	private EmpiricalDistributionChromosome() {
		super(AbstractDistributionChromosome.ChromosomeType.EMPIRICAL);
	}

	@Override
	protected void setDistributions() {
		
		EmpiricalHelper[] distributions = new EmpiricalHelper[this.size()];
		EAPSS_Optimizer.getEngineModel();
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		for(int i=0;i<this.size();i++){
			// Sub-gene i and design variable i's bounds configure the helper for that variable.
			EmpiricalHelper dist = new EmpiricalHelper(this.get(i), inputVector.get(i).getMin(), inputVector.get(i).getMax(), 0, randomGenerator);
			distributions[i] = dist;
		}
		this.distributions = distributions;
	}
	
	@Override
	public int getGeneLength() {
		return geneLength;
	}
	
	@Override
	public double nextDouble(int i) {
		// The cast holds because setDistributions stores only EmpiricalHelper objects. As with the
		// beta chromosome, the result is the helper's normalized draw, which Individual stores
		// through setNormalizedValue.
		return ((EmpiricalHelper)distributions[i]).nextNormalizedDouble();
	} 
}
