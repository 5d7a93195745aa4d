/*
 * Holds the result of one refinement round: the surrogate models together with the design and
 * trade tables they came from. This lets the optimizer accept or drop a round as a unit.
 */
package engine.SVRPSS.sample;

import engine.SVRPSS.SVM.SVM_Model;
import engine.SVRPSS.structure.IndividualTableModel;

import java.util.Vector;

class SurrogateStructure {

	private Vector<SVM_Model> sm;
	private IndividualTableModel designTableModel;
	private IndividualTableModel tradeTableModel;
/** Constructs a SurrogateStructure from the prob models
 * and the design and trade tables
 */	
	public SurrogateStructure(Vector<SVM_Model> sm, IndividualTableModel designTableModel, IndividualTableModel tradeTableModel){
		this.sm = sm;
		this.designTableModel = designTableModel;
		this.tradeTableModel = tradeTableModel;
	}
	public Vector<SVM_Model> getSurrogateModels(){
		return sm;
	}
	public IndividualTableModel getDesignTableModel(){
		return designTableModel;
	}
	public IndividualTableModel getTradeTableModel(){
		return tradeTableModel;
	}
	/**
	 * Accepts a round only when there is one model per design column; for example, three design
	 * variables need three models. sm must not be null here.
	 */
	public boolean goodModel(){
		int modelSize = sm.size();
		int inputSize = designTableModel.getColumnCount();
		if(modelSize != inputSize)
			return false;
		return true;
	}
	
}
