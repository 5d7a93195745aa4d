/*
 * A group of Individuals whose first element is treated as the seed; add, remove and
 * removeAllElements keep each member's species back-reference in step. isConverged combines a
 * relative fitness spread with a flag set through speciesChanged. The species radius is the
 * average per-gene distance from the seed. seedExceedsMaxIterations counts how many consecutive
 * calls find the same seed first.
 */
package engine.ASDE.structure;

import engine.ASDE.de.DERandom;
import engine.ASDE.sample.ASDE_Optimizer;
import engine.model.EngineModel;

import java.util.Collections;
import java.util.Vector;

public class Species extends Vector<Individual> {
	private Ecosystem ecosystem;
	private EngineModel model;
	private DERandom deRandom;
	private ASDE_Optimizer optimizer;
	private Individual previousSeed;
	private Individual currentSeed;
	private int seedCounter = 0;
	/**
	 * While true, isConverged reports converged whatever the fitness spread; speciesChanged(true)
	 * clears it.
	 */
	private boolean oldGenerationBetter = true;

	public void speciesChanged(boolean flag) {
		oldGenerationBetter = !flag;
	}

	public void resetChangeFlag() {
		oldGenerationBetter = true;
	}

	public Species(Ecosystem ecosystem) {
		this.ecosystem = ecosystem;
		optimizer = this.ecosystem.getOptimizer();
		model = ASDE_Optimizer.getEngineModel();
		deRandom = optimizer.getRandomGenerator();
	}

	/**
	 * Throws on an empty species, because firstElement does.
	 */
	public Individual getSeed() {
		return this.firstElement();
	}

	public boolean add(Individual individual) {
		boolean success = super.add(individual);
		individual.setSpecies(this);
		return success;
	}

	public boolean remove(Individual individual) {
		boolean success = super.remove(individual);
		individual.clearSpecies();
		return success;
	}

	public void removeAllElements() {
		for (Individual individual : this) {
			individual.clearSpecies();
		}
		super.removeAllElements();
	}

	/**
	 * Goes through the overridden removeAllElements and add, so old members lose the
	 * back-reference and new ones gain it.
	 */
	public void replacePopulation(Vector<Individual> individuals) {
		this.removeAllElements();
		for (Individual ind : individuals) {
			this.add(ind);
		}
	}

	public Vector<Individual> copyPopulation() {
		Vector<Individual> copy = new Vector<Individual>();
		for (Individual ind : this) {
			copy.add(Individual.copy(ind));
		}
		return copy;
	}

	/**
	 * Refreshes every member's fitness first, then takes the spread relative to the minimum; e.g.
	 * fitnesses 100 and 101 give 0.01. A zero minimum makes diff infinite or NaN.
	 */
	public boolean isConverged() {
		// Check species for convergence
		ASDE_Optimizer optimizer = ASDE_Optimizer.getOptimizer();
		double tolerance = optimizer.convergenceLimit;
		double minValueCost = Double.MAX_VALUE;
		double maxValueCost = -Double.MAX_VALUE;

		for (int i = 0; i < this.size(); i++) {
			this.get(i).updateFitness();
			minValueCost = Math.min(minValueCost, this.get(i).getFitness());
			maxValueCost = Math.max(maxValueCost, this.get(i).getFitness());
		}
		double diff = (maxValueCost - minValueCost)/minValueCost;


		boolean flag = oldGenerationBetter || diff < tolerance;
		if (optimizer.verbose) {
			if (flag) System.out.println("check");
			System.out.println("Convergence Check: " + diff + "Converged: " + flag);

		}
		return flag;
	}

	/**
	 * The seed is included in the sum but adds zeros, and dividing by size - 1 averages over the
	 * other members only; a one-member species gives 0/0, so NaN.
	 */
	public double[] getNormalizedSpeciesRadius() {
		Individual seed = this.getSeed();
		int dim = seed.designVars.size();
		double[] distance = new double[dim];
		for (Individual individual : this) {
			double[] tempDistance = seed.getNormalizedDistanceArray(individual);
			distance = addArrays(tempDistance, distance);
		}
		return averageArray(distance, this.size() - 1);
	}

	public static double[] addArrays(double[] a, double[] b) {
		int dim = a.length;
		double[] sum = new double[dim];
		for (int i = 0; i < dim; i++) {
			sum[i] = a[i] + b[i];
		}
		return sum;
	}

	public static double[] averageArray(double[] a, int size) {
		int dim = a.length;
		double[] average = new double[dim];
		for (int i = 0; i < dim; i++) {
			average[i] = a[i] / size;
		}
		return average;
	}

	public ASDE_Optimizer getOptimizer () {
		return optimizer;
	}
	
	public String printIndividuals() {
		StringBuffer string = new StringBuffer();
		string.append(this.firstElement().printTitles());
		for (Individual ind : this) {
			string.append(ind.print());
		}
		return string.toString();		
	}

	public String printSpeciesRadius() {
		double[] radius = getNormalizedSpeciesRadius();
		StringBuffer string = new StringBuffer();
		for (double f : radius) {
			string.append(f);
			string.append("\t");
		}
		return string.toString();
	}

	/**
	 * Meant to be called once per step; returns true once the same first element has been found on
	 * more than NP consecutive calls. previousSeed starts null, so the first call resets the
	 * counter.
	 */
	public boolean seedExceedsMaxIterations() {
		boolean exceeds = false;
		currentSeed = firstElement();
		if (currentSeed.equals(previousSeed)) {
			seedCounter++;
			if (seedCounter > optimizer.getNP()) {
				exceeds = true;
			}
		} else {
			previousSeed = currentSeed;
			seedCounter = 0;
			exceeds = false;
		}
		return exceeds;
	}

	/**
	 * Sorts a separate copy with DistanceComparator, so the species' own order, and therefore its
	 * seed, stays unchanged.
	 */
	public Individual getClosestIndividual(Individual target, FileRecorder fileRecorder) {
		Vector<Individual> distanceList = new Vector<Individual>();
		for (Individual individual : this) {
			distanceList.add(individual);
		}
		Collections.sort(distanceList, new DistanceComparator(target));
		return distanceList.firstElement();
	}
}
