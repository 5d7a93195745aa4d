/*
 * Toolbar action that shows or hides the tick labels of the 2D histogram panel each time it fires.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class ToggleLabels extends AbstractAction {
	
	private Histogram2DPanel panel; 
	
	public ToggleLabels(Histogram2DPanel histogramPanel){
		super();
		 panel= histogramPanel;
		 putValue(SHORT_DESCRIPTION, "Toggle Labels");
		  ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/toggleLabels.gif") );
	     putValue(SMALL_ICON, icon);
	}
	
	 public void actionPerformed(ActionEvent e) {
		 panel.setShowTickLabels(!panel.isShowTickLabels());
		 // Resetting the axes labels and then rendering the canvas makes the flipped flag visible
		 // at once; the flag alone does not redraw anything.
		 panel.resetAxesLabels();		 
		 panel.getCanvas().Render();
	  }

}
