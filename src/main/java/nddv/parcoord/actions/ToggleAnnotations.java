/*
 * Toolbar action that flips the model's annotation visibility flag and repaints the panel so the
 * change shows at once.
 */
package nddv.parcoord.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.parcoord.ParallelCoordinatesPanel;

/**
 * This action class controls the visibility of annotations.  Annotations
 * include string markers or anything else that is drawn on top of the curves
 * of the parallel coordinates plot to highlight specific designs.
 */
@SuppressWarnings("serial")
public class ToggleAnnotations extends AbstractAction {

	private ParallelCoordinatesPanel panel;

	public ToggleAnnotations(ParallelCoordinatesPanel panel){
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION,"Toggle Annotation Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/annotations.png"));
		this.putValue(SMALL_ICON, icon);
	}

	@Override
	public void actionPerformed(ActionEvent e) {

		// The flag is read and negated in one step, so each click inverts whatever the current
		// state is, even if other code set it. The action keeps no state of its own.
		panel.getModel().setAnnotationVisibility(!panel.getModel().isAnnotationVisibility());
		// The repaint comes after the model change, so the redraw sees the new flag.
		panel.repaint();
	}
}
