/*
 * Scrollable scatter matrix that adds an attractor button to its toolbar and fills every cell with
 * a ScatterPlotWithAttractors instead of a plain plot.
 */
package nddv.attractors.scattermatrix;

import javax.swing.Box;

import nddv.attractors.scatterplot.ScatterPlotWithAttractors;
import nddv.scatter.ScatterPlot;
import nddv.scatter.ScatterPlotModel;
import nddv.scatter.matrix.ScatterMatrixScrollablePanel;

@SuppressWarnings("serial")
public class ScatterMatrixWithAttractors extends ScatterMatrixScrollablePanel{
	
	public ScatterMatrixWithAttractors(){
		super();
		// The 10-pixel strut separates the attractor button from the toolbar's existing controls.
		getToolBar().add(Box.createHorizontalStrut(10));
		getToolBar().add(new AttractorButton(this));
	}
	
	@Override
	protected ScatterPlot getIndividualScatterPlot(ScatterPlotModel model){
		// Returns a new plot for each model it is given, so matrix cells never share a plot
		// instance.
		return new ScatterPlotWithAttractors(model);		
	}
}
