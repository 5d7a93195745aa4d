/*
 * Toolbar action that flips the model's uncertainty-range flag, repaints only when the design
 * space has range data, and logs the new value.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

import nddv.attractors.engine.VisualizationLogger;
import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
/**
 * This class controls the display of uncertainty ranges.  If no ranges
 * are stored in the design space data, a message is shown.
 */
public class ToggleUncertaintyRanges extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public ToggleUncertaintyRanges(ParallelCoordinatesPanel panel){
		this.panel =panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Uncertainty Ranges");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertaintyRanges.gif"));
		this.putValue(SMALL_ICON, icon);

	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The flag is flipped before the data check, so it changes even when there is nothing to
		// draw. The log entry after the branch always records the new value, for example "Parallel
		// Coordinates Uncertainty Display,true".
		panel.getModel().setUncertaintyRanges(!panel.getModel().isUncertaintyRanges());
		// Without range data the plot is not repainted, and the message appears on every click,
		// whether the flag was just turned on or off.
		if(panel.getModel().getDesignSpace().hasUncertaintyRanges())
			panel.repaint();
		else
			JOptionPane.showMessageDialog(panel,"No uncertainty range data stored with the data");
		//log event
		VisualizationLogger.writeToLog("Parallel Coordinates Uncertainty Display,"+panel.getModel().isUncertaintyRanges());
	}

}
