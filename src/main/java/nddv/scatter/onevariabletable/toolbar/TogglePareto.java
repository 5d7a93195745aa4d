/*
 * Swing action for the one-variable comparison toolbar that shows or hides the Pareto frontier. It
 * keeps no on/off state of its own and hands every trigger to the frame given at construction.
 */
package nddv.scatter.onevariabletable.toolbar;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.scatter.onevariabletable.ScatterPlotOneVariableComparisonFrame;

/**
 * action to display/remove the pareto frontier
 *
 */
public class TogglePareto extends AbstractAction
{
    private ScatterPlotOneVariableComparisonFrame frame;

    /**
     * constructor:
     * @param frame the frame
     */
    public TogglePareto (ScatterPlotOneVariableComparisonFrame frame)
    {
        this.frame = frame;
        this.putValue (AbstractAction.SHORT_DESCRIPTION, "Toggle Pareto Frontier");
        // The icon is looked up from the classpath root, so the image has to be packaged at
        // exactly this path for the action to be built.
        ImageIcon icon = new ImageIcon (this.getClass().getResource ("/images/toolbar/atsv/pareto.gif"));
        this.putValue (AbstractAction.SMALL_ICON, icon);
    }

    /**
     * toggle the pareto frontier on the frame
     */
    @Override
    public void actionPerformed (ActionEvent e)
    {
        this.frame.togglePareto();
    }
}
