/*
 * Toolbar action that shows or hides the plot's preference direction arrow so that it matches the
 * pressed state of the toggle button that fired it.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import nddv.scatter.ScatterPlot;

public class TogglePreferenceArrow extends AbstractAction {

	private ScatterPlot panel;

	public TogglePreferenceArrow(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Toggle Preference Arrow");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferenceDirection.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// The event source must be a JToggleButton; any other source makes this cast throw
		// ClassCastException. Reading the button's state, rather than flipping a flag, keeps the
		// plot in step with the button.
		boolean isSelected = ((JToggleButton) e.getSource()).isSelected();
		this.panel.showPreferenceDirectionArrow(isSelected);
		this.panel.repaint();
	}
}
