/*
 * Toolbar action that inverts the model's curve display flag on each click and then repaints the
 * panel, so the plot is redrawn with the new setting. The action keeps no state of its own.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
public class ToggleCurves extends AbstractAction{

	private ParallelCoordinatesPanel panel;

	public ToggleCurves(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Curve Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curvedisplay.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		panel.getModel().setDisplayCurves(!panel.getModel().isDisplayCurves());
		panel.repaint();
	}
}
