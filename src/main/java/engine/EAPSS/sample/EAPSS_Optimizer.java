/*
 * Runs differential evolution over a population of distribution individuals, maximizing the
 * fitness computed from their performance tables. optimize first fills the population with NP new
 * individuals and records the fittest. Once the function-evaluation counter is positive, each pass
 * evolves one generation through optimizeIteration, which pits every member against a
 * strategy-built trial and keeps the fitter. run then draws one value per input from the best
 * individual's distributions and runs the analysis. The constructor publishes this instance and
 * the engine model in static fields, and a strategy must be set before optimize, which calls it.
 */
package engine.EAPSS.sample;

import cern.jet.random.AbstractDistribution;

import engine.ASDE.structure.FileRecorder;
import engine.EAPSS.de.DERandom;
import engine.EAPSS.problem.AbstractFitnessFunction;
import engine.EAPSS.problem.DEProblem;
import engine.EAPSS.strategies.DEStrategy;
import engine.EAPSS.structure.Ecosystem;
import engine.EAPSS.structure.Individual;
import engine.EAPSS.structure.IndividualVector;
import engine.EAPSS.structure.PerformanceTableModel;
import engine.EAPSS.structure.chromosomes.AbstractDistributionChromosome;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.variables.AbstractEngineVariable;
import engine.variables.ContinuousVariable;

import java.util.Vector;

/**
 * Optimizes the Engine problem using differential evolution over a
 * population of distribution individuals
 * 
 */
public class EAPSS_Optimizer 
{
	/**
	 * Best individual solution from the optimization
	 */
	private Individual bestIndividual;
	
	/**
	 * Population of individuals for the optimization
	 */
	private Ecosystem ecosystem;
	
	/**
	 * Sampler object used with the file recorder to capture data and write it
	 * to a file
	 */
	private AbstractSampler sampler;
	
	/**
	 * DE strategy for specifying different versions of the algorithm
	 */
	public DEStrategy Strategem;
	
	/**
	 * Most recently created optimizer object
	 */
	private static EAPSS_Optimizer optimizer;
	
	/**
	 * Problem representing the type of optimization to solve
	 */
	private DEProblem deProblem;
	
	/**
	 * File recorder to write data to a file
	 */
	private FileRecorder fileRecorder;
	
	/**
	 * Flag telling whether convergence should be tested
	 */
	private boolean testConvergence;
	
	/**
	 * Type of chromosomes to use in the algorithm
	 */
	private AbstractDistributionChromosome.ChromosomeType chromosomeType;
	
	/**
	 * Single engine model associated with the optimization problem
	 */
	private static EngineModel engineModel;
	
	/**
	 * Population of the design individuals
	 */
	public static IndividualVector designVector;
	
	/**
	 * Population of the performance individuals
	 */
	public static IndividualVector performanceVector;
	
	/**
	 * Population of the tradeoff (design and output performance) individuals
	 */
	public static IndividualVector tradeVector;
	
	/**
	 * The constructor seeds this with rSeed, and setParameters reseeds it.
	 */
	public DERandom deRandom = new DERandom();
	public int dim;
	private int NP; // population size for the differential evolution
	private float F; // differential step parameter
	private float Cr; // crossover probability parameter
	private int distributionBins; // number of distribution bins per dimension
	/**
	 * This sets the bin count, because getNBins returns the floor of its square root.
	 */
	private int fitnessIterations;
	/**
	 * Only incFunctionIterations advances this, and optStart resets it. While it is zero, every
	 * pass of optimize rebuilds the initial population.
	 */
	private int functionalIterations = 0;
	private int generation = 0;
	int MaxN = 500000; // maximum number of models evaluations
	/**
	 * The constructor applies this default seed; setParameters overwrites it.
	 */
	int rSeed = 1000;
	double cost;

	public void initialize() 
	{
		optimize();
	}
	
