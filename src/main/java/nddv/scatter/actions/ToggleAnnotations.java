/*
 * Toolbar action that flips the model's annotation visibility flag and repaints the plot.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Shows annotations/labels that have been added to the plot
 * 
 */
public class ToggleAnnotations extends AbstractAction {

	private ScatterPlot panel;

    public ToggleAnnotations(ScatterPlot panel) {
        this.panel = panel;
        putValue(Action.SHORT_DESCRIPTION, "Toggle Annotation Display");
        ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/annotations.png"));
        putValue(Action.SMALL_ICON, icon);
    }

    public void actionPerformed(ActionEvent e) {
        // Reads the current value and writes its negation, so each click alternates. The action
        // keeps no state of its own; the state lives in the model.
        this.panel.getModel().setAnnotationVisibility(!panel.getModel().isAnnotationVisibility());
        this.panel.repaint();
    }
}
