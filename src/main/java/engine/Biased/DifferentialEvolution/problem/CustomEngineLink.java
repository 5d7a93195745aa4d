/*
 * Connects an engine model to the differential-evolution loop by running the model's own custom
 * engine link for each candidate. The flow matches the command-line variant: setModel fixes the
 * sampled variables and dim, and returnRange reports bounds per variable. evaluate pushes the
 * candidate into the model's variables, runs the link, scores the captured results and copies the
 * post-run values back. getInitialSelectedValues seeds the population from points chosen in the
 * default data set and keeps their outputs for getOutputsInitialSelections.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.model.EngineModel;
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

public class CustomEngineLink extends DEProblem
{
	private EngineModel model;
	private Vector<AbstractEngineVariable> varsSample;
	private Vector<AbstractEngineVariable> allVariables;
	double[] sampleArray;

	public CustomEngineLink ( )
	{
		modelExistence	=	true;	
		constraints =	true;
	}
	
	/**
	 * True once the cost set through setCost reaches or falls below the target given to
	 * setFitness. This cannot happen while mincost still holds Double.MAX_VALUE.
	 */
	@Override
	public boolean completed() 
	{
		return mincost<=minFitness;
	}
	
	/**
	 * Slot j describes sampled variable j. Continuous and integer types copy their bounds, while
	 * list-backed types report index bounds 0 to count minus 1; for example, a categorical with
	 * three labels gives 0 to 2.
	 */
	@Override
	public void returnRange(double[] min, double[] max, int[] datatype) 
	{	
		for (int j = 0; j < dim; j++)
		{
			if (varsSample.get(j).getType() == AbstractEngineVariable.CONTINUOUS )
			{
				ContinuousVariable contTemp = (ContinuousVariable) varsSample.get(j);
				min[j]=Double.valueOf(String.valueOf(contTemp.getMin()));
				max[j]=Double.valueOf(String.valueOf(contTemp.getMax()));
				datatype[j]=AbstractEngineVariable.CONTINUOUS;
			}
			else if (varsSample.get(j).getType() == AbstractEngineVariable.INTEGER )		
			{
				IntegerVariable intTemp = (IntegerVariable) varsSample.get(j);
				min[j]= intTemp.getMin();
				max[j]= intTemp.getMax();
				datatype[j]=AbstractEngineVariable.INTEGER;
			}
			else if (varsSample.get(j).getType() == AbstractEngineVariable.DISCRETE )		
			{
				DiscreteVariable discTemp = (DiscreteVariable) varsSample.get(j);
				min[j]=0;
				max[j]=Double.valueOf(String.valueOf(discTemp.getDiscreteValues().length))-1;
				datatype[j]=AbstractEngineVariable.DISCRETE;
			}
			else if (varsSample.get(j).getType() == AbstractEngineVariable.CATEGORICAL )		
			{
				CategoricalVariable catTemp = (CategoricalVariable) varsSample.get(j);
				min[j]=0;
				max[j]=Double.valueOf(String.valueOf(catTemp.getCategoricalData().length))-1;
				datatype[j]=AbstractEngineVariable.CATEGORICAL;
			}
			else if (varsSample.get(j).getType() == AbstractEngineVariable.EXPANDABLEFLOAT )
			{
				ExpandableFloatArrayVariable expfltTemp = (ExpandableFloatArrayVariable) varsSample.get(j);
				min[j]=0;
				max[j]=Double.valueOf(String.valueOf(expfltTemp.getNumberOfArrays()))-1;
				datatype[j]=AbstractEngineVariable.EXPANDABLEFLOAT;
			}
			else if (varsSample.get(j).getType() == AbstractEngineVariable.DISCRETEINTEGER )	
			{
				DiscreteIntegerVariable discIntTemp = (DiscreteIntegerVariable) varsSample.get(j);
				min[j]=0;
				max[j]= Double.valueOf(String.valueOf(discIntTemp.getDiscreteValues().length))-1;
				datatype[j]=AbstractEngineVariable.DISCRETEINTEGER;
			}
		}
	}
	
	/**
	 * The model's variables are set from temp first, then runModel executes, then captured values
	 * are scored. If scoring throws, Double.MAX_VALUE comes back as the fitness after the trace is printed.
	 * temp is rewritten in place before returning.
	 */
	@Override
	public double evaluate(double[] temp, int dim) 
	{
		double fitness= 0.0;

		allVariables = model.getVariables();
		getFitnessFunction().setVariables(allVariables);
		// The clone is shallow, so setting values through it changes the same variable objects the
		// fitness function holds.
		allVariables = (Vector<AbstractEngineVariable>) getFitnessFunction().getVariables().clone();
		convertTovector(temp,varsSample, allVariables,dim);
		// Runs after convertTovector has written every coordinate, so the link sees the full
		// candidate.
		model.getCustomEngineLink().runModel();
		try 
		{
			getFitnessFunction().setVariableValues(model.getCapturedVariables());
			fitness= getFitnessFunction().calculateFitness();			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			fitness = Double.MAX_VALUE;
		}		
		// Lets the loop store the model's actual post-run state, for example an index for a
		// discrete choice.
		convertToarray(temp, varsSample, dim);
		return fitness;	
	}

	/**
	 * Looks up each sampled variable by title in the model's current list. Continuous and integer
	 * types are read by parsing their string; discrete, categorical and discrete-integer types
	 * give their index. Other types keep the existing temp[j].
	 */
	public void convertToarray (double[] temp, Vector<AbstractEngineVariable> varsSample, int dim)
	{
		
		Vector<AbstractEngineVariable>allVarsPostRun = model.getVariables();
		
		for (int j=0;j<dim;j++)
		{
			
			String varTitle = varsSample.get(j).getTitle();
			int k = model.getVariableIndexWithTitle(varTitle);
			
			int varType = allVarsPostRun.get(k).getType();
			
			
			if (varType == AbstractEngineVariable.CONTINUOUS || varType == AbstractEngineVariable.INTEGER )
			{
								
				temp[j]=Double.valueOf(allVarsPostRun.get(k).getStringValue());	
	
			}
			else if (varType == AbstractEngineVariable.DISCRETE) //discrete variable
			{
				temp[j]=allVarsPostRun.get(k).getIndex();

			}
			else if (varType == AbstractEngineVariable.CATEGORICAL) //categorical variable
			{
								
				temp[j]=allVarsPostRun.get(k).getIndex();

			}
			else if (varType == AbstractEngineVariable.DISCRETEINTEGER) //discrete integer variable
			{
				
				temp[j]=allVarsPostRun.get(k).getIndex();

			}
			
		}
	
	}
	
	/**
	 * Writes candidate coordinate i into the model variable whose title matches sampled variable
	 * i. The variable's type in the full list picks how the double becomes a string value.
	 */
	public void convertTovector (double[] newValues, Vector<AbstractEngineVariable> varsSample, Vector<AbstractEngineVariable> allVariables, int dim)
	{
		
		for (int i = 0; i < dim; i++) 
		{
		
			String sampleTitle = varsSample.get(i).getTitle();
			int index = model.getVariableIndexWithTitle(sampleTitle);
			
			int varType = allVariables.get(index).getType();
			
			if (varType == AbstractEngineVariable.CONTINUOUS)
			{
			
				allVariables.get(index).setStringValue(Double.toString(newValues[i]));
					
			}
			else if (varType == AbstractEngineVariable.DISCRETE)
			{
				
				// Truncation picks the entry, so 1.99 selects entry 1. The coordinate must lie
				// within the bounds returnRange gives.
				int option= (int) newValues[i];
				DiscreteVariable discTemp = (DiscreteVariable) allVariables.get(index);
				float discreteValues[]= discTemp.getDiscreteValues().clone();
				allVariables.get(index).setStringValue(Float.toString(discreteValues[option]));
	
			}
			
			else if (varType == AbstractEngineVariable.CATEGORICAL)
			{
				
				int option= (int) newValues[i];
				CategoricalVariable catTemp = (CategoricalVariable) allVariables.get(index);
				String catValues[]= catTemp.getCategoricalData().clone();				
			
				allVariables.get(index).setStringValue(catValues[option]);
	
			}
			
			else if (varType == AbstractEngineVariable.EXPANDABLEFLOAT)
			{
				int option= (int) newValues[i];
			}
		
			else if (varType == AbstractEngineVariable.DISCRETEINTEGER)
			{
				
				int option= (int) newValues[i];
				DiscreteIntegerVariable discTemp = (DiscreteIntegerVariable) allVariables.get(index);
				int discreteValues[]= discTemp.getDiscreteValues().clone();
				allVariables.get(index).setStringValue(Integer.toString(discreteValues[option]));
	
			}
	
			else if (varType == AbstractEngineVariable.INTEGER)
			{
				
				// Truncates toward zero, so 7.8 is stored as "7".
				int integerValue= (int) newValues[i];
				IntegerVariable intTemp = (IntegerVariable) allVariables.get(index);
				allVariables.get(index).setStringValue(Integer.toString(integerValue));
			}
		}
	}
	
	/**
	 * Call before returnRange or evaluate, because it sets dim and allocates best and sampleArray
	 * with that length.
	 */
	@Override
	public void setModel(EngineModel model) 
	{
		this.model = model;	
		varsSample = model.getSampledVariables();
		dim = varsSample.size();
		System.out.println("Dim Test in Set Model"+dim);
		best = new double[dim];
		sampleArray= new double[dim];
	}

	@Override
	public void returnDesign(double[] inputs, String[] outputs) {}

	@Override
	public void outputDesign(double[] inputs, EngineModel engineModel) {}

	/**
	 * Returns one fixed label regardless of the arguments.
	 */
	@Override
	public String[] returnLabels(int dim, int outputDim) 
	{
		String[] doNothing= {"ExplorationEngineModel"};
		
		return doNothing;
	}

	@Override
	public void setProblemLimits(int dimensions, float minLimit,float maxLimit) {}

	/**
	 * Order is sampled inputs first, then captured outputs, the same column layout as the arrays
	 * getInitialSelectedValues fills.
	 */
	public String[] getAllTitles()
	{
		
		String[] titles = new String[varsSample.size() + model.getCapturedOutputVariables().size()];
		for(int i=0; i<varsSample.size(); i++)
		{
			titles[i] = varsSample.get(i).getTitle();
		}
		for(int i=0; i<model.getCapturedOutputVariables().size(); i++)
		{
			titles[varsSample.size() + i] = model.getCapturedOutputVariables().get(i).getTitle();
		}
		return titles;
	}
	
	/**
	 * Keeps a random subset of at most limit selected points and returns their input values. Their
	 * output values go into outputsInitialSelections as a side effect. Any column that cannot be
	 * read gives 0.0 for that cell.
	 */
	public double[][] getInitialSelectedValues(int limit)
	{
		int groupSelection[] = SessionObjects.getDefaultDS().getGroupSelectedPoints();
		Vector<Integer> keepRows = new Vector<>();
		for(int i=0; i<groupSelection.length; i++)
		{
			keepRows.add(i);
		}
		int noRemove = groupSelection.length - limit;
		for(int i=0; i<noRemove; i++)
		{
			// With 5 rows and random 0.5, 2.5 minus 0.5 gives index 2. Small random values give a
			// negative product that truncates, or Math.max lifts, to 0.
			int index = Math.max(0, (int)(keepRows.size() * Math.random() - 0.5));
			// Removes by value via remove(Object); the row numbers are unique, so only the chosen
			// entry goes.
			keepRows.remove(keepRows.get(index));
		}
		double[][] values = new double[keepRows.size()][varsSample.size()];
		outputsInitialSelections = new double[keepRows.size()][model.getCapturedOutputVariables().size()];

		for(int i=0; i<keepRows.size(); i++)
		{
			for(int j=0; j<varsSample.size(); j++)
			{
				try
				{
					Column col = SessionObjects.getDefaultDS().getColumn(varsSample.get(j).getTitle());
					// keepRows.get(i) is a position in groupSelection, which maps to the data set
					// row to read.
					values[i][j] = col.getValue(groupSelection[keepRows.get(i)]);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					// Leaves 0.0 for an unreadable cell and carries on with the next column.
					values[i][j] = 0.0;
				}
			}	
			for(int j=0;j<model.getCapturedOutputVariables().size(); j++)
			{
				try
				{
					Column col = SessionObjects.getDefaultDS().getColumn(model.getCapturedOutputVariables().get(j).getTitle());
					outputsInitialSelections[i][j] = col.getValue(groupSelection[keepRows.get(i)]);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					outputsInitialSelections[i][j] = 0.0;		
				}
			}			
		}		
		return values;
	}

}
