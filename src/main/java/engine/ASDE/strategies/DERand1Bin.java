/*
 * Binomial scheme where the base point is popElements 0 rather than the seed, perturbed by F times
 * the difference of popElements 1 and 2. A step clipped at a bound is scaled by a further random
 * factor from deRandom.
 */
package engine.ASDE.strategies;

import engine.ASDE.structure.Individual;

import java.util.Vector;

public class DERand1Bin extends DEStrategy {
	
	@Override
	public Individual apply(Individual current, Individual seed, Vector<Individual> popElements) {
		prepare();
		double[] A=popElements.get(0).getGenes();
		double[] x=current.getGenes();
		double[] B=popElements.get(1).getGenes();
		double[] C=popElements.get(2).getGenes();
		while(counter++<dim)
		{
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
				double xNew=F*(B[i]-C[i]);
				/**
				 * Constrain the upper Boundary
				 */
				if(xNew>0){
					xNew=Math.min(brushedMax-A[i],xNew);
				}
				/**
				 * Constrain the lower boundary
				 */
				else {
					// Example: A[i]=0.2, brushedMin=0, raw step -0.5 gives -min(0.2, 0.5)=-0.2,
					// reaching the lower bound exactly before the random scaling.
					xNew=-Math.min(A[i]-brushedMin,-xNew);
				}
				if(Math.abs(xNew)<Math.abs(F*(B[i]-C[i])))
					xNew*=(float)deRandom.nextDouble();
				x[i]=A[i]+xNew;
			}
			i=++i%dim;
		}
		return Individual.createIndividual(x);
	}
	
	
	
}
