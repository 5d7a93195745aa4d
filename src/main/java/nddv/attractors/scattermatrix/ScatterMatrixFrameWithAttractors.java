/*
 * Scatter matrix frame that installs the attractor-aware matrix panel and redraws it whenever
 * attractors change.
 */
package nddv.attractors.scattermatrix;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.scatter.matrix.ScatterMatrixFrame;

@SuppressWarnings("serial")
public class ScatterMatrixFrameWithAttractors extends ScatterMatrixFrame{

	public ScatterMatrixFrameWithAttractors(){
		super();
	}
	
	public ScatterMatrixFrameWithAttractors(final DesignSpace designSpace) {
		super(designSpace);
	}
	
	@Override
	protected void initializeScatterMatrixPanel() {
		// Overrides the panel hook so the frame holds a ScatterMatrixWithAttractors, with the
		// session's default detail window attached straight away.
		panel = new ScatterMatrixWithAttractors();
		panel.setDefaultDetailWindow(SessionObjects.defaultDetailedWindow);		
	}

	@Override
	public void attractorUpdate() {
		// Repainting is the whole response: the redraw picks up whatever attractors are stored at
		// that moment.
		this.panel.repaint();
	}
	
	
}
