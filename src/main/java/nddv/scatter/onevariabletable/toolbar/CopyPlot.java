/*
 * A toolbar action that, when fired, asks the parent frame to copy its whole comparison view to
 * the clipboard. The constructor only sets the tooltip and icon used by the button that wraps it.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: CopyPlot</p>
 * <p>Description: Copies the entire panel to the clipboard</p>
 */
public class CopyPlot extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default Constructor */
	public CopyPlot(ScatterPlotOneVariableComparisonFrame frame) {
		
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Copy Panel To Clipboard");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/Copy24.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		// All of the capture and clipboard work happens in the frame; this action holds no state
		// beyond the frame reference.
		this.frame.copyToClipBoard();
		
	}	
	
}
