/*
 * A toolbar action that, on every press, asks the frame to toggle the view its tooltip describes
 * as adding information to infeasible regions.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: ToggleBrushedBy</p>
 * <p>Description: Creates a button to toggle the brushedby view (adding info to infeasible regions)</p>
 */
public class ToggleBrushedBy extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public ToggleBrushedBy(ScatterPlotOneVariableComparisonFrame frame) {
		
		// Only the frame reference is stored; whether the view is on or off is kept in the frame.
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Toggle BrushedBy Viewer (add info to infeasible regions)");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/colorinfeasible.png"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Each press calls togglebrushedby exactly once.
		this.frame.togglebrushedby();
		
	}	
	
}
