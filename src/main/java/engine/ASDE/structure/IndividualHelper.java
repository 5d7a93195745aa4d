/*
 * Static helpers that reset an Individual's design variables in normalized 0..1 space. They can
 * draw values fully at random, between given per-variable bounds, or inside a box around the
 * current values whose half-widths come from a seed's radius. They also measure per-gene distance
 * between two individuals and build a default radius. All randomness comes from the optimizer's
 * shared DERandom, and values are written through InputVector.setNormalizedValue, which maps them
 * back into each variable's min–max range.
 */
package engine.ASDE.structure;

import engine.ASDE.de.DERandom;
import engine.ASDE.sample.ASDE_Optimizer;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.Vector;

public class IndividualHelper {

	/**
	 * Centers the box on the target's own current values, not the seed's; only the radius array
	 * comes from the seed, and it must have at least one entry per design variable.
	 */
	static void randomizeEngineVariables(Individual target, Individual seed) {
		DERandom deRandom = ASDE_Optimizer.getOptimizer().getRandomGenerator();
		// set new design vector for target
		int dim = target.designVars.size();
		double[] radius = seed.getNormalizedSpeciesRadius();
		InputVector inputs = target.designVars;
		for (int i = 0; i < dim; i++) {
			// find center of design vector
			double seedVal = inputs.getNormalizedValue(i);
			// find bounds of range
			double minRadius = (float) Math.max(seedVal - radius[i], 0.0);
			double maxRadius = (float) Math.min(seedVal + radius[i], 1.0);
			// pick random value within range
			double randVal = (float) deRandom.nextValue(minRadius, maxRadius);
			inputs.setNormalizedValue(i, randVal);
		}
	}

	static void randomizeEngineVariables(Individual target) {
		// sets all variables randomly from 0 to 1 of their respective ranges
		DERandom deRandom = ASDE_Optimizer.getOptimizer().getRandomGenerator();
		InputVector inputs = target.designVars;
		int dim = inputs.size();
		for (int i = 0; i < dim; i++) {
			double value = deRandom.nextDouble();
			inputs.setNormalizedValue(i,value);
		}
	}

	/**
	 * normalizedConstraints needs one {min, max} pair per design variable, in normalized units;
	 * e.g. the pair {0.2, 0.6} with a draw of 0.5 gives 0.2 + 0.4 * 0.5 = 0.4.
	 */
	static void randomizeEngineVariables(Individual target, ArrayList<Float[]> normalizedConstraints) {
		// sets all input variables randomly from floor to ceiling of their respective ranges
		DERandom deRandom = ASDE_Optimizer.getOptimizer().getRandomGenerator();
		InputVector inputs = target.designVars;
		int dim = inputs.size();
		for (int i = 0; i < dim; i++) {
			Float[] norm = normalizedConstraints.get(i);
			float normMin = norm[0];
			float normMax = norm[1];
			double value = normMin + (normMax - normMin) * deRandom.nextDouble();
			inputs.setNormalizedValue(i,value);
		}
	}

	/**
	 * Returns the absolute per-gene difference in normalized units; the length comes from the
	 * seed, so the target must have at least as many genes.
	 */
	static double[] getNormalizedDistance(Individual seed, Individual target) {
		double[] genesSeed = seed.designVars.getGenes();
		double[] genesTarget = target.designVars.getGenes();
		int dim = genesSeed.length;
		double[] distance = new double[dim];
		double seedVal = 0.0;
		double targetVal = 0.0;

		for (int i = 0 ; i < dim; i++) {
			distance[i] = Math.abs(genesTarget[i] - genesSeed[i]);
		}
		return distance;
	}
	
	/**
	 * One entry per model input, each 1.0, which spans the whole normalized range.
	 */
	public static double[] getDefaultRadius(EngineModel model) {
		Vector<AbstractEngineVariable> inputs = model.getInputVariables();
		int dim = inputs.size();
		double[] radius = new double[dim];
		for (int i = 0; i < dim; i++) {
			radius[i] = 1.0;
		}
		return radius;
	}
	
	public static boolean isFeasible(Individual test, float[] genes) {
		return true;
	} 
}