	public boolean run()
	{
		//Run the engine model with values drawn from the best distributions
		EngineModel model = getEngineModel();
		boolean returnFlag = false;
		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
		
			//Get the best distributions
			AbstractDistribution[] dist = getBestDistributions();
			Vector<AbstractEngineVariable> designVars = model.getInputVariables();
			
			//Set the best variables for the design
			for(int i = 0; i < designVars.size(); i++)
			{
				// One sample is taken per variable from the best individual's distribution at the
				// same index, so the distributions must be at least as many as the inputs and in
				// the same order.
				float val = (float) dist[i].nextDouble();
				AbstractEngineVariable aev = designVars.get(i);
				if(aev instanceof ContinuousVariable)
				{
					((ContinuousVariable) aev).setValue(val);
				}
				else
				{
					float max = aev.getMax();
					float min = aev.getMin();
					// Other variables take a 0..1 position instead, which a discrete one maps to
					// its nearest listed value: with min 10, max 30 and a draw of 25, norm is 0.75.
					float norm = (val - min)/(max - min);
					aev.setNormalizedValue(norm);
				}
			}
			// The analysis flag decides whether the captured outputs are printed, and it is also
			// the method's result.
			returnFlag = single.runExcelAnalysis(model, designVars);
			if(returnFlag)
			{	
				Vector<AbstractEngineVariable> tradeVector = model.getCapturedVariables();
				StringBuffer tradeVars = new StringBuffer();
				for(int i = 0; i < tradeVector.size(); i++)
					tradeVars.append(tradeVector.get(i).getStringValue() + "\t");
				System.out.println(tradeVars.toString() + "\t" + String.valueOf(returnFlag));
			}
		
		return returnFlag;
	}
		
	public void optimizeIteration(DEProblem deProblem) 
	{
		// oldPopulation is the ecosystem object itself. Survivors therefore collect in a separate
		// list that replaces the ecosystem only after the loop, so every trial and its random
		// partners come from the previous generation.
		Vector<Individual> oldPopulation = ecosystem;
		Vector<Individual> newPopulation = new Vector<Individual>();

		// If the sampler is interrupted the loop stops early, and the ecosystem is then replaced
		// by only the members handled so far.
		for (int i = 0; i < oldPopulation.size() && !(sampler.isInterrupted()); i++) 
		{
			Vector<Individual> randomPopulation = new Vector<Individual>();

			// Six distinct indices, none equal to i, choose the partners handed to the strategy.
			int[] rnd = getRandomVector(oldPopulation.size(), i);

			for (int k = 0; k < 6; k++) 
			{
				randomPopulation.add(oldPopulation.get(rnd[k]));
			}

			Individual currentIndividual = oldPopulation.get(i);
			Individual trialIndividual = new Individual(currentIndividual);
			// The strategy receives the trial built from the current member, the best individual
			// and the six partners, and the individual it returns is the one judged.
			trialIndividual = Strategem.apply(trialIndividual, bestIndividual, randomPopulation);
			
			float trialCost = trialIndividual.getFitness();
			Individual comparisonIndividual = currentIndividual;
			float comparisonCost = comparisonIndividual.getFitness();
			
			String winner;
			// Higher fitness wins and ties go to the trial, while the best individual changes only
			// on a strict improvement.
			if (trialCost >= comparisonCost) 
			{
				winner = "Trial Wins";
				newPopulation.add(trialIndividual);

				if (trialCost > bestIndividual.getFitness()) 
				{
					bestIndividual = trialIndividual;
				}
			} 
			else
			{
				winner = "Comparison Wins";
				newPopulation.add(comparisonIndividual);
			}
			
			// Each comparison is logged as five records only when the sampler supplied a recorder.
			if(fileRecorder != null)
			{
				fileRecorder.addRecord("Trial");
				fileRecorder.addRecord(trialIndividual.print());
				fileRecorder.addRecord("Comparison");
				fileRecorder.addRecord(comparisonIndividual.print());
				fileRecorder.addRecord(winner);
			}
			
			System.out.println("Run: " + functionalIterations + ", Generation: " + generation + ", Individual: " + (i + 1) + " of " + oldPopulation.size() + "; " + "Trial Cost: " + trialCost + "; " + "Comare Cost:" + comparisonCost + ";" + winner);
		}
		ecosystem.removeAllElements();
		ecosystem.addAll(newPopulation);
	}
	
	public float evaluate(PerformanceTableModel performanceTable)
	{
		float fitness;
		
		try
		{
			// The bin count comes from getNBins, so with 50 fitness iterations each column is
			// split into 7 bins.
			fitness = getFitnessFunction().calculateFitness(performanceTable, getNBins());
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// A failed calculation scores Float.MIN_VALUE, the smallest positive float, which
			// ranks below any larger positive fitness but above zero.
			fitness = Float.MIN_VALUE;
		}
		
		return fitness;
	}

