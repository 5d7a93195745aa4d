/*
 * Evaluates candidates by writing them into the linked engine model's sampled variables, running
 * the Excel analysis, and scoring the captured results with the fitness function. setModel must be
 * called first, because it fixes the sampled variables, the problem dimension and the best and
 * sampleArray buffers, which every other method uses. Each variable kind is mapped to a numeric
 * gene: continuous and integer variables use their own bounds, while discrete, categorical,
 * expandable array and discrete integer variables are searched by option index. After a run,
 * evaluate copies the model's actual values back into the candidate, so the optimizer keeps what
 * the analysis used. getInitialSelectedValues seeds a population from points selected in the
 * session data set.
 */
package engine.Biased.DifferentialEvolution.problem;

import engine.analysiscodelinks.ExcelLinkHelperSingleton;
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

/**
 * 
 * Problem whose designs are evaluated by running the linked Excel analysis
 *
 */

public class ExcelApplication extends DEProblem {

	private EngineModel model;
	
	/**
	 * Variables the optimizer varies, in gene order; index j of a candidate always refers to
	 * varsSample.get(j).
	 */
	private Vector<AbstractEngineVariable> varsSample;
	private Vector<AbstractEngineVariable> allVariables;
	double[] sampleArray;
	
	public ExcelApplication(){
		modelExistence = true;
		constraints = true;
	}

	public boolean completed() {
		if (mincost <= minFitness) {return true;}
		else {return false;}		
	}

	public void returnRange(double[] min, double[] max, int[] datatype) {
		for (int j=0; j<dim; j++){
        	// Type codes: 0 continuous, 5 integer, 1 discrete, 2 categorical, 3 expandable float
        	// array, 4 discrete integer; any other code leaves that slot's bounds as they were.
        	if(varsSample.get((j)).getType()==AbstractEngineVariable.CONTINUOUS) 
        	{
        	ContinuousVariable contTemp = (ContinuousVariable)(varsSample.get((j)));        	        		       	
        	min[j] = Double.valueOf(String.valueOf(contTemp.getMin()));  
        	max[j] = Double.valueOf(String.valueOf(contTemp.getMax()));          	
        	datatype[j]=AbstractEngineVariable.CONTINUOUS;
        	}
        	else if(varsSample.get((j)).getType()==AbstractEngineVariable.INTEGER)
        	{
        	IntegerVariable intTemp = (IntegerVariable)(varsSample.get((j)));        	        	       	
        	min[j] = intTemp.getMin();
        	max[j] = intTemp.getMax();   
        	datatype[j]=AbstractEngineVariable.INTEGER;
        	}        	
        	else if(varsSample.get((j)).getType()==AbstractEngineVariable.DISCRETE)
            	{
            	DiscreteVariable discTemp = (DiscreteVariable)(varsSample.get((j)));
            	min[j] = 0.0; 
            	// Index range over the listed options, so 4 discrete values give bounds 0 to 3 and
            	// every truncated index stays valid.
            	max[j] = Double.valueOf(String.valueOf(discTemp.getDiscreteValues().length))-1.0;
            	datatype[j]=AbstractEngineVariable.DISCRETE;
            	}
        	else if(varsSample.get((j)).getType()==AbstractEngineVariable.CATEGORICAL)
            	{
            	CategoricalVariable catTemp = (CategoricalVariable)(varsSample.get((j)));
            	min[j] = 0.0; 
            	max[j] = Double.valueOf(String.valueOf(catTemp.getCategoricalData().length))-1.0;
            	datatype[j]=AbstractEngineVariable.CATEGORICAL;
            	}        	
        	else if(varsSample.get((j)).getType()==AbstractEngineVariable.EXPANDABLEFLOAT)
        		{
        		ExpandableFloatArrayVariable expfltTemp = (ExpandableFloatArrayVariable)(varsSample.get((j)));            	
            	min[j] = 0.0; 
            	max[j] = Double.valueOf(String.valueOf(expfltTemp.getNumberOfArrays()))-1.0;
            	datatype[j]=AbstractEngineVariable.EXPANDABLEFLOAT;
        		}
        	else if(varsSample.get((j)).getType()==AbstractEngineVariable.DISCRETEINTEGER)
        		{
        		DiscreteIntegerVariable discIntTemp = (DiscreteIntegerVariable)(varsSample.get((j)));
        		min[j] = 0.0; 
            	max[j] = Double.valueOf(String.valueOf(discIntTemp.getDiscreteValues().length))-1.0;            
            	datatype[j]=AbstractEngineVariable.DISCRETEINTEGER;
        		}
		}				
	}

