/*
 * Callback contract through which EngineModel tells its observers that a model was opened,
 * variables were loaded, rows reached the cache, sampling ended, a line must be logged or old data
 * must be cleared. DataBackup implements it and mirrors cache rows to a log file.
 */
package engine.model;

import engine.variables.AbstractEngineVariable;

import java.util.Vector;

public interface EngineModelListener {
	
	public void modelOpened();

	/**
	 * Method to notify listeners that all variables have been loaded from the model,
	 * and can be placed into the data table.
	 * 
	 * @param variables The variables loaded from the model
	 */
	public void variablesLoaded(Vector<AbstractEngineVariable> variables);

	/**
	 * Method to notify that rows have been added to the cache.
	 */
	public void rowsAddedToCache();
	
	/**
	 * Method to notify that the sampling routine has ended.
	 */
	public void samplingRoutineEnded();
	
	/**
	 * Method to notify that a line of data must be saved in case of
	 * unexpected engine crash.
	 */
	public void messageToLog(String str);
	
	/**
	 * Method to notify that the old ATSV data must be cleared
	 * before the next sampling routine.
	 */
	public void clearOldATSVData();

}
