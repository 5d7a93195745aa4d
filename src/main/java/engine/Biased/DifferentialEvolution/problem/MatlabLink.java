/*
 * Wraps an engine model that is run through MatlabLinkHelper as a differential evolution problem.
 * setModel has to be called first: it stores the model, takes the sampled variables and sizes dim,
 * best and sampleArray from them. The optimizer gets per-variable bounds from returnRange, where
 * every non-continuous variable is searched as an option index. evaluate writes a candidate into
 * the model variables through convertTovector, runs the model, and scores the captured variables
 * with the inherited fitness function. It then copies the post-run values back into the candidate
 * through convertToarray. getInitialSelectedValues seeds candidates from rows selected in the
 * default session data set, and getAllTitles names the matching columns.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.analysiscodelinks.MatlabLinkHelper;
import engine.model.EngineModel;
import engine.parsers.FileParser;
import engine.variables.AbstractEngineVariable;
import engine.variables.CategoricalVariable;
import engine.variables.ContinuousVariable;
import engine.variables.DiscreteIntegerVariable;
import engine.variables.DiscreteVariable;
import engine.variables.ExpandableFloatArrayVariable;
import engine.variables.IntegerVariable;

import java.util.Vector;

import nddv.data.columnData.Column;
import nddv.data.session.SessionObjects;

/**
	 * Class combines the linking of the model to the  optimization algorithm
	 */
	public class MatlabLink extends DEProblem{

		// the engine model
		private EngineModel model;
		//	The variables that need sampling
		private Vector<AbstractEngineVariable> varsSample;
		
		//All effective model variables of the selected model the engine model class
		private Vector<AbstractEngineVariable> allVariables;
		
		//Variables whose values are the values after a successfully run
		private Vector<AbstractEngineVariable> postRunInputs;
		
		//Outputs from the model after a successful run
		private Vector<AbstractEngineVariable> postRunOutputs;
		
		//The parser var
		private FileParser parser;

		
		// used to convert vector to array and back
		double[] sampleArray;

		/**
		 * Only the problem flags are set here. model, varsSample and dim stay unset until
		 * setModel, so returnRange and evaluate cannot run before it.
		 */
		public MatlabLink() 															
		{

			modelExistence = true;	// does an actual model already exist (Editor or Matlab)?
			constraints = true;		// does this problem have constraints?			
		}
			
		
		public boolean completed()															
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
			// Makes one pass per sampled variable, so min, max and datatype must each hold at
			// least dim entries. A variable whose type code is none of 0 to 5 leaves its slots
			// untouched.
			for (int j = 0; j < dim; j++){
				//Check if float variable
				if (varsSample.get(j).getType() == AbstractEngineVariable.CONTINUOUS)
				{
					ContinuousVariable contTemp = ((ContinuousVariable)varsSample.get(j));
					// Continuous bounds are taken from the variable through their string form.
					// datatype keeps the type code so the optimizer can tell real dimensions from
					// index-valued ones.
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
					// Discrete, categorical, float-array and discrete-integer variables are
					// searched as option indices from 0 to count-1. For example, a discrete
					// variable with 4 values gets the range 0 to 3.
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
		 * into the model variables, the model is run, and the fitness is calculated from the
		 * captured variables. The values after the run are written back into the array.
		 * */
		public double evaluate (double[] temp, int dim)										// run evaluate and return fitness
		{
				
			// Re-read on every call so the fitness function sees the model's current variable set
			// before each run. The Vector clone made next is shallow, so setStringValue in
			// convertTovector acts on the variable objects themselves. Because convertTovector
			// indexes that clone with positions from model.getVariableIndexWithTitle, it must keep
			// the model's variable order.
			allVariables = model.getVariables();
			
			//set all effective variables to the fitness function (same set as its displayed to the user)
			getFitnessFunction().setVariables(allVariables);
			
			//Clone it to use it here
			allVariables = (Vector<AbstractEngineVariable>) getFitnessFunction().getVariables().clone();
						
			//Convert array to Vector
			convertTovector(temp,varsSample,allVariables,dim);	
			
			//Fitness outcommes
			double fitness;
		
			
			//Create a matlab Helper
			MatlabLinkHelper helper = new MatlabLinkHelper();
			// The captured variables are read only after run returns. temp serves as both the
			// candidate going in and the result coming out.
			helper.run(model);
			
		    //Use the Calculate fitness from fitness function
		    try{
		    	 // If setting the values or calculating the fitness throws, the trace is printed
		    	 // and the candidate scores the worst cost. The post-run values are still copied back
		    	 // afterwards.
		    	 getFitnessFunction().setVariableValues(model.getCapturedVariables());	
		    	 fitness = getFitnessFunction().calculateFitness();
		    	 }catch(Exception e){
		    		 e.printStackTrace();
		    		 fitness =Double.MAX_VALUE;}

			//Convert Vector to array
			convertToarray(temp,varsSample,dim);
			
			
			// temp now holds the values read from the model after the run, not the ones passed in.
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
				// Continuous and integer variables come back by parsing their string value, so
				// "3.25" becomes 3.25. This call sits outside the try, so a non-numeric string
				// throws NumberFormatException out of evaluate.
				temp[j]=Double.valueOf(allVarsPostRun.get(k).getStringValue());
			}
			
			//if it's discrete option type
			// get the index of the selected variable
			else if(varType == AbstractEngineVariable.DISCRETE){
				// Option-type variables come back as their selected index, on the same 0-based
				// scale that returnRange gives the optimizer. Type 3 has no branch here, so its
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
		 * Each sampled variable is found by title, so varsSample may be in any order. The
		 * resulting index is applied to allVariables, which must therefore follow the model's own
		 * ordering.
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
					
					// The cast truncates to pick the option: a candidate of 2.7 gives option 2,
					// the third entry. Values inside returnRange's 0 to count-1 range always index
					// within the array.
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
					// A categorical variable is written as the chosen label itself.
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
					// A discrete-integer variable is written as the integer stored at the chosen
					// index. For example, values {10, 20, 40} with a candidate of 1.9 give "20".
					int [] discreteValues = discTemp.getDiscreteValues().clone();

					//set the string value to the option value at the selected index so as to be recognized in the GUI
					allVariables.get(index).setStringValue(Integer.toString(discreteValues[option]));
				} 
				
				// if it's an integer
				else if (varType == AbstractEngineVariable.INTEGER)
				{
					
					// The cast truncates toward zero, so 3.9 is written as "3" and -1.5 as "-1".
					int integerValue = (int) (newValues[i]);
					IntegerVariable intTemp = ((IntegerVariable)allVariables.get(index));
					allVariables.get(index).setStringValue(Integer.toString(integerValue));
					
				}
				
		
			}
		}

		
		/**
		 * Must be called before any other method here. It fixes dim to the number of sampled
		 * variables, so 3 sampled variables give a dim of 3 and a best array of length 3.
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
			
			// best is reallocated, so any previous best is dropped whenever a new model is set.
			best = new double[dim];
			
			//Array with as many as there are sampled variables
			sampleArray = new double[dim];
			
			//parser for the model
			parser = new FileParser(model);
			
		}
						
		public void returnDesign(double []inputs, String[] outputs)							// return design as console output
	    {
		}
			
		public void outputDesign(double [] inputs, EngineModel model)							// output design to plot and table
	    {
		}
			
		public String[] returnLabels (int dim, int outputDim)								// return variable labels for table and plot
		{
		
			// A single fixed label is returned, whatever dim and outputDim are.
			String[] doNothing = {"ExplorationEngineModel"};
			return doNothing;
			 
		}
			
		
		
		public void setProblemLimits (int dimensions, float minLimit, float maxLimit)		// set hypercube dimensions and limits
		{
		}

		@Override
		public double[][] getOutputsInitialSelections()
		{
			// Holds the outputs filled by the last getInitialSelectedValues call. Calling it after
			// that method gives outputs that match the returned inputs row for row.
			return outputsInitialSelections;
		}

		@Override
		public String[] getAllTitles()
		{
			// sampled inputs first, then captured outputs
			String[] titles = new String[varsSample.size() + model.getCapturedOutputVariables().size()];
			// Titles follow the column order of getInitialSelectedValues. For example, 3 sampled
			// variables and 2 captured outputs give 5 titles, with the outputs at positions 3 and
			// 4.
			for (int i = 0; i < varsSample.size(); i++)
			{
				titles[i] = varsSample.get(i).getTitle();
			}
			for (int i = 0; i < model.getCapturedOutputVariables().size(); i++)
			{
				titles[varsSample.size() + i] = model.getCapturedOutputVariables().get(i).getTitle();
			}
			return titles;
		}

		@Override
		public double[][] getInitialSelectedValues(int limit)
		{
			int[] groupSelection = SessionObjects.getDefaultDS().getGroupSelectedPoints();
			Vector<Integer> keepRows = new Vector<>();
			// keepRows holds positions 0 to n-1 into the selection array, in ascending order.
			for (int i = 0; i < groupSelection.length; i++)
			{
				keepRows.add(Integer.valueOf(i));
			}

			// randomly drop rows until at most limit remain
			int noRemove = groupSelection.length - limit;
			// noRemove is zero or negative when limit is at least the selection size, and then
			// every selected row is kept. For example, 10 rows with a limit of 4 remove 6 and keep
			// 4.
			for (int i = 0; i < noRemove; i++)
			{
				// size*random lies in [0, size). Subtracting 0.5 and truncating toward zero gives
				// 0 to size-1, so the index is always valid.
				int index = Math.max(0, (int) (keepRows.size() * Math.random() - 0.5));
				// Passing the Integer selects Vector.remove(Object), which deletes the first equal
				// element. Each position occurs only once, so exactly that entry is removed and
				// the rest stay in ascending order.
				keepRows.remove(keepRows.get(index));
			}

			// Rows follow keepRows. Input columns follow varsSample order and output columns
			// follow the captured output order.
			double[][] values = new double[keepRows.size()][varsSample.size()];
			outputsInitialSelections = new double[keepRows.size()][model.getCapturedOutputVariables().size()];
			for (int i = 0; i < keepRows.size(); i++)
			{
				// input values of the selected row
				for (int j = 0; j < varsSample.size(); j++)
				{
					try{
						Column col = SessionObjects.getDefaultDS().getColumn(varsSample.get(j).getTitle());
						// keepRows gives a position in the selection, and groupSelection maps that
						// position to a data-set row. The column is found by variable title, and
						// any exception while looking it up or reading it leaves 0.0 in that cell.
						values[i][j] = col.getValue(groupSelection[keepRows.get(i).intValue()]);
					}catch(Exception e){
						e.printStackTrace();
						values[i][j] = 0.0;
					}
				}
				// output values of the selected row
				for (int j = 0; j < model.getCapturedOutputVariables().size(); j++)
				{
					try{
						Column col = SessionObjects.getDefaultDS().getColumn(model.getCapturedOutputVariables().get(j).getTitle());
						// Output cells are filled the same way, with 0.0 whenever the lookup or
						// read throws.
						outputsInitialSelections[i][j] = col.getValue(groupSelection[keepRows.get(i).intValue()]);
					}catch(Exception e){
						e.printStackTrace();
						outputsInitialSelections[i][j] = 0.0;
					}
				}
			}
			return values;
		}

	}
