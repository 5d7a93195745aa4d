/*
 * Fits surrogate models that predict each design variable from the performance variables, then
 * uses them to propose designs. initialize must run first: it draws a 15-point LHS of designs,
 * runs the analysis through the Excel link helper at each point, fits the models, and keeps them
 * when there is one model per design column. Each run call then picks a random performance target,
 * asks every model for its expected design value, and runs the analysis at that design. The static
 * optimizer field exposes the latest instance, so DesignOptimizer can reach its random engine.
 */
package engine.KPSS.sample;

import cern.jet.random.engine.RandomEngine;

import engine.KPSS.structure.IndividualTableModel;
import engine.KPSS.structure.IndividualVector;
import engine.analysiscodelinks.ExcelLinkHelperSingleton;
import engine.model.EngineModel;
import engine.sample.AbstractSampler;
import engine.variables.AbstractEngineVariable;

import java.io.File;
import java.util.Vector;

import nddv.data.columnData.AbstractColumn;
import nddv.data.columnData.FloatColumn;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.client.data.InterpSurrogateModel;
import sasm.client.data.model.JavaProbabilisticModel;
import sasm.client.data.model.ProbabilisticModel;
import sasm.client.data.model.ProbabilisticModelCalculator;

/**
 *KPSS Optimizer
 *
 */
public class KPSS_Optimizer {

	EngineModel model;
	IndividualVector tradeVector;
	IndividualVector designVector;
	IndividualVector performanceVector;
	RandomEngine randomEngine;

	/**
	 * Every constructor call sets this field, so DesignOptimizer always uses the random engine of
	 * the most recently constructed optimizer.
	 */
	static KPSS_Optimizer optimizer;

	private AbstractSampler sampler;

	//Fitted Surrogate Models
	private Vector<ProbabilisticModel> probabilisticVector;

	/**
	 *Create Optimizer
	 *
	 * @param model
	 * @param sampler
	 */
	KPSS_Optimizer(EngineModel model, AbstractSampler sampler) {
		this.optimizer = this;
		this.sampler = sampler;
		this.model = model;

	}

	public void initialize() {
		// The trade vector covers all captured variables, while the design and performance vectors
		// cover only captured inputs and outputs. The random engine must be set before the LHS
		// call below, which reads it through the static field.
		this.tradeVector = new IndividualVector(this.model.getCapturedVariables());
		this.designVector = new IndividualVector(this.model.getCapturedInputVariables());
		this.performanceVector = new IndividualVector(this.model.getCapturedOutputVariables());
		//TODO Figure out number of columns and value of n and do uniform or LHS
		//Just make compatible with approximate length of trade study
		this.randomEngine = EngineModel.getRandomEngine();
		ExcelLinkHelperSingleton.getSingletonObject();

		IndividualTableModel designTableModel = DesignOptimizer.LHS(designVector, 15);
		IndividualTableModel tradeTableModel = new IndividualTableModel(tradeVector);

		//Find N number of Trade Studies for initial seed LHS
		Vector<ProbabilisticModel> probVector = null;
		SurrogateStructure ss = new SurrogateStructure(null, designTableModel, tradeTableModel);
		// This is a single refinement pass. The new structure replaces the seed only when
		// goodModel accepts it; otherwise the seed structure is kept.
		for (int i = 0; i < 1; i++) {
			//Run trade studies at design points
			if (sampler.isInterrupted())
				break;

			SurrogateStructure tempSS = iterateSurrogateModel(ss);
			if (tempSS.goodModel()) {
				ss = tempSS;
			}

		}

		//Return the best fit Surrogate Models
		designTableModel = ss.getDesignTableModel();
		probVector = ss.getSurrogateModels();
		probabilisticVector = probVector;
	}

