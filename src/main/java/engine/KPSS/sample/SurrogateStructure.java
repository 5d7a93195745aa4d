/*
 * Holds one candidate result of surrogate fitting: the fitted model vector, the design table those
 * models proposed, and the trade table of analysis runs. The optimizer keeps a new candidate only
 * when goodModel accepts it.
 */
package engine.KPSS.sample;

import engine.KPSS.structure.IndividualTableModel;

import java.util.Vector;

import sasm.client.data.model.ProbabilisticModel;

class SurrogateStructure {
	private Vector<ProbabilisticModel> sm;
	private IndividualTableModel designTableModel;
	private IndividualTableModel tradeTableModel;
	public SurrogateStructure(	Vector<ProbabilisticModel> sm, 
								IndividualTableModel designTableModel, 
								IndividualTableModel tradeTableModel){
		this.sm = sm;
		this.designTableModel = designTableModel;
		this.tradeTableModel = tradeTableModel;
	}
	public Vector<ProbabilisticModel> getSurrogateModels(){
		return sm;
	}
	public IndividualTableModel getDesignTableModel(){
		return this.designTableModel;
	}
	public IndividualTableModel getTradeTableModel(){
		return this.tradeTableModel;
	}
	/**
	 * Accepts only when there is exactly one model per design-table column. The model vector must
	 * be non-null, which holds for every structure built by iterateSurrogateModel.
	 */
	public boolean goodModel(){
		//Assign a criteria for good model -- TODO
		//Determine if we should continue
		int modelSize = sm.size();
		int inputSize = designTableModel.getColumnCount();
		if(modelSize != inputSize)
			return false;
		return true;
	}
	
}
