/*
 * Toolbar action that grows the model's point size by one step and repaints the plot.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

public class LargerPoints extends AbstractAction {

    private ScatterPlot panel;

    public LargerPoints(ScatterPlot panel) {
        
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Increase Point Size");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/largerpointsize.gif"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {             
        
        int pointSize = panel.getModel().getPointSize();
        // Growth stops once the size equals 10. From 9 a click gives 10, and a further click
        // leaves 10 but still repaints.
        if(pointSize != 10)
            this.panel.getModel().setPointSize(pointSize + 1);
        this.panel.repaint();
    }
 
}
