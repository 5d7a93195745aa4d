/*
 * Toolbar action that flips the model's highlight-brush flag, which the tooltip describes as
 * showing or hiding infeasible designs, then repaints.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Toggles visibility of infeasible regions based on brush constraints
 * 
 */
public class ToggleHighlightBrush extends AbstractAction {

	private ScatterPlot panel;

	public ToggleHighlightBrush(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Show/Hide Infeasible Designs");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/highlightBrush.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// Negates the stored flag, so repeated clicks alternate and the state lives in the model.
		this.panel.getModel().setHighlightBrush(!panel.getModel().isHighlightBrush());
		this.panel.repaint();
	}

}