	public double optimize()
	{
		EngineModel model = getEngineModel();
		// dim counts the sampled variables; getDimensionBins also sizes its array by it.
		dim = model.getSampledVariables().size();
		
		// The loop stops at MaxN function evaluations, when the problem reports its run completed,
		// or when the sampler is interrupted. Evolution begins only after incFunctionIterations
		// has been called.
		while (functionalIterations < MaxN && !(deProblem.isCompletedRun()) && !(sampler.isInterrupted()))
		{
			if (functionalIterations > 0) 
			{
				// Evolve one generation
				optimizeIteration(deProblem);
				System.out.println("Generation: " + generation);
				System.out.println("Best Fitness: " + bestIndividual.getFitness());
				System.out.println(bestIndividual.print());
				generation++;
				incFitnessIterations(0);
			}
			else
			{
				// The strategy is initialized against this optimizer before any individual is
				// created.
				Strategem.init(this);
				// Create the initial population and initial best individual
				ecosystem.removeAllElements();
				
				// Evaluate the first individual
				Individual initialIndividual = new Individual();
				bestIndividual = initialIndividual;
				ecosystem.add(initialIndividual);
				if (initialIndividual.getFitness() > bestIndividual.getFitness())
				{
					bestIndividual = initialIndividual;
				}
				
				// Evaluate the remaining individuals
				for (int i = 1; i < NP; i++) 
				{
					// The remaining NP-1 individuals are added, and the best changes only on
					// strictly higher fitness, so the earliest individual wins ties.
					initialIndividual = new Individual();
					ecosystem.add(initialIndividual);
					if (initialIndividual.getFitness() > bestIndividual.getFitness()) 
					{
						bestIndividual = initialIndividual;
					}
				}
			}
		}
		
		System.out.println(bestIndividual.print());
		
		return 0;
	}

	public void optStart() 
	{
		// Resetting both counters and clearing the population makes the next optimize call start
		// again from initialization.
		generation = 0;
		functionalIterations = 0;
		ecosystem.removeAllElements();
	}

	public DERandom getRandomGenerator() 
	{
		return deRandom;
	}
	
	/**
	 * Creates the optimizer for the given model, problem and sampler
	 * 
	 * @param engineModel
	 * @param deProblem
	 * @param sampler
	 */
	public EAPSS_Optimizer(EngineModel engineModel, DEProblem deProblem, AbstractSampler sampler) 
	{
		// The recorder comes from the sampler; optimizeIteration checks it for null before
		// logging.
		fileRecorder = sampler.getFileRecorder();
		// getOptimizer returns the most recently constructed instance, replacing any earlier one.
		optimizer = this;
		setEngineModel(engineModel);
		this.sampler = sampler;
		this.deProblem = deProblem;
		deRandom.setMySeed(rSeed);
		ecosystem = new Ecosystem(this);
	}


	public void setNP(int NP) 
	{
		this.NP = NP;
	}

	/**
	 * Draws six distinct indices in 0..NP-1, each different from tabu, by redrawing on any clash.
	 * Only the first six slots of the NP-long array are filled, and NP must be at least seven or
	 * the last loop cannot end.
	 */
	private int[] getRandomVector(int NP, int tabu) 
	{
		int[] rnd = new int[NP];

		int i = tabu;
		do 
		{
			rnd[0] = deRandom.nextValue(NP);
		} while (rnd[0] == i);
		do 
		{
			rnd[1] = deRandom.nextValue(NP);
		} while ((rnd[1] == i) || (rnd[1] == rnd[0]));
		do 
		{
			rnd[2] = deRandom.nextValue(NP);
		} while ((rnd[2] == i) || (rnd[2] == rnd[1]) || (rnd[2] == rnd[0]));
		do 
		{
			rnd[3] = deRandom.nextValue(NP);
		} while ((rnd[3] == i) || (rnd[3] == rnd[2]) || (rnd[3] == rnd[1]) || (rnd[3] == rnd[0]));
		do 
		{
			rnd[4] = deRandom.nextValue(NP);
		} while ((rnd[4] == i) || (rnd[4] == rnd[3]) || (rnd[4] == rnd[2]) || (rnd[4] == rnd[1]) || (rnd[4] == rnd[0]));
		do 
		{
			rnd[5] = deRandom.nextValue(NP);
		} while ((rnd[5] == i) || (rnd[5] == rnd[4]) || (rnd[5] == rnd[3]) || (rnd[5] == rnd[2]) || (rnd[5] == rnd[1]) || (rnd[5] == rnd[0]));
		
		return rnd;
	}

