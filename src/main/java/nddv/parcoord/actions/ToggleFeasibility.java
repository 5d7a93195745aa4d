/*
 * Toolbar action that inverts the model's feasibility flag and repaints the panel. Its tooltip and
 * icon speak of uncertainty, but the flag it changes is the one read through getFeasibility.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class ToggleFeasibility extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public ToggleFeasibility(ParallelCoordinatesPanel panel){
		this.panel =panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Uncertainty");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/uncertainty.gif"));
		this.putValue(SMALL_ICON, icon);

	} 
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		panel.getModel().setFeasibility(!panel.getModel().getFeasibility());
		panel.repaint();
	}

}
