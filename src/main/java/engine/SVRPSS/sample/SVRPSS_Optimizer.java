/*
 * Builds inverse surrogate models that predict each design variable from the performance
 * variables, then uses them to propose designs and check them with the Excel analysis. initialize
 * starts from a 15-row Latin hypercube of designs and runs up to three refinement rounds. Each
 * round evaluates every design, trains one SVM_Model per design variable on the captured results,
 * and predicts a new design table from fresh performance samples. run draws one random performance
 * target, predicts a design for it and evaluates that design. initialize must come first, since
 * run reads the models it leaves in probabilisticVector.
 */
package engine.SVRPSS.sample;

import cern.jet.random.engine.RandomEngine;

import engine.SVRPSS.SVM.SVM_Model;
import engine.SVRPSS.structure.IndividualTableModel;
import engine.SVRPSS.structure.IndividualVector;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.variables.AbstractEngineVariable;

import java.util.ArrayList;
import java.util.Vector;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.FloatColumn;

import sasm.client.data.DataModel;

/**
 * Optimizer that builds SVM surrogate models mapping performance
 * to design variables and runs the Excel analysis on proposed designs.
 */
public class SVRPSS_Optimizer {
	EngineModel model;
	IndividualVector tradeVector;
	IndividualVector designVector;
	IndividualVector performanceVector;
	RandomEngine randomEngine;
	/**
	 * Set by the constructor to the latest instance; DesignOptimizer reads its randomEngine
	 * through this field.
	 */
	static SVRPSS_Optimizer optimizer;

    private AbstractSampler sampler;
    private Vector <SVM_Model> probabilisticVector;
    /**Constructor for the optimizer
     * The sampler is used to indicate termination conditions on threads.
     */
    SVRPSS_Optimizer(EngineModel model, AbstractSampler sampler){
    	optimizer = this;
    	this.sampler = sampler;
        this.model = model;
    }
    /**Builds the surrogate models starting from
     * a latin hyper cube design of 15 rows
     */
    public void initialize(){
    	// Initialize the prediction vector. 
    	tradeVector = new IndividualVector(model.getCapturedVariables());
    	designVector = new IndividualVector(model.getCapturedInputVariables());
    	performanceVector = new IndividualVector(model.getCapturedOutputVariables());
    	// Must be set before the Latin hypercube below, which draws from this engine through the
    	// static optimizer field.
    	randomEngine = EngineModel.getRandomEngine();
    	ExcelLinkHelperSingleton.getSingletonObject();
    	// have to create the normalized values
    	IndividualTableModel designTableModel = DesignOptimizer.LHS(designVector, 15);
    	//create tradeModel, but don't initialize.
    	IndividualTableModel tradeTableModel = new IndividualTableModel(tradeVector);
    	
    	Vector <SVM_Model> probVector = null;
    	SurrogateStructure ss = new SurrogateStructure(null, designTableModel, tradeTableModel);
    	// Each round starts from the last accepted structure's design table. A round whose model
    	// count does not match the design columns is dropped, and the next round retries from the
    	// same structure. The loop stops early when the sampler is interrupted.
    	for(int i = 0; i < 3 && !sampler.isInterrupted(); i++){
    		SurrogateStructure tempSS = iterateSurrogateModel(ss);
    		if(tempSS.goodModel())
    			ss = tempSS;
    	}
		designTableModel = ss.getDesignTableModel();
		probVector = ss.getSurrogateModels();
		probabilisticVector = probVector;
    }
    public boolean run(){
    	boolean returnFlag = false;

		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
		int modelSize = probabilisticVector.size();
		int inputSize = designVector.size();
		// Requires one model per design variable, because design column col is predicted by model
		// col.
		if(modelSize != inputSize)
			return false;
		IndividualTableModel designTableModel_New = new IndividualTableModel(designVector);
		// Draws one random performance target. Its row is fed to every model, so all design
		// variables are predicted for the same target.
		IndividualTableModel proposedPerformanceTableModel = DesignOptimizer.uniform(performanceVector, 1);
		double [] Y = proposedPerformanceTableModel.getDoubleRow(0);
		for(int col = 0; col < probabilisticVector.size(); col++){
			// create the column
			AbstractEngineVariable aev = designVector.get(col);
			FloatColumn designColumn = ((FloatColumn)AbstractColumn.createColumn(aev));
			//evaluate the prob model at the values
			SVM_Model probModel = probabilisticVector.get(col);
			designColumn.expandColumn(probModel.expectedValue(Y));
			designTableModel_New.setColumn(designColumn);
		}
		// The predicted values form the single candidate design that is passed to the analysis.
		IndividualVector tempDesignVector = designTableModel_New.getRow(0);
		if(tempDesignVector != null){
			returnFlag = single.runExcelAnalysis(model, tempDesignVector.getVector());
		}
		if(returnFlag){
			// On success, prints one tab-separated line: the design values, the requested target
			// Y, the current performance values and the flag.
			StringBuffer Y_0 = new StringBuffer();
			StringBuffer Y_1 = new StringBuffer();
			for(int i = 0; i < Y.length; i++){
				Y_0.append(String.valueOf(Y[i]) + "\t");
				Y_1.append(performanceVector.get(i).getStringValue() + "\t");
			}
			StringBuffer XHat = new StringBuffer();
			for(int i = 0; i < designVector.size(); i++){
				XHat.append(designVector.get(i).getStringValue() + "\t");
			}
			System.out.println(XHat.toString() + "\t" + Y_0.toString() + "\t" + Y_1.toString() + "\t"+ String.valueOf(returnFlag));
		}
    	return returnFlag;
    }

