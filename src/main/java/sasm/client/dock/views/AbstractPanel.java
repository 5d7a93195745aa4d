/*
 * Base for views that follow a surrogate model. The constructor stores the model, takes its
 * DataModel once through getModel, and registers the panel as a change listener, so events can
 * arrive as soon as construction ends. Subclasses supply refreshPanel and stateChanged.
 */
package sasm.client.dock.views;

import javax.swing.JPanel;

import sasm.client.data.AbstractSurrogateModel;
import sasm.client.data.DataModel;
import sasm.util.SASMChangeEvent;
import sasm.util.SASMChangeListener;

public abstract class AbstractPanel extends JPanel implements SASMChangeListener{

	protected DataModel dm;
	protected AbstractSurrogateModel sm;
	
	AbstractPanel(AbstractSurrogateModel sModel){
		super();
		sm = sModel;
		// dm keeps the reference returned at construction time and is not fetched again later.
		dm = sm.getModel();
		sm.addChangeListener(this);
	}
	
	/**
	 * Attempts to refresh the panel, based on the information in the current DataModel, SurrogateModel.
	 */
	public abstract void refreshPanel();
	
	/**
	 * Responds to a change event.
	 * @param e The change event that occured.
	 */
	abstract public void stateChanged(SASMChangeEvent e);
	
	/**
	 * Does nothing by default; subclasses that start threads can override it.
	 */
	public void stopThreads(){}
	
}
