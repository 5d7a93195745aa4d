/*
 * Toolbar action that hands printing to the ScatterPlot's printPlot method. The constructor only
 * sets the tooltip and the toolbar icon, which is loaded from the classpath.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Print the plot
 * 
 */
public class PrintPlot extends AbstractAction {

    private ScatterPlot panel;

    public PrintPlot(ScatterPlot panel) {
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Print Plot");
        ImageIcon icon = new ImageIcon(getClass().getResource(
                "/images/toolbar/atsv/Print24.gif"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        this.panel.printPlot();
    }

}
