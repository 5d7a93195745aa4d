/*
 * Toolbar action that inverts the model's highlight-brush flag and repaints the panel so the new
 * setting is drawn at once. The tooltip shown for it speaks of showing or hiding infeasible
 * designs.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

@SuppressWarnings("serial")
/**
 * Action to control whether to highlight brush in parallel coordinates panel
 *
 */
public class ToggleHighlightBrush extends AbstractAction{
	
	private ParallelCoordinatesPanel panel;
	
	public ToggleHighlightBrush(ParallelCoordinatesPanel plot){
		
		this.panel = plot;
		this.putValue(SHORT_DESCRIPTION,"Show/Hide Infeasible Designs");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/highlightBrush.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The flag is read again on every click, so repeated clicks alternate between its two
		// states.
		panel.getModel().setHighlightBrush(!panel.getModel().isHighlightBrush());
		panel.repaint();
	}

}
