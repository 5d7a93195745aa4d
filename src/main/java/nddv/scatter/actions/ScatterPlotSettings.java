/*
 * Toolbar action that opens the plot preferences by constructing a BasicOptionsDialog for this
 * plot. The constructor only sets the tooltip and the icon.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Define plotting preferences
 * 
 */
public class ScatterPlotSettings extends AbstractAction {

	private ScatterPlot panel;

	public ScatterPlotSettings(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Plot Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The dialog object is created and not kept, and nothing is repainted here.
		new BasicOptionsDialog(this.panel);
	}

}
