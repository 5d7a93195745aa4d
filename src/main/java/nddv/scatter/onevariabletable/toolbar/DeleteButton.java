/*
 * A toolbar action tied to one comparison panel and its frame. When fired, it removes that panel
 * from the frame's panel list and asks the frame to refresh so the row disappears.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: DeleteButton</p>
 * <p>Description: A delete button to remove the current panel</p>
 */
public class DeleteButton extends AbstractAction {
	
	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** the panel to dispose */
	private ScatterPlotOneVariableComparison panel;
	
	/** Default Constructor */
	public DeleteButton(ScatterPlotOneVariableComparisonFrame frame,
			ScatterPlotOneVariableComparison panel) {
		
		this.frame = frame;
		this.panel = panel;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Remove Row");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/delete.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}

	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		// List.remove on a panel that is already gone leaves the list unchanged, and refresh is
		// still called afterwards.
		this.frame.getPanels().remove(this.panel);
		this.frame.refresh();
	}
	
}
