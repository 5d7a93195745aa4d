/*
 * A toolbar action that lets the user choose which columns a stacked area plot shows. It opens a
 * variable selector seeded with the plot's current design space and titles, and it applies the
 * choice and repaints only when at least one column comes back.
 */
package nddv.comparisonplots.areaplots;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.comparisonplots.helpers.VariableSelector;

/**
 * the action to handle selecting variables in an area plot
 */
public class AreaPlotSettings extends AbstractAction {

    /**
     * reference to the area plot wrapper
     */
    private StackedAreaPlot areaPlots;

    /**
     * the basic constructor
     */
    public AreaPlotSettings(StackedAreaPlot areaPlots) {
        this.areaPlots = areaPlots;
        putValue(SHORT_DESCRIPTION, "Basic Settings");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * The method that is executed on pressing the button
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {
        // The selector is read straight after it is built, so the titles it returns are the ones
        // used.
        VariableSelector selector = new VariableSelector(areaPlots.getDesignSpace(), areaPlots.getTitles(),null);
        String[] selectedTitles = selector.getVariables();
        // An empty result leaves the current titles in place, so the plot always has a column
        // list.
        if(selectedTitles.length>0)
        {
            areaPlots.setTitles(selectedTitles);
            // Repainting is enough because paintComponent reads the titles again on every paint;
            // the design order set when the plot was built is not recomputed.
            areaPlots.repaint();
        }
    }
}
