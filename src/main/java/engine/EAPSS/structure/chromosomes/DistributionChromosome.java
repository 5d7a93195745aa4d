/*
 * Standalone empirical chromosome holding one sub-gene array per design variable, with the
 * per-variable lengths kept in static state. create and createRandom set subGeneSize through
 * initialize from the latest optimizer's bins. The class stores no distributions of its own.
 * getDistributions builds EmpiricalHelper objects on demand, and setInputDistributions hands
 * EmpiricalWalkerHelper objects directly to the design variables.
 */
package engine.EAPSS.structure.chromosomes;

import cern.jet.random.engine.RandomEngine;

import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.IndividualVector;
import engine.Random.Distributions.EmpiricalHelper;
import engine.Random.Distributions.EmpiricalWalkerHelper;
import engine.model.EngineModel;

import java.util.Vector;

@SuppressWarnings("serial")
public class DistributionChromosome extends Vector<double[]> {

	/**
	 * Static, so it reflects the last chromosome created and sizes the array that getGenes
	 * returns.
	 */
	private static int geneLength;
	/**
	 * Genes per design variable; {3, 5} gives sub-genes of lengths 3 and 5 and a gene length of 8.
	 */
	private static int[] subGeneSize;
	
	private static void initialize(EAPSS_Optimizer opt) {
		subGeneSize = opt.getDimensionBins();
	}
	
	public static DistributionChromosome create(double[] genes) {
		initialize(EAPSS_Optimizer.getOptimizer());
		if (null == subGeneSize) return null;
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		
		DistributionChromosome dc = new DistributionChromosome();
		
		int iterator = 0;
		
		for(int i=0;i<dim;i++){
			double[] subGene = new double[subGeneSize[i]];
			for(int j=0;j<subGeneSize[i];j++){
				// Consumes the flat array in order, so it must hold at least the sum of the
				// subGeneSize entries for the design variables.
				subGene[j] = genes[iterator++];
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		return dc;	
		
	}
	
	public static DistributionChromosome createRandom() {
		initialize(EAPSS_Optimizer.getOptimizer());
		if (null == subGeneSize) return null;
		
		EAPSS_Optimizer.getEngineModel();
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		int dim = inputVector.size();
		
		DistributionChromosome dc = new DistributionChromosome();

		int iterator = 0;
		for (int i = 0; i < dim; i++) {
			double[] subGene = new double[subGeneSize[i]];
			for (int j = 0; j < subGeneSize[i]; j++) {
				// nextFloat is strictly between 0 and 1, so initial genes lie strictly between 0
				// and 128.
				subGene[j] = randomGenerator.nextFloat() * 128;
				iterator++;
			}
			dc.add(subGene);
		}
		geneLength = iterator;
		return dc;
		
	}

	private DistributionChromosome() {
	}

	public static DistributionChromosome copy(DistributionChromosome dc) {
		// Round-trips through the flat array, so the result has new sub-gene arrays and also needs
		// subGeneSize to be set.
		double[] genesCopy = getGenes(dc);
		return create(genesCopy);
	}

	public static double[] getGenes(DistributionChromosome dc) {
		double[] genes = new double[geneLength];
		int iterator = 0;
		for (double[] subGene : dc) {
			for (int i = 0; i < subGene.length; i++) {
				genes[iterator++] = subGene[i];
			}
		}
		return genes;
	}
	
	public static EmpiricalHelper[] getDistributions(DistributionChromosome dc) {
		EmpiricalHelper[] distributions = new EmpiricalHelper[dc.size()];
		EAPSS_Optimizer.getEngineModel();
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		for(int i=0;i<dc.size();i++){
			// These helpers use the fixed range 0 to 1 rather than the design variable's bounds.
			EmpiricalHelper dist = new EmpiricalHelper(dc.get(i), 0.0, 1.0, 0, randomGenerator);
			distributions[i] = dist;
		}
		return distributions;
	}
	
	public static void setInputDistributions(DistributionChromosome dc) {
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		EAPSS_Optimizer.getEngineModel();
		RandomEngine randomGenerator = EngineModel.getRandomEngine();
		for(int i=0;i<dc.size();i++){
			// Each variable's own minimum and maximum bound this helper, and the helper is handed
			// to the variable through setDistribution.
			EmpiricalWalkerHelper dist = new EmpiricalWalkerHelper(dc.get(i), inputVector.get(i).getMin(), inputVector.get(i).getMax(), 1, randomGenerator);
			inputVector.get(i).setDistribution(dist);
		}
	}
	
	/**
	 * Prints each design variable's title on one line and its sub-gene values, separated by tabs,
	 * on the next.
	 */
	public String print() {
		IndividualVector inputVector = EAPSS_Optimizer.designVector;
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<this.size();i++){		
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
}
