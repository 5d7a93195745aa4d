/*
 * A toolbar action that enlarges every comparison panel's individual plots by 20 pixels in width
 * and height, refreshing each panel and then the whole frame.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: PlotSizeIncrease</p>
 * <p>Description: Increases the plot size</p>
 */
public class PlotSizeIncrease extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default constructor */
	public PlotSizeIncrease(ScatterPlotOneVariableComparisonFrame frame) {
		
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Increase Plot Size");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/plus.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		List<ScatterPlotOneVariableComparison> comps =
			this.frame.getPanels(); 
		
		//for all panels
		for (ScatterPlotOneVariableComparison c : comps ) {
			
			//get the plot sizes
			Dimension dim = c.getIndividualPlotSize();
			
			// There is no upper bound: 100x80 becomes 120x100, and repeated presses keep adding 20
			// to each side.
			c.setIndividualPlotSize(new Dimension((int)dim.getWidth() + 20,
					(int)dim.getHeight() + 20));
			
			c.refreshPanel();
		}
		
		// The frame refresh comes after all panels are resized, so its layout uses the new sizes.
		this.frame.refresh();
		
	}

}
