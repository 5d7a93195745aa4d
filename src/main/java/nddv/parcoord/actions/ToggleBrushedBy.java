/*
 * Toolbar action that flips the model's brushed-by coloring flag and repaints the plot.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
/**
 * This action controls whether the user can see the regions violated
 * by brushed designs, adding information to the infeasible regions.
 */
public class ToggleBrushedBy extends AbstractAction {

	private ParallelCoordinatesPanel panel;
	
	public ToggleBrushedBy(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle BrushedBy Viewer (add info to infeasible regions)");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/colorinfeasible.png"));
		this.putValue(SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
		
		// The current value is read first and its negation written back. The action therefore
		// holds no state of its own and stays in step with any other code that sets the flag.
		boolean visible = panel.getModel().getBrushedByColor();
		panel.getModel().setBrushedByColor(!visible);
		// The repaint comes after the set, so the plot is drawn with the new setting.
		panel.repaint();
	}

}
