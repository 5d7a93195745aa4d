/*
 * Flips the model's show-curves flag, then has the panel refresh annotations and redo its line set
 * before redrawing. The steps follow the same order as the annotation toggle.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

/**
 * Action class to toggle curve display
 */
@SuppressWarnings("serial")
public class ToggleDisplayCurves extends AbstractAction {

	/**
	 * Panel whose model flag, annotations, lines and canvas this action drives; must be non-null
	 * when fired.
	 */
	private AbstractGlyphPlotPanel panel;

	/**
	 * Constructor for ToggleDisplayCurves.
	 * 
	 * @param panel
	 *            AbstractGlyphPlotPanel
	 */
	public ToggleDisplayCurves(AbstractGlyphPlotPanel panel) {
		this.panel = panel;

		this.putValue(SHORT_DESCRIPTION, "Toggle Curve Display");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curvedisplay.gif"));
		this.putValue(SMALL_ICON, icon);
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Negating the stored value makes the action its own inverse. refreshAnnotations(false)
		// and lineAddedOrRemoved run before Render so the canvas draws the new curve state in one
		// pass.
		panel.getModel().setShowCurves(!panel.getModel().isShowCurves());
		panel.refreshAnnotations(false);
		panel.lineAddedOrRemoved();
		panel.getModel().getCanvas().Render();
	}

}
