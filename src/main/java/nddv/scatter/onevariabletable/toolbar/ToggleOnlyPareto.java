/*
 * A toolbar action that, on every press, asks the frame to switch between showing only Pareto
 * designs and showing all designs.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: ToggleOnlyPareto</p>
 * <p>Description: Creates a button to toggle displaying only the pareto set</p>
 */
public class ToggleOnlyPareto extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public ToggleOnlyPareto(ScatterPlotOneVariableComparisonFrame frame) {
		
		// Only the frame reference is stored; which mode is active is kept in the frame.
		this.frame = frame;

		//add tooltip
		this.putValue(SHORT_DESCRIPTION, 
				"Show Only Pareto Designs/Show All");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/onlyPareto.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Each press calls toggleOnlyPareto exactly once, with no check of the current mode.
		this.frame.toggleOnlyPareto();
		
	}	
	
}
