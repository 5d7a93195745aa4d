/*
 * Scatter plot frame with a toolbar that installs the attractor-aware plot panel and repaints it
 * whenever attractors change.
 */
package nddv.attractors.scatterplot;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.scatter.ScatterPlotFrameToolbar;
import nddv.scatter.ScatterPlotModel;

@SuppressWarnings("serial")
public class ScatterPlotFrameWithAttractors extends ScatterPlotFrameToolbar{

	public ScatterPlotFrameWithAttractors(){
		super();
	}
	
	public ScatterPlotFrameWithAttractors(final DesignSpace designSpace) {
		super(designSpace);
	}
	
	@Override
	public void initializeScatterPlotPanel() {
		// The panel starts with a new, empty ScatterPlotModel; the design space given to the
		// constructor is not passed in here.
		panel = new ScatterPlotWithAttractors(new ScatterPlotModel());
		panel.setDefaultDetailWindow(SessionObjects.defaultDetailedWindow);		
	}
	
	@Override
	public void attractorUpdate(){
		// Repainting is the whole response, so the plot redraws with whatever attractors are
		// stored at that moment.
		getScatterPlotPanel().repaint();
	}
	
}
