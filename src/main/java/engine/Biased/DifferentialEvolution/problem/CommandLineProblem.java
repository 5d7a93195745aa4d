/*
 * Adapts an engine model whose analysis runs on the command line to the differential-evolution
 * loop, which works only with flat double arrays. setModel must be called first, because it fixes
 * the sampled variables, dim and the best array that returnRange and evaluate depend on. evaluate
 * writes one candidate into the model's variables, matching them by title. It then runs the
 * analysis through a shared singleton and scores the captured results with the fitness function.
 * Finally it overwrites the candidate array with the values the model holds after the run.
 * getAllTitles and getInitialSelectedValues seed the search from points selected in the default
 * data set, using one input-then-output column order.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.analysiscodelinks.CommandLineLinkHelperSingleton;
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

public class CommandLineProblem extends DEProblem
{
	private  EngineModel model;
	private  Vector<AbstractEngineVariable> varsSample;
	private  Vector<AbstractEngineVariable> allVariables;
	private  Vector<AbstractEngineVariable> postRunInputs;
	private  Vector<AbstractEngineVariable> postRunOutputs;
	private  FileParser parser;
	double[] sampleArray;

	public CommandLineProblem ( )
	{
		
		modelExistence	=	true;	
		constraints =	true;
	
	}

	/**
	 * True once the cost recorded through setCost reaches or falls below the target stored by
	 * setFitness. While mincost is still at its Double.MAX_VALUE start, it stays false.
	 */
	@Override
	public boolean completed() 
	{
		return mincost<=minFitness;
		
	}
	/**
	 * Fills one slot per sampled variable in varsSample order, so all three arrays must hold at
	 * least dim entries. Continuous and integer variables supply their own bounds, while indexed
	 * types supply positions: four discrete values give min 0 and max 3. A type code outside 0 to
	 * 5 leaves that slot untouched.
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
	 * The steps run in a fixed order: variables are set before the run, the run happens before
	 * captured values are read, and the candidate is rewritten only at the end. If reading or
	 * scoring the results throws, the stack trace is printed and Double.MAX_VALUE is returned as
	 * the fitness, the worst possible cost.
	 */
	@Override
	public double evaluate(double[] temp, int dim) 
	{
		
		double fitness= 0.0;
		
		allVariables = model.getVariables();
		getFitnessFunction().setVariables(allVariables);
		
		// Vector.clone copies only the list, so the variable objects that convertTovector changes
		// are the same objects the fitness function was given.
		allVariables = (Vector<AbstractEngineVariable>) getFitnessFunction().getVariables().clone();
		convertTovector(temp,varsSample, allVariables,dim);
		
		CommandLineLinkHelperSingleton single = CommandLineLinkHelperSingleton.getSingletonObject();	
		single.runCommandLineAnalysis(model);
		
		try 
		{
			getFitnessFunction().setVariableValues(model.getCapturedVariables());
			fitness= getFitnessFunction().calculateFitness();
			
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			fitness= Double.MAX_VALUE;
		}
		
		// Replaces the candidate with post-run values, so the optimiser keeps what the model
		// actually holds, such as a discrete index, rather than the raw double it proposed.
		convertToarray(temp, varsSample, dim);

		return fitness;
		
	}

	/**
	 * Matches positions by title, not by order, because the sampled list and the model's full list
	 * can differ in length and order. Continuous and integer types are read back by parsing their
	 * string value. Discrete, categorical and discrete-integer types return their index, and any
	 * other type leaves temp[j] as it was.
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
	 * Turns each candidate coordinate into the string value of the model variable with the same
	 * title. Indexed types truncate the coordinate to pick an entry, so 2.7 selects
	 * discreteValues[2]. Coordinates must therefore stay within the 0 to length minus 1 range that
	 * returnRange reports.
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
				
				// The cast truncates toward zero, so 3.9 becomes 3 and -1.5 becomes -1.
				int integerValue= (int) newValues[i];
				IntegerVariable intTemp = (IntegerVariable) allVariables.get(index);
				allVariables.get(index).setStringValue(Integer.toString(integerValue));
			}
			
		}
		
	}
	
	/**
	 * Must run before the other methods here, since it sets dim from the sampled variables and
	 * sizes best and sampleArray to match. Calling it again with another model replaces all three.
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
		this.parser= new FileParser(model);
	
	}

	@Override
	public void returnDesign(double[] inputs, String[] outputs) 
	{
	
	}
	

	@Override
	public void outputDesign(double[] inputs, EngineModel engineModel) 
	{
		
	}

	/**
	 * Always returns the same one-element array, whatever dim and outputDim are.
	 */
	@Override
	public String[] returnLabels(int dim, int outputDim) 
	{
		String[] doNothing= {"ExplorationEngineModel"};
		
		return doNothing;
	}

	@Override
	public void setProblemLimits(int dimensions, float minLimit,float maxLimit) 
	{
		
	}
	
	/**
	 * Returns the rows filled by the last getInitialSelectedValues call. Before any such call, it
	 * is the single empty row set in DEProblem.
	 */
	@Override
	public double[][] getOutputsInitialSelections() 
	{
		return outputsInitialSelections;
	}

	/**
	 * Sampled input titles come first and captured output titles follow, matching the column order
	 * of the two arrays that getInitialSelectedValues builds.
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
	 * Randomly drops selected points until at most limit remain, then reads each kept point's
	 * inputs and outputs from the default data set by column title. When limit is at least the
	 * number of selected points, noRemove is zero or negative and every point is kept. As a side
	 * effect, it also replaces outputsInitialSelections.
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
			// Yields an index from 0 to size minus 1. With 4 rows, random 0.9 gives (int)3.1 = 3,
			// and random 0.1 gives (int)-0.1 = 0; Math.max also guards the low end.
			int index = Math.max(0, (int)(keepRows.size() * Math.random() - 0.5));
			// Passing the Integer object selects remove(Object), which drops that value. Each row
			// number appears only once, so this removes exactly the entry just picked.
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
					// keepRows holds positions in groupSelection, and groupSelection holds the
					// data set's row numbers.
					values[i][j] = col.getValue(groupSelection[keepRows.get(i)]);
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
					// A missing column or failed read stores 0.0, so the rest of the row is still
					// filled.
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
