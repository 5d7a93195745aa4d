/*
 * Contract between the projection finder and one kind of plot. A subclass names its analyses and
 * starts the one picked by index, which fills a ProjectionResultsPanel. It also renders a preview
 * for a chosen column mapping, applies a mapping to the real plot, and frees resources when the
 * utility closes. Subclasses read data through the shared ds field.
 */
package nddv.projectionfinder.template;

import java.util.Vector;

import javax.swing.JPanel;

import nddv.data.DesignSpace;
import nddv.projectionfinder.wizard.ProjectionResultsPanel;

/**
 * Template used in the creation of the projection finder utility.
 */
public abstract class AbstractProjectionTemplate {

	/** The design space */
	protected DesignSpace ds = null;
	
	/**
	 * Constructor
	 */
	public AbstractProjectionTemplate(DesignSpace ds) {
		// Stored for subclasses, which hand it to the analyses they start.
		this.ds = ds;
	}
	
	/**
	 * Return projection analyses choices
	 */
	public abstract String[] getProjectionAnaylses();
	
	/**
	 * Start the calculation of the projections. The result is returned via the
	 * ProjectionResultsPanel instance.
	 * @param selectProjectionPanel The ProjectionResultsPanel panel to fill with the results
	 * @param method The method used to calculcate the projections
	 * @param variables Variables to calculate the projection with
	 */
	public abstract void calculateProjections(ProjectionResultsPanel selectProjectionPanel, int method, Vector<String> variables);
	
	/**
	 * Returns the plot display
	 * @param mapping
	 * @return
	 */
	public abstract JPanel getPlotDisplay(String[] mapping);
	
	/**
	 * Sets the projection finder to a new mapping
	 * @param mapping
	 */
	public abstract void setPlotToMapping(String[] mapping);
	
	/**
	 * This method is called when the projectionfinder utility is closed. Used to
	 * clean up inner class resources.
	 *
	 */
	public abstract void cleanUpResources();
	
	/**
	 * True if this is the implementation of a 3D projection search (ie, ScatterPlot3D)
	 * @return
	 */
	public abstract boolean isThreeD();
}