     private SurrogateStructure iterateSurrogateModel(SurrogateStructure structure){
    	ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
 	   IndividualTableModel designTableModel = structure.getDesignTableModel();
 	   //create tradeModel
 	   IndividualTableModel tradeTableModel = structure.getTradeTableModel();
 	   IndividualTableModel performanceTableModel = null;
 	   SVM_Model probModel = null;
 	   Vector<SVM_Model> probVector = new Vector <SVM_Model>();
	   for(int i = 0; i < designTableModel.getRowCount(); i++){
		   IndividualVector tempDesignVector = designTableModel.getRow(i);
		   if(tempDesignVector != null){
			   boolean runComplete = false;
			   // Repeats the analysis of this design until it reports success or the sampler is
			   // interrupted.
			   while(!runComplete && !sampler.isInterrupted()){
				   runComplete = single.runExcelAnalysis(model, tempDesignVector.getVector());
			   }
			   // An interrupted round returns no models, so it is not accepted.
			   if(!runComplete)
				   return new SurrogateStructure(probVector, designTableModel, tradeTableModel);
			   // After each completed analysis, the captured variables are stored as one training
			   // row.
			   tradeTableModel.addRow(new IndividualVector(model.getCapturedVariables()));
		   }
	   }
	   try {
			DataModel dm = DataModel.loadData(tradeTableModel.print());
			ArrayList <String> inputs = new ArrayList <String>(); 
			// Performance titles become the model inputs and each design title an output, so every
			// model maps performance to one design variable.
			for(AbstractEngineVariable aev : performanceVector.getVector()){
				inputs.add(aev.getTitle());
			}
			designTableModel = new IndividualTableModel(designVector);
			for(AbstractEngineVariable aev : designVector.getVector()){
				String output = aev.getTitle();
				String [] inputsArray = inputs.toArray(new String [inputs.size()]);
				probModel = new SVM_Model(dm, inputsArray, output, false);
				probVector.add(probModel);
				// A new 15-point performance sample is drawn for each design variable, so each
				// design column is predicted from a different sample.
				performanceTableModel = DesignOptimizer.LHS(performanceVector, 15);
				FloatColumn designColumn = ((FloatColumn)AbstractColumn.createColumn(aev));
				for(int row = 0; row < performanceTableModel.getRowCount(); row++){
					// create a double of the row
					double [] Y = performanceTableModel.getDoubleRow(row);
					designColumn.expandColumn(probModel.expectedValue(Y));
				}
				designTableModel.setColumn(designColumn);
			}
	    } catch(Exception e){
	    	e.printStackTrace(System.out);
	    }
	    return new SurrogateStructure(probVector, designTableModel, tradeTableModel);
    }
}
