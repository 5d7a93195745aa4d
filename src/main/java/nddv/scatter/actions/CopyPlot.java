/*
 * Toolbar action that, when fired, asks the ScatterPlot it was built with to copy itself to the
 * clipboard. The constructor only sets the tooltip and the toolbar icon.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.scatter.ScatterPlot;

/**
 * Copy Plot to Clipboard
 * 
 */
public class CopyPlot extends AbstractAction {

	private ScatterPlot panel;

	public CopyPlot(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Copy Plot To Clipboard");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// All of the copying work happens inside the plot.
		this.panel.copyToClipBoard();
	}
}
