/*
 * Lets the user choose which variables a StackedBarGraph stacks. actionPerformed opens a
 * VariableSelector with the graph's design space and current titles. When at least one variable
 * comes back, it stores the selection on the graph and rebuilds it.
 */
package nddv.comparisonplots.stackedbargraph;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.comparisonplots.helpers.VariableSelector;

public class StackedBarGraphSettings extends AbstractAction
{
	private StackedBarGraph barGraph;
	public StackedBarGraphSettings(StackedBarGraph barGraph)
	{
		this.barGraph = barGraph;
        putValue(SHORT_DESCRIPTION, "Basic Settings");

        ImageIcon icon = new ImageIcon(this.getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(AbstractAction.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e)
	{
		VariableSelector selector = new VariableSelector(barGraph.getDesignSpace(), barGraph.getTitles(), null);
    	String[] selectedTitles = selector.getVariables();
    	// An empty selection keeps the current bars instead of clearing them.
    	if(selectedTitles.length > 0)
    	{
    		// The titles are set before refresh, because refresh builds the dataset from them.
    		barGraph.setTitles(selectedTitles);
    		barGraph.refresh();
    	}
	}

}
