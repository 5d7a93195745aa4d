/*
 * Scores a candidate on a two-objective test function computed entirely in code.
 * evaluateMultiobjectives derives f1 and f2, using a squared shape term. evaluate places them
 * after the inputs and has the inherited fitness function reduce that combined array to one score,
 * using its constants and the search range. setProblemLimits must be called before evaluation or
 * output, since it sets dim, the shared bounds and outputDim = 2 that size every combined array.
 * outputDesign recomputes the objectives for a design and adds inputs and objectives as one row to
 * the model's cached data.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;

/**
	 * THE ZDT2 FUNCTION
	 * Function used to calculate the performance of a Differential Evolution algorithm
	 */
	public class ZDT2 extends DEProblem{

		// the engine model
		private EngineModel model;
		
		
		
		public ZDT2() 															// constructor
		{
			// set booleans to indicate the nature of the problem
			modelExistence = false;	// does an actual model already exist (Editor or Matlab)?
			constraints = false;		// does this problem have constraints?			
		}
			
		public boolean completed()															// if criteria is reached
		{
			// Reports completion once mincost has reached minFitness or gone below it.
			if (mincost <= minFitness)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		public void returnRange(double []min, double[] max, int[] datatype)	// get range of variables
		{
			// Every slot gets the same bounds from setProblemLimits. The loop uses min.length
			// rather than dim, and datatype is not written.
			int arrayLength = min.length;
			
			for (int i = 0; i < arrayLength; i++)
			{
				min[i] = minRange;
			    max[i] = maxRange;
			}
		} // end of method returnRange()
		
		// evaluate ZDT2 function
		public double evaluate (double[] input, int dim)										// run evaluate and return fitness
		{
			// The layout is inputs first, then objectives. With dim 4 and outputDim 2, the
			// objectives land at indices 4 and 5.
			int totalDim = dim + outputDim;
			double [] multi = evaluateMultiobjectives(input, dim);
			double [] values = new double [totalDim];
			double sum = 0;
			
			for (int i = 0; i < dim; i++)
			{
				values[i] = input[i];
			}

			int index = 0;
			for (int i = dim; i < totalDim; i++)
			{
				values[i] = multi[index];
				index++;
			}

			// evaluate the fitness
			float [] fitConstants = new float [totalDim];
			fitConstants = getFitnessFunction().getValues();

			// The fitness function weights the combined array with its stored constants and
			// receives the search range as well.
			sum = getFitnessFunction().calculateFitnessInternalProblem(fitConstants, values, minRange, maxRange);

			return sum;

		} // end of method evaluate()
		
		// define fitness functions
        public double [] evaluateMultiobjectives (double [] input, int dim)
		{
			int len = input.length;
			int k = len-1;
			double y1 = input[0];			
			//First term g(x)
			double [] z = new double [len-1];
			// z takes every input after the first, and k equals its length. With one input, z is
			// empty, so the division never runs and g stays 1.
			for (int i = 0; i < z.length; i++)
			{
				z[i] = input[i+1];
			}

			// calculate f1
			double f1 = y1;

			// calculate g
			double sum = 0;
			for (int i = 0; i < z.length; i++)
			{
				sum += z[i]/k;
			}
			// g is 1 plus 9 times the mean of z, for example z {0.5} gives 5.5. The next line uses
			// h = 1 - (f1/g)^2, so f1/g of 0.5 gives h = 0.75.
			double g = 1+9*sum;

			// calculate h (nonlinear variation)
			double h = 1-(f1/g)*(f1/g);
			
			// calculate f2
			double f2 = g*h;

			
	 		double [] result = new double[] {f1, f2};
			return result;
		} // end of method evaluateMultiobjectives()
		
		public void returnDesign(double []inputs, String[] outputs)							// return design as console output
	    {
		    double [] temp = new double[outputs.length];
		    // The objectives come back as f1 then f2, filling the first two outputs slots.
		    temp = evaluateMultiobjectives(inputs, dim);
		    
		
		    for (int i = 0; i < outputs.length; i++)
		    {
		    	outputs[i] = String.valueOf(temp[i]);
		    }
		} // end of method returnDesign()
		
			
        
		
		public void outputDesign(double [] inputs, EngineModel model)							// output design to plot and table
	    {
			int totaldim = dim + outputDim;
			String [] outputs = new String [outputDim];
			Object [] values = new Object [totaldim];
			
			// get problem appropriate output variables
			returnDesign(inputs, outputs);
			// concatenate all variables
			for (int i =0; i < dim; i++)
		   	{
				// Inputs become Float objects for the table row.
				values[i] = new Float(inputs[i]);
		   	}
		   	int counter = 0;
		   	for (int i =dim; i < totaldim; i++)
		   	{
				// Each objective is parsed back to Float from the string that returnDesign
				// produced.
				values[i] = new Float(outputs[counter]);
				counter++;
		   	}
		
			// add model to table
		   	model.getCachedData().addRow(values);
		   	// update window
		   	model.notifyListenersofCacheChange();
	    } // end of method outputDesign()
			
		public String[] returnLabels (int dim, int outputDim)								// return variable labels for table and plot
		{
		   	int total = dim + outputDim;
		   	String [] labels = new String [total];
		   	
		   	for (int in =0; in < dim; in++)
		   	{
		   		// Labels X1 to Xdim come first, then F1 to Foutput. For example, dim 3 with
		   		// outputDim 2 gives X1, X2, X3, F1, F2.
		   		labels[in] = "X" + (in+1);
		   	}
		   		   	
		   	int counter = 1;
		   	for (int out = dim; out < total; out++)
		   	{
		   		labels[out] = "F" + counter;
		   		counter++;
		   	}
		  
		   	return labels;
		} // end of method returnLabels()
		
		public void setProblemLimits (int dimensions, float minLimit, float maxLimit)		// set hypercube dimensions and limits
		{
		   	dim = dimensions;
		   	// Going through String keeps the float's short decimal form, so 0.1f becomes 0.1
		   	// rather than 0.10000000149011612.
		   	minRange = Double.valueOf(String.valueOf(minLimit));
		   	maxRange = Double.valueOf(String.valueOf(maxLimit));
		   		   	
		   	// set output dimension
		   	outputDim = 2;
		   	best = new double[dim];
	   	} // end of method setProblemLimits()

		public void setModel(EngineModel model) 															// set model
		{
			this.model = model;
		} // end of method setModel()
		
	}
