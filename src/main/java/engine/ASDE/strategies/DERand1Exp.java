/*
 * Exponential-crossover variant of the rand/1 scheme: from a random start dimension it rewrites a
 * contiguous run of genes, wrapping past the last index, as A plus F times B minus C, clipped to
 * the bounds.
 */
package engine.ASDE.strategies;

import engine.ASDE.structure.Individual;

import java.util.Vector;

public class DERand1Exp extends DEStrategy {

	public DERand1Exp() {
		super();
	}
	
	@Override
	public Individual apply(Individual current, Individual seed, Vector<Individual> popElements) {
		prepare();
		double[] x=current.getGenes();
		double[] A=popElements.get(0).getGenes();
		double[] B=popElements.get(1).getGenes();
		double[] C=popElements.get(2).getGenes();
		do{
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
			 * Adjust the Upper Limit 
			 */
			if(xNew>0){
				xNew=Math.min(brushedMax-A[i],xNew);
			}
			/**
			 * Adjust the lower Limit 
			 */
			else
			{
				xNew=-Math.min(A[i]-brushedMin,-xNew);
			}
			if(Math.abs(xNew)<Math.abs(F*(B[i]-C[i])))
			{
				xNew*=(float)deRandom.nextDouble();
			}
			x[i]=A[i]+xNew;
			i=++i%dim;
		}while(deRandom.nextDouble()<Cr && ++counter<dim);
		return Individual.createIndividual(x);
	}

}
