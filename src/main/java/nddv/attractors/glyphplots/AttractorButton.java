/*
 * A Swing action for a glyph plot's toolbar, with a tooltip and an icon loaded from the classpath.
 * Each time it fires, it builds a new attractor selection wizard for its panel, centres the dialog
 * on the panel's canvas and shows it modally. It then runs the wizard's closing operations.
 */
package nddv.attractors.glyphplots;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

import nddv.attractors.glyphplots.wizard.AttractorSelectionWizard;
import nddv.glyphplots.panels.AbstractGlyphPlotPanel;

public class AttractorButton extends AbstractAction {
	private AbstractGlyphPlotPanel panel;

	public AttractorButton(AbstractGlyphPlotPanel panel) {
		this.panel = panel;
		this.putValue(SHORT_DESCRIPTION, "Add/Modify/Delete Attractors");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/attractor.gif"));              
		this.putValue(SMALL_ICON, icon);   		
	}
	/**
	 * Opens the attractor selection wizard as a modal dialog over the plot canvas.
	 */
	public void actionPerformed(ActionEvent e) {		
		AttractorSelectionWizard wizard = new AttractorSelectionWizard(panel);
		wizard.getDialog().setLocationRelativeTo(panel.getCanvas());
		wizard.showModalDialog();
		wizard.closingOperations();
	}
}
