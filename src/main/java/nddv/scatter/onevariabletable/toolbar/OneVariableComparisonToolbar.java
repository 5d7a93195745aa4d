/*
 * Builds the small vertical toolbar that sits beside one comparison panel, holding a settings
 * button for that panel and a delete button that removes it from the frame. Both actions get the
 * frame and panel given to the constructor.
 */
package nddv.scatter.onevariabletable.toolbar;

import javax.swing.JButton;
import javax.swing.JToolBar;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: OneVariableComparisonToolbar</p>
 * <p>Description: Creates a vertical toolbar for the one variable comparison view </p>
 */
public class OneVariableComparisonToolbar extends JToolBar {

	/** The ScatterPlotOneVariableComparisonFrame parent frame*/
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** The adjacent panel */
	private ScatterPlotOneVariableComparison panel;
	
	/** Default Constructor */
	public OneVariableComparisonToolbar(ScatterPlotOneVariableComparisonFrame frame,
			ScatterPlotOneVariableComparison panel) {
		
		// The frame and panel fields must be set before constructToolbar, since both actions are
		// built from them.
		this.setOrientation(VERTICAL);
		this.frame = frame;
		this.panel = panel;
		
		constructToolbar();

		
	}
	
	/** constructs the toolbar */
	private void constructToolbar() {
				
		/*** Add toolbar **/
		this.add(new JButton(new SettingsButton(this.panel)));
		this.add(new JButton(new DeleteButton(this.frame,this.panel)));
		
	}

}
