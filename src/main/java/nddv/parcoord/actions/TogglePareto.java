/*
 * Toolbar action that toggles whether the model shows the Pareto frontier, repaints the plot and
 * logs the new value. It also warns when the frontier is switched on while no column has a
 * preference set.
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
 * 
 * Action to toggle pareto frontier display
 *
 */
public class TogglePareto extends AbstractAction{
	
	private ParallelCoordinatesPanel panel;
	
	public TogglePareto(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Pareto Frontier");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/pareto.gif"));
		this.putValue(SMALL_ICON, icon);

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		
		boolean visible = panel.getModel().getParetoFrontierVisibility();
		// The log line and the check below read the flag again after this set, so they use the new
		// value. For example, true becomes false and "Parallel coordinates Pareto,false" is
		// logged.
		panel.getModel().setParetoFrontierVisibility(!visible);
		panel.repaint();
		//log event
		VisualizationLogger.writeToLog("Parallel coordinates Pareto,"+panel.getModel().getParetoFrontierVisibility());
		/**
		 * If pareto is true and no preferences have been set, show a warning
		 */
		if(panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0 && panel.getModel().getParetoFrontierVisibility()) {
			// This message appears only when the frontier is turned on and the design space
			// reports zero preference columns; switching it off never warns.
			JOptionPane.showMessageDialog(panel, "Set Preference To Display Pareto Designs");
		}
	}

}
