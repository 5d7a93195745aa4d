/*
 * Toolbar action that toggles the model's Pareto-only flag, repaints the plot and logs the new
 * value. It also warns when the filter is switched on while no column has a preference set.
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
 * Action that turns on only pareto designs so that no other designs are visible
 */
public class ToggleOnlyPareto extends AbstractAction{

	private ParallelCoordinatesPanel panel;
	
	public ToggleOnlyPareto(ParallelCoordinatesPanel plot){
		this.panel = plot;
		this.putValue(SHORT_DESCRIPTION,"Show Only Pareto Designs/Show All");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/onlyPareto.gif"));
		this.putValue(SMALL_ICON, icon);
		
	}
	
	@Override
	public void actionPerformed(ActionEvent e) {
				
		boolean visible = panel.getModel().getParetoFrontierOnly();
		// The log line and the warning below read the flag again after this set, so they see the
		// new value. For example, false becomes true and "Parallel coordinates only Pareto,true"
		// is written.
		panel.getModel().setParetoFrontierOnly(!visible);
		panel.repaint();
		//log event
		VisualizationLogger.writeToLog("Parallel coordinates only Pareto,"+panel.getModel().getParetoFrontierOnly());
		/**
		 * If paretoOnly is true and no preferences have been set, show a warning
		 */
		if(panel.getModel().getDesignSpace().getColumnsWithPreference().length == 0 && panel.getModel().getParetoFrontierOnly()) {
			// This message appears only when the filter is turned on with zero preference columns;
			// turning it off never warns. The repaint is already requested before this modal
			// message blocks.
			JOptionPane.showMessageDialog(panel, "Set Preference To Display Pareto Designs");
		}

	}

}
