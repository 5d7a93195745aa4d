/*
 * Toolbar action that opens a modal curve-selection wizard over the plot's design space. It then
 * adds every curve the user chose to the plot model and repaints. showModalDialog blocks until the
 * dialog closes, so the curve set is read only after the user has finished.
 */
package nddv.scatter.actions;

import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;

import nddv.regression.Curve;
import nddv.scatter.ScatterPlot;
import nddv.scatter.wizard.CurveSelectionWizard;

/**
 * Curve fitting dialog box
 * 
 */
public class CurveFit extends AbstractAction {

	private ScatterPlot panel;

	public CurveFit(ScatterPlot panel) {
		this.panel = panel;
		putValue(Action.SHORT_DESCRIPTION, "Curve Wizard");
		ImageIcon icon = new ImageIcon(getClass().getResource("/images/toolbar/atsv/curve.gif"));
		putValue(Action.SMALL_ICON, icon);
	}

	public void actionPerformed(ActionEvent e) {
		CurveSelectionWizard wizard = new CurveSelectionWizard(panel.getModel().getDesignSpace(), panel);
		wizard.getDialog().setLocationRelativeTo(panel);
		wizard.showModalDialog();
		// A null set adds nothing and leaves the model unchanged, but the plot is still repainted.
		Set curves = wizard.getCurve();
		 if (curves != null) {
			 Iterator iter = curves.iterator();
			 while (iter.hasNext()) {
				 Curve curve = (Curve) iter.next();
				 this.panel.getModel().addCurve(curve);
			 }
		 }
		this.panel.repaint();
	}
}
