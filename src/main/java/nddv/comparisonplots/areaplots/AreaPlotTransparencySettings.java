/*
 * A toolbar action that flips a stacked area plot between solid and translucent fills, then
 * repaints it so the next paint uses the new colours.
 */
package nddv.comparisonplots.areaplots;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

public class AreaPlotTransparencySettings extends AbstractAction {

    /**
     * reference to the area plot wrapper
     */
    private StackedAreaPlot areaPlots;

    /**
     * the basic constructor
     */
    public AreaPlotTransparencySettings(StackedAreaPlot areaPlots) {
        this.areaPlots = areaPlots;
        putValue(SHORT_DESCRIPTION, "Toggle Transparency");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/transparency.gif"));
        putValue(SMALL_ICON, icon);
    }

    /**
     * The method that is executed on pressing the button
     * @param e the event
     */
    public void actionPerformed(ActionEvent e) {

        // toggleTransparency only flips the flag, so the repaint that follows is what makes the
        // change visible.
        areaPlots.toggleTransparency();
        areaPlots.repaint();

    }
}
