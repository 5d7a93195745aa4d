/*
 * Scores a candidate on a two-objective test function without any external model.
 * evaluateMultiobjectives computes f1 and f2 from the inputs. evaluate appends them after the
 * inputs and has the inherited fitness function reduce the combined array to one score, using its
 * stored constants and the search range. setProblemLimits must run first, since it sets dim, the
 * shared bounds and outputDim = 2. outputDesign recomputes the objectives and appends inputs plus
 * objectives as one row to the model's cached data.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;

/**
	 * THE ZDT1 FUNCTION
	 * Function used to calculate the performance of a Differential Evolution algorithm
	 */
	public class ZDT1 extends DEProblem{

		// the engine model
		private EngineModel model;
	
		double lower_limit;
		int evaluation_samples;

		public ZDT1() 															// constructor
		{
			// set booleans to indicate the nature of the problem
			modelExistence = false;	// does an actual model already exist (Editor or Matlab)?
			constraints = false;		// does this problem have constraints?			
		}
			
		public boolean completed()															// if criteria is reached
		{
			// Reports completion once mincost is at or below minFitness.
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
			// Every slot gets the same bounds from setProblemLimits. The loop runs over min.length
			// rather than dim, and datatype is left as passed.
			int arrayLength = min.length;
			
			for (int i = 0; i < arrayLength; i++)
			{
				min[i] = minRange;
			    max[i] = maxRange;
			}
		} // end of method returnRange()
		
		// evaluate ZDT1 function
		public double evaluate (double[] input, int dim)										// run evaluate and return fitness
		{
			// The combined array holds dim inputs followed by outputDim objectives. With dim 3 and
			// outputDim 2, the objectives sit at indices 3 and 4.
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

			// The score comes from the fitness function's constants applied to the combined array,
			// with the search range passed along.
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
			
			// z holds every input after the first, and k equals its length. For a single input, z
			// is empty and k is 0, so the division in the sum never runs.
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
			// g is 1 plus 9 times the mean of z. For input {0.5, 0.5}, k is 1, z is {0.5} and g is
			// 1 + 9*0.5 = 5.5.
			double g = 1+9*sum;
			

			// calculate h
			double h = 1-Math.sqrt(f1/g);

			// calculate f2
			double f2 = g*h;

			
	 		double [] result = new double[] {f1, f2};
			return result;
		} // end of method evaluateMultiobjectives()
		
		public void returnDesign(double []inputs, String[] outputs)							// return design as console output
	    {
		    double [] temp = new double[outputs.length];
		    // The objectives come back as f1 then f2, one per outputs slot, which is why outputs
		    // must hold at least two entries.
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
				System.out.println("size check "+dim+ " " +values[i]);
				// Inputs are narrowed to Float for the table row.
				values[i] = new Float(inputs[i]);
		   	}
		   	int counter = 0;
		   	for (int i =dim; i < totaldim; i++)
		   	{
				// Objectives pass through their string form and are parsed back as Float.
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
		   		// Labels run X1 to Xdim, then F1 to Foutput. For example, dim 2 with outputDim 2
		   		// gives X1, X2, F1, F2.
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
		   	// Routing the float through String keeps its short decimal form, so 0.1f becomes 0.1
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
		
		// just to test the ZDT1 model
		public static void main (String[] args)
		{
			// Needs no setProblemLimits call, because evaluateMultiobjectives uses only the array
			// it is given.
			ZDT1 z = new ZDT1();
			double [] result = z.evaluateMultiobjectives(new double [] {0.5, 0.5},2);
			System.out.println(result[0] + " " + result[1]);
		}

	}