	/**
	 * Requires initialize to have run. Returns true only when the analysis at the proposed design
	 * reports success. If the model count differs from the number of design variables, it returns
	 * false without running any analysis.
	 */
	public boolean run() {
		//Now return one run
		boolean returnFlag = false;
		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
		if (probabilisticVector == null)
			return false;
		int modelSize = probabilisticVector.size();
		int inputSize = designVector.size();
		if (modelSize != inputSize)
			return false;

		//Create design perturbations from the model at a design point
		IndividualTableModel designTableModel_New = new IndividualTableModel(designVector);
		// One uniform row of normalized performance values serves as the target that the models
		// are asked to reach.
		IndividualTableModel proposedPerformanceTableModel = DesignOptimizer.uniform(performanceVector, 1);

		//TODO For each row in performanceTableModel (should only be 1 row), do the following:
		double[] Y = proposedPerformanceTableModel.getDoubleRow(0);
		// Each model gives the expected value of its design variable at target Y, which becomes
		// the single entry in that variable's column.
		for (int col = 0; col < probabilisticVector.size(); col++) {
			AbstractEngineVariable aev = designVector.get(col);
			FloatColumn designColumn = (FloatColumn) AbstractColumn.createColumn(aev);
			ProbabilisticModel probModel = probabilisticVector.get(col);
			designColumn.expandColumn(probModel.expectedValue(Y));
			designTableModel_New.setColumn(designColumn);
		}

		//Now create individualVector with appropriate designValues and run an analysis
		IndividualVector tempDesignVector = designTableModel_New.getRow(0);
		//Set the design points
		if (tempDesignVector != null) {
			returnFlag = single.runExcelAnalysis(model, tempDesignVector.getVector());
		}
		
		if(returnFlag){
			//Test
			StringBuffer Y_0 = new StringBuffer();
			StringBuffer Y_1 = new StringBuffer();
			for (int i = 0; i < Y.length; i++) {
				Y_0.append(String.valueOf(Y[i])+"\t");
				Y_1.append(performanceVector.get(i).getStringValue()+"\t");
			}
			StringBuffer XHat = new StringBuffer();
			for(int i = 0; i < designVector.size();i++){
				XHat.append(designVector.get(i).getStringValue()+"\t");
			}
			System.out.println(XHat.toString()+"\t"+Y_0.toString()+"\t"+Y_1.toString()+"\t"+String.valueOf(returnFlag));
		}
		return returnFlag;
	}

	//Private Methods
	private SurrogateStructure iterateSurrogateModel(SurrogateStructure structure) {

		ExcelLinkHelperSingleton single = ExcelLinkHelperSingleton.getSingletonObject();
		IndividualTableModel designTableModel = structure.getDesignTableModel();
		IndividualTableModel tradeTableModel = structure.getTradeTableModel();

		//TODO
		IndividualTableModel performanceTableModel = null;

		//DataModel used to create surrogate model
		DataModel dm = null;
		AbstractSurrogateModel sm = null;
		ProbabilisticModel probModel = null;
		Vector<ProbabilisticModel> probVector = new Vector<ProbabilisticModel>();

		for (int i = 0; i < designTableModel.getRowCount(); i++) {

			//Run design expects double input array
			IndividualVector tempDesignVector = designTableModel.getRow(i);
			//Set the design points
			if (tempDesignVector != null) {
				single.runExcelAnalysis(model, tempDesignVector.getVector());
				// Built after the analysis call, so the new trade row reflects the state that run
				// left in the captured variables.
				tradeTableModel.addRow(new IndividualVector(model.getCapturedVariables()));
			}

		}
		try {
			dm = DataModel.loadData(tradeTableModel.print());
			sm = new InterpSurrogateModel(dm, false);
			
			//Add Performance Variables as inputs
			for (AbstractEngineVariable aev : performanceVector.getVector()) {
				sm.addInput(aev.getTitle());
			}
			// A fresh table replaces the input designs, so the returned structure holds
			// surrogate-proposed designs rather than the rows just run.
			designTableModel = new IndividualTableModel(designVector);
			//Populate Surrogate Model for each design variable
			for (AbstractEngineVariable aev : designVector.getVector()) {
				//Set the output type
				sm.setOutput(aev.getTitle());
				sm.setParamEstMethod(AbstractSurrogateModel.ParamEstMethod.PARAM_EST_MLE_GLOBAL);
				sm.setTrendModelType(AbstractSurrogateModel.TrendModelType.TREND_MODEL_AUTOMATIC);
				sm.estimateParameters(null, null);
				probModel = new JavaProbabilisticModel(new ProbabilisticModelCalculator(new File(aev.getTitle()), sm)).getModel();

				probVector.add(probModel);

				// Draws seven LHS performance points per design variable. Each row's expected
				// design value extends this variable's column, giving every column seven entries.
				performanceTableModel = DesignOptimizer.LHS(performanceVector, 7);
				//Create Column
				FloatColumn designColumn = (FloatColumn) AbstractColumn.createColumn(aev);
				for (int row = 0; row < performanceTableModel.getRowCount(); row++) {
					double[] Y = performanceTableModel.getDoubleRow(row);
					designColumn.expandColumn(probModel.expectedValue(Y));

				}
				//Expand Table
				designTableModel.setColumn(designColumn);
			}
		
			
			//TODO Plot design to find good surrogate structure designs and create table
			//Create appropriate objective functions

		} catch (Exception e) {
			e.printStackTrace(System.out);
		}

		return new SurrogateStructure(probVector, designTableModel, tradeTableModel);
	}
}
