/*
 * Wraps an engine model that is run through SurrogateModelHelper as a differential evolution
 * problem. setModel must come first: it stores the model, takes its sampled variables and sizes
 * dim, best and sampleArray. returnRange gives the optimizer per-variable bounds, with every
 * non-continuous variable searched as an option index. evaluate writes a candidate into the model
 * variables, runs the surrogate helper, and scores the captured variables with the inherited
 * fitness function. It then overwrites the candidate with the values the model holds after the
 * run.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.analysiscodelinks.SurrogateModelHelper;
import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteIntegerVariable;
import engine.variables.DiscreteVariable;
import engine.variables.ExpandableFloatArrayVariable;
import engine.variables.IntegerVariable;

import java.util.Vector;

/**
	 * Class combines the linking of the model to the  optimization algorithm
	 */
	public class SurrogateModel extends DEProblem{

		// the engine model
		private EngineModel model;
		//	The variables that need sampling
		private Vector<AbstractEngineVariable> varsSample;
		
		//All effective model variables of the selected model the engine model class
		private Vector<AbstractEngineVariable> allVariables;
		
		// used to convert vector to array and back
		double[] sampleArray;

		/**
		 * Only the problem flags are set here. The model and the sampled variables arrive in
		 * setModel, which has to run before returnRange or evaluate.
		 */
		public SurrogateModel() 															// constructor
		{

			modelExistence = true;	// does an actual model already exist (Editor or Matlab)?
			constraints = true;		// does this problem have constraints?			
		}
			
		
		public boolean completed()															// if criteria is reached
		{
			// Reports completion once the inherited mincost reaches or falls below minFitness.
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
			// One pass per sampled variable, so min, max and datatype must each hold at least dim
			// entries. An unknown type code leaves its slots as they were.
			for (int j = 0; j < dim; j++){
				//Check if float variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.CONTINUOUS)
				{
					ContinuousVariable contTemp = ((ContinuousVariable)varsSample.get(j));
					// Continuous bounds come from the variable's own min and max. datatype records
					// the type code for the optimizer.
					min[j] = Double.valueOf(String.valueOf(contTemp.getMin()));
					max[j] = Double.valueOf(String.valueOf(contTemp.getMax()));
					datatype[j] = AbstractEngineVariable.CONTINUOUS;
				}
				
				//Check if Integer variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.INTEGER)
				{
					IntegerVariable intTemp = ((IntegerVariable)varsSample.get(j));
					min[j] = intTemp.getMin();
					max[j] = intTemp.getMax();
					datatype[j] = AbstractEngineVariable.INTEGER;
				}
				
				//Check if discrete variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.DISCRETE)
				{
					DiscreteVariable discTemp = ((DiscreteVariable)varsSample.get(j));
					min[j] = 0.0;
					// Option-type variables are searched as indices from 0 to count-1. For
					// example, 5 discrete values give the range 0 to 4.
					max[j] = Double.valueOf(String.valueOf(discTemp.getDiscreteValues().length))-1;
					datatype[j] = AbstractEngineVariable.DISCRETE;
				}
				
				//Check if categorical variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.CATEGORICAL)
				{
					CategoricalVariable catTemp = ((CategoricalVariable)varsSample.get(j));
					min[j] = 0.0;
					max[j] = Double.valueOf(String.valueOf(catTemp.getCategoricalData().length))-1;
					datatype[j] = AbstractEngineVariable.CATEGORICAL;
				}
				
				// check for floating point array variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.EXPANDABLEFLOAT)
				{
					ExpandableFloatArrayVariable expfltTemp = ((ExpandableFloatArrayVariable)varsSample.get(j));
					min[j] = 0.0;
					max[j] = Double.valueOf(String.valueOf(expfltTemp.getNumberOfArrays()))-1;
					datatype[j] = AbstractEngineVariable.EXPANDABLEFLOAT;
				}
				
				//Check if discrete Integer variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.DISCRETEINTEGER)
				{
					DiscreteIntegerVariable discIntTemp = ((DiscreteIntegerVariable)varsSample.get(j));
					min[j] = 0.0;
					max[j] = Double.valueOf(String.valueOf(discIntTemp.getDiscreteValues().length))-1;
					datatype[j] = AbstractEngineVariable.DISCRETEINTEGER;
				}
			}
		} // end of method returnRange()
		
		/**
		 * Hands the engine model over to the fitness function: the sampled values are written
		 * into the model variables, the surrogate model is run, and the fitness is calculated from
		 * the captured variables. The values after the run are written back into the array.
		 * */
		public double evaluate (double[] temp, int dim)										// run evaluate and return fitness
		{
			
			// Re-read on every call so the fitness function gets the model's current variables.
			// The shallow clone made next shares the variable objects, so the string values set in
			// convertTovector land on them. Indices from the model's title lookup are used on that
			// clone, so it must keep the model's order.
			allVariables = model.getVariables();
			
			//set all effective variables to the fitness function (same set as its displayed to the user)
			getFitnessFunction().setVariables(allVariables);
			
			//Clone it to use it here
			allVariables = (Vector<AbstractEngineVariable>) getFitnessFunction().getVariables().clone();
						
			//Convert array to Vector
			convertTovector(temp,varsSample,allVariables,dim);			
			
			//Fitness outcommes
			double fitness;
			
			//Run the surrogate model helper on the model
			new SurrogateModelHelper(model);
			
		    //Use the Calculate fitness from fitness function
		    try{
		    	 // Read right after the SurrogateModelHelper constructor returns. No reference to
		    	 // the helper is kept.
		    	 getFitnessFunction().setVariableValues(model.getCapturedVariables());
		    	 fitness = getFitnessFunction().calculateFitness();
		    	 }catch(Exception e){
		    		 // If the fitness step throws, the trace is printed and the candidate scores
		    		 // the worst cost. The post-run values are still copied back afterwards.
		    		 e.printStackTrace();
		    		 fitness =Double.MAX_VALUE;}
		    
			//Convert Vector to array
			convertToarray(temp,varsSample,dim);
			
			
			// temp now carries the values read from the model after the run, not the candidate as
			// passed in.
			return fitness;
			
		}
		//Association 
		public void convertToarray(double[] temp, Vector<AbstractEngineVariable> varsSample, int dim)
		{
			//All variables in and after run
			Vector<AbstractEngineVariable> allVarsPostRun = model.getVariables();
						
			//Main loop
			for(int j=0;j<dim;j++){
			
			//each variable in loop
			String varTitle = varsSample.get(j).getTitle();
			
			//Model index of varTitle var
			int k = model.getVariableIndexWithTitle(varTitle);
			
			//Set the type of variable to varType
			int varType = allVarsPostRun.get(k).getType();
			
			//Check if it's continuous or integer type
			if(varType == AbstractEngineVariable.CONTINUOUS|| varType == AbstractEngineVariable.INTEGER){
				// Continuous and integer values are parsed from their string value, for example
				// "7" becomes 7.0. This call runs outside the try, so an unparsable string
				// propagates out of evaluate.
				temp[j]=Double.valueOf(allVarsPostRun.get(k).getStringValue());
			}
			
			//if it's discrete option type
			// get the index of the selected variable
			else if(varType == AbstractEngineVariable.DISCRETE){
				// Discrete, categorical and discrete-integer variables come back as the selected
				// index, matching the 0-based range from returnRange. Type 3 has no branch, so its
				// slot keeps the candidate value.
				temp[j] = allVarsPostRun.get(k).getIndex();
			} else if(varType == AbstractEngineVariable.CATEGORICAL)
				{
					temp[j] = allVarsPostRun.get(k).getIndex();
				}

			//if it's a discrete integer variable
			else if (varType == AbstractEngineVariable.DISCRETEINTEGER){
				temp[j] = allVarsPostRun.get(k).getIndex();
			}
			} 
			
			
		}
		
		/**
		 * Each sampled variable is located by title in the model. Its index is then used on
		 * allVariables, so that vector must follow the model's order.
		 */
		public void convertTovector(double[] newValues, Vector<AbstractEngineVariable> varsSample, Vector<AbstractEngineVariable> allVariables, int dim)
		{
			// set the variable values
			for (int i = 0; i < dim; i++)
			{
				// get the name of the selected variable
				String sampleTitle = varsSample.get(i).getTitle();

				// get the index of the variable with that title
				int index = model.getVariableIndexWithTitle(sampleTitle);
				
				// get the type
				int varType = allVariables.get(index).getType();
			
				
				// if it's a continuous variable
				if (varType == AbstractEngineVariable.CONTINUOUS)
				{
					//set the string value of the string variable
					
					allVariables.get(index).setStringValue(Double.toString(newValues[i]));
					
				}
				
				// if it's a discrete option type
				else if (varType == AbstractEngineVariable.DISCRETE)
				{
					//get the index of the selected variable
					int option = (int) (newValues[i]);

					//get list of options
					DiscreteVariable discTemp = ((DiscreteVariable)allVariables.get(index));
					
					// Truncation picks the option: a candidate of 1.6 gives index 1, the second
					// value. Candidates inside 0 to count-1 always index within the array.
					float [] discreteValues = discTemp.getDiscreteValues().clone();
					
					//set the string value to the option value at the selected index so as to be recognized in the GUI
					allVariables.get(index).setStringValue(Float.toString(discreteValues[option]));
				}
				
				// if it's a categorical type
				else if (varType == AbstractEngineVariable.CATEGORICAL)
				{
					//get the index of the selected variable
					int option = (int) (newValues[i]);

					//get list of options
					CategoricalVariable catTemp = ((CategoricalVariable)allVariables.get(index));
					// A categorical variable receives the label string at the chosen index.
					String [] catValues = catTemp.getCategoricalData().clone();

					//set the string value to the option value at the selected index so as to be recognized in the GUI
					allVariables.get(index).setStringValue(catValues[option]);
				} 
				
				// if it's a floating point array type
				else if (varType == AbstractEngineVariable.EXPANDABLEFLOAT)
				{
					//get the index of the selected variable
					int option = (int) (newValues[i]);
				} 
				
				// if it's a discrete integer type
				else if (varType == AbstractEngineVariable.DISCRETEINTEGER)
				{
					//get the index of the selected variable
					int option = (int) (newValues[i]);

					//get list of options
					DiscreteIntegerVariable discTemp = ((DiscreteIntegerVariable)allVariables.get(index));
					// A discrete-integer variable receives the integer at the chosen index. For
					// example, {5, 15, 25} with a candidate of 2.2 gives "25".
					int [] discreteValues = discTemp.getDiscreteValues().clone();

					//set the string value to the option value at the selected index so as to be recognized in the GUI
					allVariables.get(index).setStringValue(Integer.toString(discreteValues[option]));
				} 
				
				// if it's an integer
				else if (varType == AbstractEngineVariable.INTEGER)
				{
					
					// The cast truncates toward zero, so 4.8 becomes "4".
					int integerValue = (int) (newValues[i]);
					IntegerVariable intTemp = ((IntegerVariable)allVariables.get(index));
					allVariables.get(index).setStringValue(Integer.toString(integerValue));
					
				}
			
			}
		}

		
		/**
		 * Must be called before the other methods. It sets dim to the sampled variable count, for
		 * example 4 sampled variables give a dim of 4 and a best array of length 4.
		 */
		public void setModel(EngineModel model) 															// set model
		{
			//Set the model here
			this.model = model;
			//Get all the sampled variables here
			varsSample = model.getSampledVariables();
			
			//Get the dimension of the Vector list
			dim = varsSample.size();
			System.out.println("Dim Test in Set Model"+dim);
			
			// best is replaced, dropping any earlier best, each time a model is set.
			best = new double[dim];
			
			//Array with as many as there are sampled variables
			sampleArray = new double[dim];
			
		}
						
		public void returnDesign(double []inputs, String[] outputs)							// return design as console output
	    {
		}
			
		
		public void outputDesign(double [] inputs, EngineModel model)							// output design to plot and table
	    {
	    }
			
		public String[] returnLabels (int dim, int outputDim)								// return variable labels for table and plot
		{
		
			// One fixed label is returned regardless of the dimensions passed.
			String[] doNothing = {"ExplorationEngineModel"};
			return doNothing;
		}
			
		
		
		public void setProblemLimits (int dimensions, float minLimit, float maxLimit)		// set hypercube dimensions and limits
		{
		}

	}
