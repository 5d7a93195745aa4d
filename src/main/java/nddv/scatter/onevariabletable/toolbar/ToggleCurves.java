/*
 * A toolbar action that, on every press, asks the frame to flip whether curves are drawn.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: ToggleCurves</p>
 * <p>Description: Creates a button to toggle the display of curves</p>
 */
public class ToggleCurves extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public ToggleCurves(ScatterPlotOneVariableComparisonFrame frame) {
		
		// Only the frame reference is stored; the curve setting lives in the frame.
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Toggle Curve Display");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/curvedisplay.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Each press calls toggleDisplayCurves exactly once, with no check of the current state.
		this.frame.toggleDisplayCurves();
		
	}	
	
}
