/*
 * Beta-type chromosome in which each design variable gets two genes, read as alpha and beta.
 * setDistributions turns each pair into a BetaHelper bounded by that variable's minimum and
 * maximum. Both factories fill the sub-genes and then build the distributions, so nextDouble works
 * as soon as a factory returns.
 */
package engine.EAPSS.structure.chromosomes;

import cern.jet.random.engine.RandomEngine;

import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.IndividualVector;
import engine.Random.Distributions.BetaHelper;
import engine.model.EngineModel;

public class BetaDistributionChromosome extends AbstractDistributionChromosome {

	/**
	 * Shared by all instances and overwritten by each factory; with four design variables it
	 * becomes 8.
	 */
	private static int geneLength;
	
	public static BetaDistributionChromosome create(double[] genes) {
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		BetaDistributionChromosome dc = new BetaDistributionChromosome();
		int iterator = 0;
		
		// each design variable holds an alpha and a beta gene
		for(int i=0;i<dim;i++){
			double[] subGene = new double[2];
			for(int j=0;j<2;j++){
				// genes must hold at least twice as many values as there are design variables.
				// Extra values are ignored, and a shorter array throws
				// ArrayIndexOutOfBoundsException.
				subGene[j] = genes[iterator++];
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		dc.setDistributions();
		return dc;
	}
		
	public static BetaDistributionChromosome createRandom() {
		EAPSS_Optimizer.getEngineModel();
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		
		BetaDistributionChromosome dc = new BetaDistributionChromosome();

		int iterator = 0;
		for (int i = 0; i < dim; i++) {
			double[] subGene = new double[2];
			for (int j = 0; j < 2; j++) {
				// nextFloat gives values strictly between 0 and 1, so alpha and beta start in that
				// range.
				subGene[j] = randomGenerator.nextFloat();
				iterator++;
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		dc.setDistributions();
		return dc;
	}

	
	private BetaDistributionChromosome() {
		super(AbstractDistributionChromosome.ChromosomeType.BETA);
	}

	@Override
	protected void setDistributions() {
		
		BetaHelper[] distributions = new BetaHelper[this.size()];
		EAPSS_Optimizer.getEngineModel();
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		for(int i=0;i<this.size();i++){
			// Sub-gene i and design variable i's bounds configure the helper for that variable.
			BetaHelper dist = new BetaHelper(getAlpha(i), getBeta(i), inputVector.get(i).getMin(), inputVector.get(i).getMax(), randomGenerator);
			distributions[i] = dist;
		}
		this.distributions = distributions;
	}
	
	@Override
	public int getGeneLength() {
		return geneLength;
	}
	
	private double getAlpha(int index) {
		return this.get(index)[0];
	}
	
	private double getBeta(int index) {
		return this.get(index)[1];
	}

	@Override
	public double nextDouble(int i) {
		// The cast holds because setDistributions stores only BetaHelper objects. The result is
		// the helper's normalized draw, which Individual stores through setNormalizedValue.
		return ((BetaHelper)distributions[i]).nextNormalizedDouble();
	} 
}
