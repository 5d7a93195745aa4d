/*
 * Toolbar action that prints the 2D histogram by delegating to the panel's printHistogram2D; the
 * tooltip and icon are set once in the constructor from a classpath image.
 */
package nddv.histogram.h2d.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.histogram.h2d.Histogram2DPanel;

public class PrintPlot extends AbstractAction {
	private Histogram2DPanel panel;

	public PrintPlot(Histogram2DPanel panel) {
		this.panel = panel;
		this.putValue(Action.SHORT_DESCRIPTION, "Print Plot");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/Print24.gif"));
		this.putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		panel.printHistogram2D();
	}
}