	public float getF() 
	{
		return F;
	}

	public float getCr() 
	{
		return Cr;
	}

	public int getDim() 
	{
		return dim;
	}

	public AbstractFitnessFunction getFitnessFunction() 
	{
		return deProblem.getFitnessFunction();
	}
	
	public void setParameters(int populationSize, float deStep, float crossoverProb, int maxPop, int seed, int nBins, int fitnessIterations) 
	{
		NP = populationSize;
		F = deStep;
		Cr = crossoverProb;
		distributionBins = nBins;
		// maxPop becomes MaxN, the bound on function evaluations, and the new seed takes effect at
		// once; a seed of 0 makes DERandom use clock time.
		MaxN = maxPop;
		rSeed = seed;
		deRandom.setMySeed(rSeed);
		this.fitnessIterations = fitnessIterations;
	}

	public void setStrategy(DEStrategy selectedStrategy) 
	{
		Strategem = selectedStrategy;
	}

	public boolean setStrategy(String SelectedStrategy) 
	{
		try
		{
			// The class is looked up by simple name in engine.ASDE.strategies and created through
			// its no-argument constructor. Any failure is printed and returns false, and if only
			// init fails, the new strategy has already replaced the old one.
			Class C = Class.forName("engine.ASDE.strategies." + SelectedStrategy);
			Strategem = (DEStrategy) C.newInstance();
			Strategem.init(this);
			return true;
		}
		catch (Exception e)
		{
			System.err.println(e);
			return false;
		}
	}

	public AbstractSampler getSampler()
	{
		return sampler;
	}

	public int getNP() 
	{
		return NP;
	}

	public void resetFeasibleCounter() 
	{
		Strategem.resetFeasibleCounter();
	}

	public int getGeneration() 
	{
		return generation;
	}

	public boolean testConvergence() 
	{
		return testConvergence;
	}

	public void testConvergence(boolean flag)
	{
		testConvergence = flag;
	}

	public int[] getDimensionBins() 
	{
		int dim = getDim();
		int[] dimBins = new int[dim];
		
		for(int i = 0; i < dim; i++)
			dimBins[i] = distributionBins;		
		
		return dimBins;
	}

	public int getFitnessIterations() 
	{
		return fitnessIterations;
	}

	public void setFitnessIterations(int val) 
	{
		fitnessIterations = val;
	}

	public void incFitnessIterations(int val) 
	{
		fitnessIterations += val;
	}
	
	public int getNBins()
	{
		// This is the floor of the square root: 50 iterations give 7 bins, and 0 gives 0.
		return (int)Math.floor(Math.sqrt(fitnessIterations));
	}

	public void incFunctionIterations()
	{
		functionalIterations++;
	}
	
	public AbstractDistribution[] getBestDistributions()
	{
		return bestIndividual.getDistributions();
	}
	
	public AbstractDistributionChromosome.ChromosomeType getChromosomeType()
	{
		return chromosomeType;
	}

	public void setChromosomeType(AbstractDistributionChromosome.ChromosomeType chromosomeType)
	{
		this.chromosomeType = chromosomeType;
	}
	
	public static EAPSS_Optimizer getOptimizer()
	{
		return optimizer;
	}
	
	public static EngineModel getEngineModel()
	{
		return engineModel;
	}

	public static void setEngineModel(EngineModel model)
	{
		// Because these fields are static, changing the model rebuilds the shared design,
		// performance and trade vectors for every instance, from the sampled inputs, the captured
		// outputs and all variables respectively.
		engineModel = model;
		designVector = new IndividualVector(model.getSampledVariables());
		performanceVector = new IndividualVector(model.getCapturedOutputVariables());
		tradeVector = new IndividualVector(model.getVariables());
	}
}
