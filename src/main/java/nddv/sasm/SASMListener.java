/*
 * Callback that receives the EngineModel once one has been built from SASM surrogate models.
 */
package nddv.sasm;

import engine.model.EngineModel;

public interface SASMListener {

	/**
	 * Action to take when an engineModel is created from SASM
	 * 
	 * @param model
	 */
	public void engineModelCreated(EngineModel model);
}
