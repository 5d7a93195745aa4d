/*
 * Holds one shared map from each surrogate model to the engine model built from it, which
 * EngineModelHelper fills.
 */
package nddv.sasm;

import engine.model.EngineModel;

import java.util.HashMap;
import java.util.Map;

import sasm.client.data.model.SurrogateModelWithID;

/**
 * This class contains a HashMap of the surrogate models created by ATSV. It has
 * a one to many relationship between SurrgateModel[] and model outputs. The
 * engine model is used to create the Attractors.
 */
public class ATSVSurrogateModelStore {

	/**
	 * When a batch of models is loaded together, every key in that batch maps to the same
	 * EngineModel.
	 */
	public static final Map<SurrogateModelWithID, EngineModel> models = new HashMap<SurrogateModelWithID, EngineModel>();

}
