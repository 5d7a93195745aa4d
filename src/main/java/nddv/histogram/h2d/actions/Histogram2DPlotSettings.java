/*
 * Toolbar action that opens the plot settings dialog. BasicOptionsDialog shows itself modally from
 * its own constructor, so no reference to it is kept and this call returns once the dialog closes.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class Histogram2DPlotSettings extends AbstractAction {
	private Histogram2DPanel panel;

	public Histogram2DPlotSettings(Histogram2DPanel panel) {
		super();
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Plot Settings");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/preferences.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		new BasicOptionsDialog(panel);
	}

}
