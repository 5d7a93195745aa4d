/*
 * A toolbar action that shrinks every comparison panel's individual plots by 20 pixels in width
 * and height. Each panel is refreshed on its own and then the whole frame is refreshed.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparison;
import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**<p>Title: PlotSizeDecrease</p>
 * <p>Description: Decreases the plot size</p>
 */
public class PlotSizeDecrease extends AbstractAction {

	/** The parent frame */
	private ScatterPlotOneVariableComparisonFrame frame;
	
	/** Default constructor */
	public PlotSizeDecrease(ScatterPlotOneVariableComparisonFrame frame) {
		
		this.frame = frame;
		
		//add tooltip
		this.putValue(SHORT_DESCRIPTION, "Decrease Plot Size");
		
		//add icon
		ImageIcon icon = new ImageIcon(getClass().getResource(
				"/images/toolbar/atsv/minus.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e) {
		
		List<ScatterPlotOneVariableComparison> comps = this.frame.getPanels();
		
		//for all panels
		for (ScatterPlotOneVariableComparison c : comps ) {
			
			//get the plot sizes
			Dimension dim = c.getIndividualPlotSize();
			
			//only shrink while still larger than the step
			if (dim.getHeight() > 20) {
				// For example, 100x80 becomes 80x60, while a height of exactly 20 fails the check
				// and the panel is left unchanged. Only the height is tested, and each panel is
				// checked separately, so panels of different sizes shrink independently.
				c.setIndividualPlotSize(new Dimension((int)dim.getWidth() - 20,
						(int)dim.getHeight() - 20));
				
				c.refreshPanel();
			}
		}
		
		// The frame refresh runs even when no panel could shrink.
		this.frame.refresh();
		
	}

}
