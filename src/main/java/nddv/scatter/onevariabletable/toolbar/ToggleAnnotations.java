/*
 * A toolbar action that, on every press, asks the frame to flip its annotation display on or off.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: ToggleAnnotations</p>
 * <p>Description: Creates a button to toggle the display of annotations in the panel</p>
 */
public class ToggleAnnotations extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public ToggleAnnotations(ScatterPlotOneVariableComparisonFrame frame) {
		
		// Only the frame reference is stored, and all toggle state lives in the frame.
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Toggle Annotation Display");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/annotations.png"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// Each press flips the frame's state once, whatever the wrapping button shows.
		this.frame.toggleAnnotations();
		
	}	
	
}