	public double evaluate(double[] temp, int dim) {
		
		// Variables are re-read from the model on each call so the fitness function sees the
		// current set.
		allVariables=model.getVariables();
		getFitnessFunction().setVariables(allVariables);
		// Vector.clone yields a new vector holding the same element references, so values set
		// through it land on those variable objects.
		allVariables = (Vector<AbstractEngineVariable>) getFitnessFunction().getVariables().clone();
		
		convertTovector(temp, varsSample, allVariables,dim);		
		
		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
		boolean runComplete=false;
		// Retries the analysis until it reports completion, with no limit on attempts, so this
		// call blocks while Excel keeps failing.
		while (runComplete==false){
			runComplete = single.runExcelAnalysis(model);		
		}
		double fitness; 
		try{ 
			getFitnessFunction().setVariableValues(model.getCapturedVariables());
			fitness = getFitnessFunction().calculateFitness();
			}
		catch(Exception e){
			e.printStackTrace();
			// A failed fitness calculation scores the worst cost instead of aborting the optimization.
			fitness = Double.MAX_VALUE;}
		
		// Overwrites the candidate with the values the model holds after the run, such as a
		// truncated integer, so the population stores what was actually evaluated.
		convertToarray(temp, varsSample, dim);
		
	return fitness;
	}

	
	public void convertToarray(double[] temp, Vector<AbstractEngineVariable> varsSample, int dim) {		
		Vector<AbstractEngineVariable> allVarsPostRun = model.getVariables();				
		
		// Variables are matched by title, not by position, because the model's full variable list
		// is ordered differently from varsSample.
		for (int j=0; j<dim; j++){ 
			String varTitle = varsSample.get((j)).getTitle();	
			int k = model.getVariableIndexWithTitle(varTitle);
			int varType = allVarsPostRun.get(k).getType();		
		
			// Continuous and integer values are parsed back from their string form; discrete,
			// categorical and discrete integer variables return their selected index, and type 3
			// leaves temp[j] unchanged.
			if((varType==AbstractEngineVariable.CONTINUOUS)||(varType==AbstractEngineVariable.INTEGER)){temp[j] = Double.valueOf(allVarsPostRun.get(k).getStringValue());}
			else if(varType==AbstractEngineVariable.DISCRETE){temp[j] = allVarsPostRun.get(k).getIndex();}
			else if(varType==AbstractEngineVariable.CATEGORICAL){temp[j] = allVarsPostRun.get(k).getIndex();}
			else if(varType==AbstractEngineVariable.DISCRETEINTEGER){temp[j] = allVarsPostRun.get(k).getIndex();}
		}
	}
	

	public void convertTovector(double[] newValues, Vector<AbstractEngineVariable> varsSample,  Vector<AbstractEngineVariable> allVariables, int dim) {
		
		for (int i=0; i<dim; i++){			
			String sampleTitle = varsSample.get((i)).getTitle();	
			int index = model.getVariableIndexWithTitle(sampleTitle);
			int varType = allVariables.get(index).getType();
			
			if(varType==AbstractEngineVariable.CONTINUOUS){
				allVariables.get(index).setStringValue(Double.toString(newValues[i]));
				}
			else if(varType==AbstractEngineVariable.DISCRETE){
				// Casting truncates toward zero, so a gene of 2.7 selects option 2; returnRange
				// keeps genes within 0 to length-1.
				int option = (int)newValues[i];
				DiscreteVariable discTemp = (DiscreteVariable)(allVariables.get(index));
				float[] discreteValues = discTemp.getDiscreteValues().clone();
				allVariables.get(index).setStringValue(Float.toString(discreteValues[option]));
				}
			else if(varType==AbstractEngineVariable.CATEGORICAL){
				int option = (int)newValues[i]; 
				CategoricalVariable catTemp = (CategoricalVariable)(allVariables.get(index));
				String[] catValues = catTemp.getCategoricalData().clone();
				allVariables.get(index).setStringValue(catValues[option]);
				}
			else if(varType==AbstractEngineVariable.EXPANDABLEFLOAT){
				// Type 3 only computes the index; the variable's value is not set.
				int option = (int)newValues[i]; 
				}
			else if(varType==AbstractEngineVariable.DISCRETEINTEGER){
				int option = (int)newValues[i]; 
				DiscreteIntegerVariable discTemp = (DiscreteIntegerVariable)(allVariables.get(index));
				int[] discreteValues = discTemp.getDiscreteValues().clone();
				allVariables.get(index).setStringValue(Integer.toString(discreteValues[option]));
				}
			else if(varType==AbstractEngineVariable.INTEGER){
				// A gene of 3.9 is written as "3", so integer variables always see whole numbers.
				int integerValue = (int)newValues[i]; 
				IntegerVariable intTemp = (IntegerVariable)(allVariables.get(index));				 
				allVariables.get(index).setStringValue(Integer.toString(integerValue));
				}
		}
	}

	
	//Engine Model Hook in
	public void setModel(EngineModel model) {
        this.model = model;
        // dim and best are sized from the sampled variables here, and setProblemLimits does
        // nothing for this problem.
        varsSample = model.getSampledVariables();
        dim= varsSample.size();
        System.out.println("Dim Test in Set Model" + dim);
        best = new double[dim];
        sampleArray = new double[dim];
	}
	
