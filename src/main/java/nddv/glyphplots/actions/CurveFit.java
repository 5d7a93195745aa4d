/*
 * Toolbar action that opens the curve selection wizard for the given plot. Once showModalDialog
 * returns, it applies the result with addCurves.
 */
package nddv.glyphplots.actions;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.glyphplots.panels.AbstractGlyphPlotPanel;
import nddv.glyphplots.wizard.CurveSelectionWizard;

/**
 * Opens the curve fitting wizard.
 * 
 */
public class CurveFit extends AbstractAction {
	private AbstractGlyphPlotPanel panel;

	public CurveFit(AbstractGlyphPlotPanel panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Curve Wizard");
		ImageIcon icon = new ImageIcon(getClass()
				.getResource("/images/toolbar/atsv/curve.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		// A new wizard is built on every click, so no choices carry over between uses.
		CurveSelectionWizard wizard = new CurveSelectionWizard(panel);
		wizard.showModalDialog();
		wizard.addCurves();
	}

}
