/*
 * Toolbar action that lets the user pick which variables BarCharts compares. It opens a modal
 * VariableSelector with the current titles already checked. Once the dialog closes, a non-empty
 * result goes to setTitles and then refresh. An empty result, from Cancel or from nothing checked,
 * leaves the charts unchanged.
 */
package nddv.comparisonplots.barcharts;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.comparisonplots.helpers.VariableSelector;

public class BarChartsSettings extends AbstractAction
{
	private BarCharts barCharts;
	
	public BarChartsSettings(BarCharts barCharts)
	{
		this.barCharts = barCharts;
		this.putValue(Action.SHORT_DESCRIPTION, "Basic Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}
	
	@Override
	public void actionPerformed(ActionEvent arg0)
	{
		// giving users the options to change variables
		VariableSelector selector = new VariableSelector(
				barCharts.getDesignSpace(),barCharts.getTitles(),null);
		String[] selectedTitles  = selector.getVariables();
		if (selectedTitles.length > 0){
			barCharts.setTitles(selectedTitles);
			barCharts.refresh();
		}
	}	
}
