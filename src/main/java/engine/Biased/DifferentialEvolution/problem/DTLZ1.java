/*
 * Implements a DTLZ1-style multi-objective test function as a differential-evolution problem with
 * no engine model and no constraints. setProblemLimits must run first: it fixes the number of
 * inputs, the search range and the number of objectives, which it makes equal to the number of
 * inputs. evaluate turns a candidate into objective values with evaluateMultiobjectives and lets
 * the fitness function reduce inputs plus objectives to one score. returnDesign, outputDesign and
 * returnLabels present a design as an X1…Xn, F1…Fm row in the model's cached data.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;

/**
 * 
 * Zitzler Deb and Thiele (DTLZ) benchmark problems
 *
 */

public class DTLZ1 extends DEProblem {

	private EngineModel model;
	


	public DTLZ1(){
		modelExistence = false;
		constraints = false;
	}
	
	/**
	 * True once mincost reaches or falls below minFitness.
	 */
	public boolean completed(){
		if (mincost <= minFitness){return true;}
		else {return false;}		
	}
	

	public void returnRange(double[] min, double[] max, int[] datatype) {
		int arrayLength = min.length;
		for (int i=0; i<arrayLength; i++){		
			// Every dimension gets the same bounds, taken from setProblemLimits; the datatype
			// array is left untouched.
			min[i] = minRange;
			max[i] = maxRange;
		}
	}

	
	public double evaluate(double[] input, int outDim) {		
		// The fitness function sees the inputs followed by the objectives; with dim 3 and
		// outputDim 3 that is a 6-element vector.
		int totalDim = dim + outputDim;		
		double[] multi = evaluateMultiobjectives(input, outDim);
		double[] values = new double[totalDim];
		double sum = 0.0;
		
		for(int i=0;i<dim;i++){
			values[i]=input[i];}
		
		int index=0;
		for(int i=dim;i<totalDim;i++){
			values[i]=multi[index]; 
			index++;}
			
		float[] fitConstants = new float[totalDim]; 		
  		fitConstants = getFitnessFunction().getValues();		 
  		
		// minRange and maxRange are passed through unchanged.
		sum= getFitnessFunction().calculateFitnessInternalProblem(fitConstants, values, minRange, maxRange);

		return sum;
	}
	
	
	/**
	 * The first numObjectives inputs become position variables y and the rest become distance
	 * variables z; an input shorter than numObjectives makes the z allocation throw
	 * NegativeArraySizeException.
	 */
	public double[] evaluateMultiobjectives(double[] input, int numObjectives){
		
		double sum=0.0;
		double prod=1.0;		
		double[] y = new double[numObjectives];		
		double[] z = new double[input.length - numObjectives];
		
		for (int i=0; i<numObjectives; i++){
			y[i]=input[i];
			}	
		
		for (int i=numObjectives; i<(input.length); i++){
			z[i-numObjectives]=input[i];
			}

		double[] f = new double[numObjectives];
		
		// Calculate g
		double g=0.0;
		
		sum=0.0;
		for (int i=0; i<z.length; i++){
			sum+=Math.pow((z[i]-0.5),2.0)-Math.cos(20.0*Math.PI*(z[i]-0.5));
			}
		// g is zero when every z is 0.5, since each term is 0 - cos(0) = -1 and g = 100*(k - k);
		// with no z at all, g is also 0.
		g=100*(z.length+sum);
		
		//Calculate f1
		prod=1.0;
		for (int i=0; i< numObjectives-1; i++){
			prod=prod*y[i];
			}
		// With 3 objectives this is (1+g)*0.5*y0*y1; with 1 objective the product is empty and
		// f[0] is then replaced on the last step.
		f[0]=(1+g)*0.5*prod;
	
		//Calculate f2->fM-1
		for (int m=1; m < f.length-1; m++){
			prod=1.0;
			for (int i=0; i< numObjectives-m-1; i++){
				prod=prod*y[i];
				}
			// For 3 objectives only m = 1 runs, giving (1+g)*0.5*y0*(1-y1).
			f[m]=(1+g)*0.5*prod*(1-y[numObjectives-m-1]);
			}
		
		//Calculate fM 
		f[numObjectives-1]=(1+g)*0.5*(1-y[0]);	
		
			
	return f;	
	}

	//Hook into GUI Output methods
	public void returnDesign(double[] inputs, String[] outputs) {
		double[] temp = new double[outputDim];
		// Only the objectives are reported; the inputs themselves are written by outputDesign.
		temp = evaluateMultiobjectives(inputs, outputDim); 		
		for (int i=0; i<outputDim;i++){
		outputs[i]=String.valueOf(temp[i]);}
	}
	
	public void outputDesign(double[] inputs, EngineModel model) {
		int totaldim = dim + outputDim;
        String[] outputs = new String[totaldim];
        Object[] values = new Object[totaldim];
        returnDesign(inputs, outputs); 
       
		for (int i=0; i<dim;i++){
	        values[i] = new Float(inputs[i]);
		}
		
		int counter = 0;
		for(int i=dim; i<totaldim; i++){			
		// Objective values go through their decimal string form and come back as Float.
		values[i] = new Float(outputs[counter]);            
            counter++;
		}
		
        // The row is added before listeners are notified, so they read the new row.
        model.getCachedData().addRow(values);      
        model.notifyListenersofCacheChange(); 
	}
	
	public String[] returnLabels(int dim, int outputDim) {
		int total = dim+outputDim;
		String labels[]= new String[total];
		for (int in=0; in<dim; in++){
			labels[in]="X" + (in+1);
		}
		int counter = 1;
		for (int out=dim; out<total; out++){
			labels[out]="F" + counter;
			counter++;
		}
		return labels;
	}
	
	public void setProblemLimits(int dimensions, float minLimit, float maxLimit) {
		dim = dimensions;
		// Converting through String.valueOf keeps the float's short decimal form, so 0.1f becomes
		// 0.1 rather than its exact binary widening.
		minRange = Double.valueOf(String.valueOf(minLimit)); 		
		maxRange = Double.valueOf(String.valueOf(maxLimit));  	
		// Problem size and objective count are tied: n inputs always produce n objectives and 2n
		// columns.
		outputDim=dim;		
		best = new double[dim];
	}
	
	public void setModel(EngineModel model) {
        this.model = model;
    }

}
