/*
 * Parallel-coordinates frame that swaps in the attractor-drawing panel through the
 * panel-initialisation hook. It repaints that panel whenever attractors change, so the markers
 * follow edits made in any view.
 */
package nddv.attractors.parallelcoordinates;

import nddv.data.DesignSpace;
import nddv.data.session.SessionObjects;
import nddv.parcoord.ParallelCoordinatesFrame;

public class ParCoordFrameWithAttractors extends ParallelCoordinatesFrame {

	public ParCoordFrameWithAttractors() {
		super();	
	}
	
	public ParCoordFrameWithAttractors(DesignSpace ds) {
		super(ds);
	}
	
	@Override
	public void initializeParCoordPanel() {
		panel = new ParCoordPanelWithAttractors();
		panel.setDefaultDetailWindow(SessionObjects.defaultDetailedWindow);		
	}
	
	@Override
	public void attractorUpdate() {
		panel.repaint();
	}
}
