/*
 * Toolbar action that inverts the model's uncertainty brush flag on each click and repaints the
 * panel so the plot reflects the new setting.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
/**
 * This action toggles the display of the uncertainty brush.
 */
public class ToggleUncertaintyBrush extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public ToggleUncertaintyBrush(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Uncertainty Brush Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/riskBrush.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The new value comes from the current one, so the action keeps no state of its own and
		// stays consistent with other code that sets the flag.
		panel.getModel().setUncertaintybrush(!panel.getModel().isUncertaintybrush());		
		panel.repaint();
	}

}
