/*
 * Lets the user choose which variables a RadarPlot shows. actionPerformed opens a VariableSelector
 * seeded with the plot's design space and current titles. When at least one variable comes back,
 * it stores the selection on the plot and rebuilds the chart.
 */
package nddv.comparisonplots.radarplots;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.comparisonplots.helpers.VariableSelector;

/**
 * Action representing customization for radar plot
 *
 */
public class RadarPlotSettings extends AbstractAction
{
	/**
	 * Radar plot being identified
	 */
	private RadarPlot radarPlot;
	
	/**
	 * Constructor
	 * @param radarPlot : radar plot to be customized
	 */
	public RadarPlotSettings(RadarPlot radarPlot)
	{
		this.radarPlot = radarPlot;
        putValue(SHORT_DESCRIPTION, "Basic Settings");

        ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(AbstractAction.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e)
	{
		VariableSelector selector = new VariableSelector(radarPlot.getDesignSpace(), radarPlot.getTitles(), null);
    	String[] selectedTitles = selector.getVariables();
    	// An empty selection leaves the plot as it was instead of drawing a chart with no
    	// variables.
    	if(selectedTitles.length > 0)
    	{
    		// The titles must be set before refresh, because refresh reads them to build the
    		// dataset.
    		radarPlot.setTitles(selectedTitles);
    		radarPlot.refresh();
    	}
	}

}