	//Hook into GUI methods
	public void returnDesign(double[] inputs, String[] outputs){}	
	public void outputDesign(double[] inputs, EngineModel model){}	
	public String[] returnLabels(int dim, int outputDim){
		// A single placeholder label is returned whatever dimensions are passed.
		String[] doNothing = {"ExplorationEngineModel"};
		return doNothing;
	}
	public void setProblemLimits(int dimensions, float minLimit, float maxLimit){}
	
	
	public String[] getAllTitles(){		
		// Sampled input titles come first and captured outputs after, matching the column order of
		// getInitialSelectedValues.
		String[] titles = new String[varsSample.size() + model.getCapturedOutputVariables().size()]; 
		for(int i=0; i<varsSample.size(); i++){
			titles[i]=varsSample.get(i).getTitle();
		}
		for(int i=0; i<model.getCapturedOutputVariables().size(); i++){
			titles[(varsSample.size() + i)] = model.getCapturedOutputVariables().get(i).getTitle();
		}		
		return titles;
	}

	public double[][] getInitialSelectedValues(int limit){
			try{
				
				int selected[] = SessionObjects.getDefaultDS().getGroupSelectedPoints();
									
				// Holds positions into selected, not data set row numbers, so removing entries
				// never disturbs the selection array.
				Vector keepRows = new Vector();
				for(int i=0; i<selected.length; i++){
					keepRows.add(i);
				}
				
					// When limit is at least the selection size this is zero or negative and every
					// selected point is kept.
					int noRemove = selected.length - limit;				
					for(int i=0; i<noRemove; i++){				
						// Picks a random position; with 4 entries and random 0.9 the index is
						// (int)3.1 = 3, and with random 0.1 it is (int)-0.1 = 0.
						int index = Math.max(0, (int)((keepRows.size()*Math.random())-0.5));				
						// keepRows is a raw Vector, so this calls remove(Object) and removes the
						// entry with that value; the values are unique, so exactly one goes.
						keepRows.remove(keepRows.get(index));				
					}
					
				double[][] values = new double[keepRows.size()][varsSample.size()];
				// Captured outputs for the same kept rows are stored in the inherited
				// outputsInitialSelections, row-aligned with the returned input values.
				outputsInitialSelections = new double[keepRows.size()][model.getCapturedOutputVariables().size()];
												
				for(int i=0; i<keepRows.size(); i++){					
					for(int j=0; j<varsSample.size(); j++){								
						try{	
							Column col = SessionObjects.getDefaultDS().getColumn(varsSample.get(j).getTitle());
							values[i][j] = col.getValue(selected[(Integer)keepRows.get(i)]) ;					
						} catch (Exception e){
							e.printStackTrace();
							// A missing column or value fills only that cell with 0, so the rest
							// of the row is still used.
							values[i][j] = 0;
						}					
					}
					
					for(int j=0; j<model.getCapturedOutputVariables().size(); j++){					
						try{		
							Column col = SessionObjects.getDefaultDS().getColumn(model.getCapturedOutputVariables().get(j).getTitle());
							outputsInitialSelections[i][j] = col.getValue(selected[(Integer)keepRows.get(i)]) ;					
						} catch (Exception e){
							e.printStackTrace();
							outputsInitialSelections[i][j] = 0;
						}					
					}
				}
			
				return values;
				
				} catch (Exception e){
					e.printStackTrace();
					// Any wider failure, such as no data set or no selection, returns an empty
					// population.
					return new double[0][];
				}
		}
	
}
