/*
 * Pairs a distribution chromosome with the analysis results it produces. Every constructor except
 * the copy constructor ends in runModel, which samples each design variable from the chromosome's
 * distributions, runs the Excel analysis and appends the outputs to a PerformanceTableModel.
 * getFitness passes that table to the optimizer. The optimizer, design vector and performance
 * vector are read from static state, so they must be set up before any Individual is built.
 */
package engine.EAPSS.structure;

import cern.jet.random.AbstractDistribution;

import engine.EAPSS.sample.EAPSS_Optimizer;
import engine.EAPSS.structure.chromosomes.AbstractDistributionChromosome;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;

/**
 * Defines the elements of the creature that lives in the ecosystem.
 */
public class Individual {

	/**
	 * Number of sub-samplings of the individual; copied along with the genes.
	 */
	private int fitnessIterations;
	
	/**
	 * Stays null until runModel runs with an uninterrupted sampler, and getFitness returns NaN
	 * while it is null.
	 */
	private PerformanceTableModel performanceTable;

	/**
	 * Genotype of the Individual in the search space.
	 */
	private AbstractDistributionChromosome genes;

	/**
	 * Generates a new Individual as a clone of the Individual input
	 * @param newIndividual
	 */
	public Individual(Individual newIndividual){
		performanceTable = newIndividual.performanceTable;
		// copy rebuilds the chromosome from a flat gene array of the same type and shares the
		// source's distribution objects.
		genes = AbstractDistributionChromosome.copy(newIndividual.genes);
		fitnessIterations = newIndividual.fitnessIterations;
	}
	
	/**
	 * Generates Individual with the DistributionChromosome input x 
	 * @param x
	 */
	public Individual(AbstractDistributionChromosome x) {
		genes = x;
		runModel();
	}
	
	/**
	 * Generates Individual with an array, x with length of {@link AbstractDistributionChromosome#getGeneLength()}
	 * @param x
	 */
	public Individual(double[] x) {
		// The optimizer's chromosome type decides how x is split into per-variable sub-genes.
		AbstractDistributionChromosome.ChromosomeType chromosomeType = Ecosystem.getOptimizer().getChromosomeType();
		genes = AbstractDistributionChromosome.create(chromosomeType, x); 
		runModel();
	}

	/**
	 * Generates Individual with random creation. 
	 */
	public Individual(){
		this(AbstractDistributionChromosome.createRandom(Ecosystem.getOptimizer().getChromosomeType()));
	}
	
	
	/**
	 * Runs the model associated with the individual as many times as the optimizer's fitness iterations
	 * and stores every resulting performance row in performanceTable.
	 */
	private void runModel(){
		EAPSS_Optimizer opt = EAPSS_Optimizer.getOptimizer();
		IndividualVector performanceVector = EAPSS_Optimizer.performanceVector;
		IndividualVector designVector = EAPSS_Optimizer.designVector;
		IndividualVector tradeVector = EAPSS_Optimizer.tradeVector;
		EngineModel em=EAPSS_Optimizer.getEngineModel();
		int fitnessIterations = opt.getFitnessIterations();
		AbstractSampler sampler = opt.getSampler();
		// When the sampler is interrupted nothing runs, and a new individual keeps a null table
		// and a NaN fitness.
		if(!sampler.isInterrupted())
		{
			ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
			performanceTable=new PerformanceTableModel(EAPSS_Optimizer.performanceVector);
			
			// Each pass adds one row; with three fitness iterations the table ends with three rows
			// and the function counter rises by three.
			for (int j = 0; j < fitnessIterations; j++) {
				
				boolean complete = false;
				for (int i = 0; i < designVector.size(); i++) {
					// Draws from distribution i for design variable i, so the chromosome must have
					// at least as many sub-genes as the design vector has variables.
					double random = genes.nextDouble(i);
										
					designVector.get(i).setNormalizedValue((float)random);
				}
				// retry the analysis until it reports completion
				while(!complete)
				{
					// There is no retry limit, and the loop ends only when runExcelAnalysis
					// returns true.
					complete = single.runExcelAnalysis(em,designVector.getVector());
				}
				// Copies the current values of the shared performance vector into one new row.
				performanceTable.addRow(performanceVector);
				opt.incFunctionIterations();
				getFitness();
			}
		}
	}
	
	/**
	 * Returns genes of the individual in a string
	 */
	public String print(){
		return genes.print();
	}

	/**
	 * Returns float fitness for all steps together, NaN if it cannot be evaluated.
	 */
	public float getFitness() {
		float fitness = Float.NaN;
		// Any exception from evaluate is swallowed and reported as NaN.
		try
		{
			if(performanceTable != null)
				fitness = EAPSS_Optimizer.getOptimizer().evaluate(performanceTable);
		} catch(Exception e) {
		}
		
		return fitness;
	}
	
	/**
	 * Returns genes of the individual
	 */
	public double[] getGenes(){
		return genes.getGenes();
	}
	
	/**
	 * Returns distributions of the individual
	 */
	public AbstractDistribution[] getDistributions() {
		return genes.getDistributions();
	}
}
