/*
 * Toolbar action that shrinks the model's point size by one step and repaints the plot.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

public class SmallerPoints extends AbstractAction {

    private ScatterPlot panel;

    public SmallerPoints(ScatterPlot panel) {
        
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Reduce Point Size");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/smallerpointsize.gif"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        
        int pointSize = panel.getModel().getPointSize();
        // Shrinking stops once the size equals 1. From 2 a click gives 1, and a further click
        // leaves 1 but still repaints.
        if(pointSize != 1)
            this.panel.getModel().setPointSize(pointSize - 1);
        this.panel.repaint();
    }

}
