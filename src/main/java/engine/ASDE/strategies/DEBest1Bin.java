/*
 * Builds a trial Individual by moving selected genes of the seed by F times the difference between
 * the first two popElements, with binomial crossover deciding which dimensions change. Dimensions
 * are visited cyclically from the random start set by prepare, and each step is clipped so the
 * gene stays inside its bounds.
 */
package engine.ASDE.strategies;

import engine.ASDE.structure.Individual;

import java.util.Vector;

public class DEBest1Bin extends DEStrategy {
	
	@Override
	public Individual apply(Individual current, Individual seed, Vector<Individual> popElements) {
		prepare();
		double[] seedGenes=seed.getGenes();
		double[] x=current.getGenes();
		double[] F1=popElements.get(0).getGenes();
		double[] F2=popElements.get(1).getGenes();
		while(counter++<dim)
		{
			// The counter==dim test makes the last visited dimension always get recomputed,
			// regardless of Cr. This ensures the trial is never a plain copy of current.
			if(deRandom.nextDouble()<Cr || counter==dim)
			{
				float brushedMin, brushedMax;
				if(enableConstraints)
				{
					Float[] brushedLimits=constraintBounds.get(i);
					brushedMin=brushedLimits[0];
					brushedMax=brushedLimits[1];
				}
				else {brushedMin=0; brushedMax=1;}
				double xNew=F*(F1[i]-F2[i]);
				/**
				 * Constrain the upper values
				 */
				if(xNew>0){
					xNew=Math.min(brushedMax-seedGenes[i],xNew);
				}
				/**
				 * Constrain the lower values
				 */
				else {
					xNew=-Math.min(seedGenes[i]-brushedMin,-xNew);
				}
				// Example: brushedMax=1, seed gene 0.9, raw step 0.3 is clipped to 0.1 and then
				// scaled by a further random factor.
				if(Math.abs(xNew)<Math.abs(F*(F1[i]-F2[i])))
					xNew*=(float)deRandom.nextDouble();
				x[i]=seedGenes[i]+xNew;
				if(verbose)
				{
					if(Math.abs(xNew)!=Math.abs((F*(F1[i]-F2[i]))))
					{
						System.out.println("Infeasible: Adjust"+(seedGenes[i]+F*(F1[i]-F2[i]))+" to "+x[i]);
					}
				}
			}
			i=++i%dim;
		}
		return Individual.createIndividual(x);
	}
	
}
