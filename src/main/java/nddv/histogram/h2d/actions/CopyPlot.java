/*
 * Toolbar action that copies the 2D histogram plot to the clipboard by delegating to the panel's
 * copyToClipBoard; the tooltip and icon are set once in the constructor from a classpath image.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class CopyPlot extends AbstractAction{
	private Histogram2DPanel panel;

	public CopyPlot(Histogram2DPanel panel)
	{
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Copy Plot To Clipboard");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Copy24.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}
	
	public void actionPerformed(ActionEvent e) {		
		panel.copyToClipBoard();
	}
}
