/*
 * Evaluates the surrogate models registered for one engine model and stores their predictions as a
 * pseudo-data row. Each surrogate's inputs are read from a clone of the captured variables by
 * title. Its expected value goes to its output variable, and the square root of its predicted MSE
 * goes to the variable named by the output plus "_stddev". The constructor runs this analysis
 * immediately.
 */
package engine.analysiscodelinks;

import engine.model.EngineModel;
import engine.variables.AbstractEngineVariable;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import nddv.sasm.ATSVSurrogateModelStore;

import sasm.client.data.model.InputRange;
import sasm.client.data.model.SurrogateModelWithID;

public class SurrogateModelHelper {
	private EngineModel model;
	
	public SurrogateModelHelper(EngineModel model){
		this.model = model;
		
		runAnalysis();
	}

	public void runAnalysis(){
		Set<SurrogateModelWithID> probModels = new HashSet<SurrogateModelWithID>();
		// Store entries are compared by reference, so only this exact model object matches.
		for(Map.Entry entry:ATSVSurrogateModelStore.models.entrySet()){
			if(entry.getValue() == model){
				probModels.add((SurrogateModelWithID) entry.getKey());
			}
		}
		Vector<AbstractEngineVariable> vars = this.model.cloneCaptureVariables();
		for(SurrogateModelWithID probModel:probModels){
			InputRange[] inputs = probModel.getRanges();
			double[] inputPoint = new double[inputs.length];
			for(int i=0;i<inputs.length;i++){
				// This lookup sits outside the try, so an input title missing from vars ends
				// runAnalysis with an exception.
				inputPoint[i] = getVariableWithTitle(inputs[i].getTitle(),vars).getValueAsNumber();
			}
			String outputVariable = probModel.getModel().getOutput();
			try{
				getVariableWithTitle(outputVariable,vars).setNumericalValue((float)probModel.getModel().expectedValue(inputPoint));
				// For example, an MSE of 0.04 gives a stddev of 0.2. A failure here is printed and
				// the next surrogate is still processed.
				getVariableWithTitle(outputVariable+"_stddev",vars).setNumericalValue((float)Math.sqrt(probModel.getModel().getMSE(inputPoint)));
			}catch(Exception e){e.printStackTrace();}
			
		}

		// The row is added even when no surrogate matched; in that case it holds the unchanged
		// clones.
		model.addRowToPseudoData(vars);
		vars = null;
	}
	
	/**
	 * A linear search by exact title; returns null when no variable matches.
	 */
	private AbstractEngineVariable getVariableWithTitle(String title,Vector<AbstractEngineVariable> vars){
		for(AbstractEngineVariable var:vars){
			if(var.getTitle().equals(title))return var;
		}
		return null;
	}
}
